/*
 * Builds the first page of SingleItemPager from the recipe stored in the default SharedPreferences
 * at the time the view is created. Title and ingredients fall back to fixed texts when their keys
 * are absent, and the picture is either set at once or fetched in the background by
 * DownloadImageTask.
 */
package com.tellador;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The ingredients page of the stored recipe: title, ingredients and the linkLnM image ("no" shows
 * the bundled placeholder).
 */
public class FirstFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_collection_object,
				container, false);
		SharedPreferences recipeSp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		((TextView) rootView.findViewById(R.id.title)).setText(recipeSp
				.getString("nazivM", "Naziv recepta"));
		((TextView) rootView.findViewById(R.id.ingredients)).setText(recipeSp
				.getString("sastojciM", "Sastojci"));
		ImageView imgLn = (ImageView) rootView.findViewById(R.id.imgLn);
		String linkLn = recipeSp.getString("linkLnM", "no");
		// Only the exact string "no" picks picsbg, and an absent key defaults to it; any other
		// value is handed to DownloadImageTask as a URL.
		if (linkLn.equals("no")) {
			imgLn.setImageResource(R.drawable.picsbg);
		} else {
			new DownloadImageTask(imgLn).execute(linkLn);
		}
		return rootView;
	}
}
