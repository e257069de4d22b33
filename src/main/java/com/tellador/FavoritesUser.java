/*
 * Lists the saved favorites by title and, on a tap, hands the chosen recipe to SingleItemPager
 * through the default SharedPreferences rather than through the Intent. onCreate loads the rows
 * once and keeps them in favorites in the same order as the titles, so a tapped list position is
 * also its index in favorites.
 */
package com.tellador;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved favorites by title; a tapped one is stored under MainActivity's keys and opened in
 * SingleItemPager. Favorites keep no image or video, so those keys get "no".
 */
public class FavoritesUser extends ListActivity {

	List<FavProgramsDb> favorites;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded only here, so a favorite saved while this screen exists shows up only once the
		// screen is created again.
		favorites = new DatabaseHandler(this).getAllFavorites();
		List<String> titles = new ArrayList<String>();
		for (FavProgramsDb favorite : favorites)
			titles.add(favorite.getTitleDB());
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FavProgramsDb favorite = favorites.get(position);
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		// Stored as a string because SingleItemPager reads idRecM back with getString.
		editor.putString("idRecM", String.valueOf(favorite.getItemIdDB()));
		editor.putString("nazivM", favorite.getTitleDB());
		editor.putString("kategorijaM", favorite.getCategoryDB());
		editor.putString("sastojciM", favorite.getIngredientsDB());
		editor.putString("pripremaM", favorite.getPrepDB());
		editor.putString("linkLnM", "no");
		editor.putString("linkFinM", "no");
		editor.putString("videoUrlM", "no");
		// All values are written before startActivity, so the pages read this recipe and not the
		// one stored earlier.
		editor.commit();
		startActivity(new Intent(this, SingleItemPager.class));
	}
}
