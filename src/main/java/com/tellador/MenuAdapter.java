/*
 * Backs the navigation drawer's list: callers add headers and items in display order, and getView
 * picks the header or item layout for each row.
 */
package com.tellador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The drawer's rows in the order they are added: headers show their title, items their icon and
 * title.
 */
public class MenuAdapter extends ArrayAdapter<MenuItemModel> {

	public MenuAdapter(Context context) {
		// Resource 0 is never used, because getView inflates its own layouts.
		super(context, 0);
	}

	public void addHeader(int title) {
		// Icon 0 is never applied, since getView sets icons only on rows that are not headers.
		MenuItemModel header = new MenuItemModel(title, 0);
		header.isHeader = true;
		add(header);
	}

	public void addItem(MenuItemModel item) {
		add(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemModel item = getItem(position);
		// convertView is ignored, so each call inflates a new row of the kind this position needs.
		View row = LayoutInflater.from(getContext()).inflate(
				item.isHeader ? R.layout.menu_row_header : R.layout.menu_row, parent, false);
		((TextView) row.findViewById(R.id.menurow_title)).setText(item.title);
		if (!item.isHeader)
			((ImageView) row.findViewById(R.id.menurow_icon)).setImageResource(item.iconRes);
		return row;
	}
}
