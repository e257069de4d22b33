/*
 * Carries one favorite recipe between DatabaseHandler's table and the screens; the five fields
 * match the item_id, title, category, ingredients and prep columns, in the constructor's parameter
 * order.
 */
package com.tellador;

/**
 * A recipe saved as a favorite in DatabaseHandler's table.
 */
public class FavProgramsDb {
	int itemIdDB;
	String titleDB;
	String categoryDB;
	String ingredientsDB;
	String prepDB;

	/**
	 * Leaves itemIdDB at 0 and all four strings null.
	 */
	public FavProgramsDb() {
	}

	public FavProgramsDb(int itemIdDB, String titleDB, String categoryDB,
			String ingredientsDB, String prepDB) {
		this.itemIdDB = itemIdDB;
		this.titleDB = titleDB;
		this.categoryDB = categoryDB;
		this.ingredientsDB = ingredientsDB;
		this.prepDB = prepDB;
	}

	public int getItemIdDB() {
		return itemIdDB;
	}

	public void setItemIdDB(int itemIdDB) {
		this.itemIdDB = itemIdDB;
	}

	public String getTitleDB() {
		return titleDB;
	}

	public void setTitleDB(String titleDB) {
		this.titleDB = titleDB;
	}

	public String getCategoryDB() {
		return categoryDB;
	}

	public String getIngredientsDB() {
		return ingredientsDB;
	}

	public String getPrepDB() {
		return prepDB;
	}
}
