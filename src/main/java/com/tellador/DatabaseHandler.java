/*
 * Keeps favorite recipes in a local SQLite table. onCreate builds the table the first time the
 * database is opened, addPrograms writes one FavProgramsDb as a row, and getAllFavorites reads
 * every row back into FavProgramsDb objects. Each method opens the database itself and closes it
 * before returning, so callers hold no connection between calls.
 */
package com.tellador;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites table: one row for each saved recipe, in the order saved.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * On a device that already has the database, a changed version reaches onUpgrade; onCreate
	 * runs only when no database file exists yet.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "favoritesManager";
	private static final String TABLE_FAVORITES = "favorites";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an INTEGER PRIMARY KEY that insert leaves out, so SQLite assigns it; item_id has
		// no unique constraint, so one recipe id can be stored more than once.
		db.execSQL("CREATE TABLE " + TABLE_FAVORITES
				+ " (id INTEGER PRIMARY KEY, item_id INTEGER, title TEXT,"
				+ " category TEXT, ingredients TEXT, prep TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addPrograms(FavProgramsDb favorite) {
		ContentValues values = new ContentValues();
		values.put("item_id", favorite.getItemIdDB());
		values.put("title", favorite.getTitleDB());
		values.put("category", favorite.getCategoryDB());
		values.put("ingredients", favorite.getIngredientsDB());
		values.put("prep", favorite.getPrepDB());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE_FAVORITES, null, values);
		db.close();
	}

	public List<FavProgramsDb> getAllFavorites() {
		List<FavProgramsDb> favorites = new ArrayList<FavProgramsDb>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_FAVORITES, new String[] { "item_id",
				"title", "category", "ingredients", "prep" }, null, null, null,
				null, "id");
		while (cursor.moveToNext()) {
			// Indexes 0 to 4 follow the projection order above, which is also the constructor's
			// parameter order, so changing one means changing the others.
			favorites.add(new FavProgramsDb(cursor.getInt(0), cursor
					.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4)));
		}
		cursor.close();
		db.close();
		return favorites;
	}
}
