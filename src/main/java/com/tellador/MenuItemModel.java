package com.tellador;

/**
 * One row of the drawer: a title string and an icon drawable, or a header with a title only.
 */
public class MenuItemModel {
	public int title;
	public int iconRes;
	public boolean isHeader;

	public MenuItemModel(int title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}
}
