/*
 * Turns each recipe map in MainActivity's list into a list_item row that shows the values under
 * MainActivity.TAG_NAMA_RS and TAG_CATEGORY.
 */
package com.tellador;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of MainActivity's recipe list: each recipe's title and category.
 */
public class ListAdapter extends ArrayAdapter<HashMap<String, String>> {

	public ListAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, R.layout.list_item, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row already has list_item's layout, so it is refilled rather than inflated
		// again; the adapter has only one row kind, so any convertView fits.
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
		HashMap<String, String> recipe = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(recipe.get(MainActivity.TAG_NAMA_RS));
		((TextView) row.findViewById(R.id.category)).setText(recipe.get(MainActivity.TAG_CATEGORY));
		return row;
	}
}
