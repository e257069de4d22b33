/*
 * Shows one recipe screen whose title, preparation text, image link, video link and id all come
 * from the default SharedPreferences. It does not use its fragment arguments for this. Three
 * buttons act on the same stored recipe: open the video, share the title, or save the recipe as a
 * favorite in the DatabaseHandler table. Each click handler reads the preferences again, so it
 * uses the values stored at click time. A favorite is treated as a duplicate when an entry with
 * the same title is already in the table, and then nothing is added.
 */
package com.tellador;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SecondFragment extends Fragment {
	public static final String ARG_OBJECT = "object";
	TextView naziv;
	TextView priprema;
	ImageView imgPriprema;
	Button copyBtn;
	Button youtubeBtn;
	Button shareBtn;
	Button favBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		View rootView = inflater.inflate(
				R.layout.fragment_collection_object_sec, container, false);

		// The views are looked up first, because the preference values below are written straight
		// into them.
		naziv = (TextView) rootView.findViewById(R.id.title);
		priprema = (TextView) rootView.findViewById(R.id.prep);
		imgPriprema = (ImageView) rootView.findViewById(R.id.imgFin);
		youtubeBtn = (Button) rootView.findViewById(R.id.youtube);
		SharedPreferences recipeSp = PreferenceManager
				.getDefaultSharedPreferences(this.getActivity());
		naziv.setText(recipeSp.getString("nazivM", "Naziv recepta"));
		priprema.setText(recipeSp.getString("pripremaM", "Priprema"));
		// "no" works as the no-image marker: a missing key or a stored "no" shows the bundled
		// placeholder, and any other value is handed to DownloadImageTask with the same ImageView.
		if (recipeSp.getString("linkFinM", "no").equals("no")) {
			imgPriprema.setImageResource(R.drawable.picsbg);
		} else {
			new DownloadImageTask(imgPriprema)
					.execute(recipeSp.getString("linkFinM", "Slika"));
		}
		// With no video link the button is hidden and gets no listener, so it can never open an
		// empty Uri.
		if (recipeSp.getString("videoUrlM", "no").equals("no")) {
			youtubeBtn.setVisibility(View.GONE);
		} else {

			youtubeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences recipeSp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());

					// ACTION_VIEW with the stored link lets the system choose the app that opens
					// it.
					Intent videoIntent = new Intent(Intent.ACTION_VIEW);
					videoIntent.setData(Uri.parse(recipeSp.getString(
							"videoUrlM", "no")));
					startActivity(videoIntent);

				}
			});

		}

		shareBtn = (Button) rootView.findViewById(R.id.share);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences recipeSp = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The flag starts the chooser's target in a new task.
				sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// For a stored title "Torta" the text becomes "Torta by Slatki Zalogaji " followed
				// by the short link.
				String shareBody = recipeSp.getString("nazivM",
						"Naziv recepta")
						+ " by Slatki Zalogaji "
						+ "http://tinyurl.com/crjrnkd";
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Slatki Zalogaji");

				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);
				startActivity(sharingIntent);
			}

		});

		favBtn = (Button) rootView.findViewById(R.id.fav);

		favBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences recipeSp = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				// Set to true while the entry just checked has the current title.
				boolean dbCoparEx = false;
				DatabaseHandler db = new DatabaseHandler(getActivity());
				List<FavProgramsDb> comp = db.getAllFavorites();

				FavProgramsDb favRec = new FavProgramsDb();

				favRec.setTitleDB(recipeSp.getString("nazivM",
						"Naziv recepta"));
				// idRecM must hold a decimal integer; if the key is missing, the default "Null"
				// makes parseInt throw NumberFormatException and the click fails.
				favRec.setItemIdDB(Integer.parseInt(recipeSp.getString(
						"idRecM", "Null")));

				// With saved titles A, B, C: for current B, the flag is set at B, and at C the
				// check above it shows "already in favorites" and returns. For current C, the loop
				// ends with the flag true and the else-if below shows the same message. For
				// current D, the flag stays false and the recipe is added.
				if (!comp.isEmpty()) {
					for (FavProgramsDb cn : comp) {
						if (dbCoparEx) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setMessage(
									"Recept je već u listi omiljenih.")
									.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												// The empty handler still lets the button close the
												// dialog, because AlertDialog buttons dismiss it by
												// default.
												public void onClick(
														DialogInterface dialog,
														int id) {

												}
											});

							AlertDialog alert = builder.create();
							alert.show();
							return;
						}
						if (cn.getTitleDB().equals(
								recipeSp.getString("nazivM", "Naziv recepta"))) {
							dbCoparEx = true;
							continue;
						} else {

							dbCoparEx = false;
						}

					}

					if (dbCoparEx == false) {
						// The row is built from the id, title, category, ingredients and
						// preparation in the preferences; the same parseInt rule for idRecM
						// applies.
						db.addPrograms(new FavProgramsDb(Integer.parseInt(recipeSp.getString("idRecM", "Null")), recipeSp.getString("nazivM", "Naziv recepta"), recipeSp.getString("kategorijaM","Kategorija"), recipeSp.getString("sastojciM","Sastojci"), recipeSp.getString("pripremaM","Priprema")));
					         
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setMessage("Recept je dodat u omiljene.")
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});

						AlertDialog alert = builder.create();
						alert.show();

					} else if (dbCoparEx) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setMessage("Recept je već u listi omiljenih.")
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});

						AlertDialog alert = builder.create();
						alert.show();
					}

				} else {
					// An empty table cannot hold a duplicate, so the recipe is added without the
					// loop.
					db.addPrograms(new FavProgramsDb(Integer.parseInt(recipeSp.getString("idRecM", "Null")), recipeSp.getString("nazivM", "Naziv recepta"), recipeSp.getString("kategorijaM","Kategorija"), recipeSp.getString("sastojciM","Sastojci"), recipeSp.getString("pripremaM","Priprema")));
				        
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage("Recept je dodat u omiljene.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}
									});

					AlertDialog alert = builder.create();
					alert.show();

				}

			}

		});

		return rootView;
	}

	/**
	 * Puts the text in the arguments under "msg", so it is restored when the fragment is
	 * recreated.
	 */
	public static SecondFragment newInstance(String text) {

		SecondFragment f = new SecondFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}
}
