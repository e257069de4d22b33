/*
 * Shows a list of dessert recipes fetched as JSON from a backend, with a navigation drawer that
 * picks which endpoint feeds the list. onCreate builds the drawer menu, starts the first LoadData
 * run against the default url, updates a launch counter that can trigger a rating prompt, and
 * opens the drawer on the very first launch. Choosing a category in the drawer replaces the shared
 * url field, empties DaftarRS and starts a new LoadData. LoadData fetches in the background, fills
 * DaftarRS and rebinds the ListView through ListAdapter. Tapping a row copies that recipe into
 * default SharedPreferences and opens SingleItemPager.
 */
package com.tellador;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Of these arrays, only menuItems, menuItemsZero and menuItemsTwo are filled, in _initMenu;
	 * each entry is the name of a string resource, not display text.
	 */
	private String[] menuItems;
	private String[] menuItemsZero;
	private String[] menuItemsTwo;
	private String[] menuItemsThree;
	private String[] menuItemsFour;
	private String[] menuItemsFive;
	private String[] menuItemsSix;
	/**
	 * mDrawerList is assigned inside _initMenu, so _initMenu has to run before onCreate calls
	 * openDrawer(mDrawerList).
	 */
	private DrawerLayout mDrawer;
	private CustomActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;

	private CharSequence mTitle;
	
	// Progress Dialog
	private ProgressDialog pDialog;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	/**
	 * Shared row store: LoadData appends one map per recipe, drawer clicks clear it before
	 * reloading, row clicks read it by position, and the adapter displays it. Row index in the
	 * ListView equals index in this list.
	 */
	ArrayList<HashMap<String, String>> DaftarRS;

	// url to get all products list
	String url = "http://recipes-backend.example/apps/dessertapp/najnoviji.php";

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	/**
	 * These values are both the JSON field names read from the response and the keys of each row
	 * map; the row click handler reads the maps with the same strings written as literals, so
	 * changing a constant's value also means changing those literals.
	 */
	public static final String TAG_DAFTAR_RS = "recipes";
	public static final String TAG_ID_RS = "id";
	public static final String TAG_NAMA_RS = "title";
	public static final String TAG_LINK_IMAGE_RS = "imgurlln";
	public static final String TAG_LINK_IMAGE_FIN = "imgurlfin";
	public static final String TAG_CATEGORY = "category";
	public static final String TAG_INGREDIENT = "ingredient";
	public static final String TAG_PREP = "directions";
	public static final String TAG_VIDEO_URL = "videourl";

	// products JSONArray
	JSONArray data = null;

	ListView list;
	ListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// DaftarRS and list must be set before LoadData starts, because the background task
		// appends to DaftarRS and attaches a click listener to list.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_demo);

		DaftarRS = new ArrayList<HashMap<String, String>>();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setTitle("Najnoviji");

		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		this._initMenu();

		mDrawerToggle = new CustomActionBarDrawerToggle(this, mDrawer);
		mDrawer.setDrawerListener(mDrawerToggle);
		

		list = (ListView) findViewById(R.id.list_products);

		// The first load uses the url field's initial value, matching the default title set above.
		new LoadData().execute();

		// broji otvaranja app-a
		favBrojac();
		
		// ////Otvara drawer na prvom pokretanju
		SharedPreferences settings2 = getSharedPreferences("MyFirst", MODE_PRIVATE);
		// The flag defaults to true when absent, so the drawer opens on the first launch only;
		// writing false afterwards skips this on every later launch.
		if (settings2.getBoolean("my_first", true)) {
			mDrawer.openDrawer(mDrawerList);
			Log.d("Comments", "First time");
			settings2.edit().putBoolean("my_first", false).commit();
		}

	}

	/**
	 * Counts launches in "MyPrefsFile" and shows a rating prompt once the stored count reaches 5.
	 * Trace: stored 0 to 4 just increment; on the launch that reads 5 with favObavestenje still
	 * true, the dialog appears instead of an increment. "Oceni" and "Ne, hvala" set favObavestenje
	 * to false, so later launches only increment. "Kasnije" resets the count to 0, bringing the
	 * prompt back five launches later. Closing the dialog without a button leaves the count at 5,
	 * so it shows again next launch.
	 */
	private void favBrojac() {

		final SharedPreferences settings = getSharedPreferences("MyPrefsFile",MODE_PRIVATE);
		int brojacOtvaranja = settings.getInt("brojacOtvaranja", 0);
		if (settings.getBoolean("favObavestenje", true) && brojacOtvaranja == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setMessage("Ocenite našu aplikaciju.")
					.setPositiveButton("Oceni",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									settings.edit().putBoolean("favObavestenje",false).commit();
									Intent intentFav = new Intent(Intent.ACTION_VIEW);
									// A market: URI for this package, opened with ACTION_VIEW so a
									// store app can handle it.
									intentFav.setData(Uri.parse("market://details?id=com.tellador"));
									startActivity(intentFav);}})
					.setNeutralButton("Kasnije",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									settings.edit().putInt("brojacOtvaranja",0).commit();
									dialog.cancel();}})
					.setNegativeButton("Ne, hvala",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									settings.edit().putBoolean("favObavestenje",false).commit();
									dialog.dismiss();}});
			AlertDialog alert = builder.create();
			alert.show();
		}

		else {
			brojacOtvaranja++;
			settings.edit().putInt("brojacOtvaranja", brojacOtvaranja).commit();
		}
	}

	/**
	 * Creates a fresh ListAdapter over the given list on every call, so each reload rebinds rather
	 * than notifying an existing adapter.
	 */
	public void SetListViewAdapter(ArrayList<HashMap<String, String>> mylist) {
		adapter = new ListAdapter(MainActivity.this, mylist);
		list.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    // A result code of 100 from a started activity restarts this one: it finishes and
	    // relaunches with its own intent, which runs onCreate and a fresh load again.
	    if (resultCode == 100) {
	        Intent intent = getIntent();
	        finish();
	        startActivity(intent);
	    }
	} 

	@Override
	public void onBackPressed() {

		// Back does not finish the activity; "Da" sends a HOME intent and leaves this activity in
		// its task. The dialog is not cancelable, so only its two buttons close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Da li želite da napustite aplikaciju?")
				.setCancelable(false)
				.setNegativeButton("Ne", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton("Da", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * Actionbar navigation drawer
	 */

	private void _initMenu() {
		// Builds three drawer sections, each a header followed by items. Titles and icons are
		// resolved by name with getIdentifier, which returns 0 for an unknown name. All three
		// sections index the same ns_menu_items_icon array from 0, so it needs at least as many
		// entries as the longest section. The order of addHeader and addItem calls fixes the
		// positions that DrawerItemClickListener switches on; reordering or resizing these arrays
		// shifts every branch.
		MenuAdapter mAdapter = new MenuAdapter(this);
		mAdapter.addHeader(R.string.ns_menu_main_header_zero);

		menuItemsZero = getResources().getStringArray(R.array.menu_items_zero);
		String[] menuItemsIconZero = getResources().getStringArray(R.array.ns_menu_items_icon);

		int resZ = 0;
		for (String item : menuItemsZero) {
			int id_title = getResources().getIdentifier(item, "string", this.getPackageName());

			int id_icon = getResources().getIdentifier(menuItemsIconZero[resZ],"drawable", this.getPackageName());
			MenuItemModel mItemZero = new MenuItemModel(id_title, id_icon);
			mAdapter.addItem(mItemZero);
			resZ++;
		}

		mAdapter.addHeader(R.string.ns_menu_main_header);

		menuItems = getResources().getStringArray(R.array.menu_items_one);
		String[] menuItemsIcon = getResources().getStringArray(R.array.ns_menu_items_icon);

		int res = 0;
		for (String item : menuItems) {
			int id_title = getResources().getIdentifier(item, "string", this.getPackageName());

			int id_icon = getResources().getIdentifier(menuItemsIcon[res],"drawable", this.getPackageName());
			MenuItemModel mItem = new MenuItemModel(id_title, id_icon);
			mAdapter.addItem(mItem);
			res++;
		}

		mAdapter.addHeader(R.string.ns_menu_main_header2);

		menuItemsTwo = getResources().getStringArray(R.array.menu_items_two);
		String[] menuItemsIconTwo = getResources().getStringArray(R.array.ns_menu_items_icon);

		int res2 = 0;
		for (String item : menuItemsTwo) {
			int id_title = getResources().getIdentifier(item, "string", this.getPackageName());

			int id_icon = getResources().getIdentifier(menuItemsIconTwo[res2],"drawable", this.getPackageName());
			MenuItemModel mItemTwo = new MenuItemModel(id_title, id_icon);
			mAdapter.addItem(mItemTwo);
			res2++;
		}

		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		if (mDrawerList != null)
			mDrawerList.setAdapter(mAdapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's current open or closed state after the
		// activity state is restored; mDrawerToggle was created in onCreate, which runs first.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button by opening or closing the drawer and reports true, so
		// the event goes no further.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Positions 1 to 9 share one pattern: mark the item checked, set url, clear DaftarRS, close
	 * the drawer, set the title and start a new LoadData. Positions 11 to 17 launch other
	 * activities and leave the list alone. Positions 0, 10 and 13 do nothing.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (position == 0) {
			}

			else if (position == 1) {
				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/najnoviji.php";

				// doInBackground only appends, so without this clear the new category's rows would
				// follow the previous ones.
				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Najnoviji");

				new LoadData().execute();

			} else if (position == 2) {

				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/receptnedelje.php";

				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Recept Nedelje");

				new LoadData().execute();

			} else if (position == 3) {

				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/brzi.php";

				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Klasični");

				new LoadData().execute();

			} else if (position == 4) {

				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/cokoladni.php";

				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Čokoladni");

				new LoadData().execute();
			}

			else if (position == 5) {

				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/posni.php";

				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Posni");

				new LoadData().execute();
			}

			else if (position == 6) {

				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/vocni.php";

				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Voćni");

				new LoadData().execute();

			}

			else if (position == 7) {

				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/torte.php";

				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Torte");

				new LoadData().execute();

			}

			else if (position == 8) {

				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/pite.php";

				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Pite");

				new LoadData().execute();

			}

			else if (position == 9) {

				mDrawerList.setItemChecked(position, true);

				url = "http://recipes-backend.example/apps/dessertapp/cvetni.php";

				DaftarRS.clear();

				mDrawer.closeDrawer(mDrawerList);

				getActionBar().setTitle("Cvetni");

				new LoadData().execute();

			}

			else if (position == 10) {
			}

			else if (position == 11) {

				mDrawerList.setItemChecked(position, true);

				mDrawer.closeDrawer(mDrawerList);

				// An implicit intent by action string; some manifest component must declare this
				// action for it to resolve.
				Intent intent = new Intent("com.tellador.app.FAVORITESUSER");

				startActivity(intent);
			} else if (position == 12) {

				mDrawerList.setItemChecked(position, true);
				// ACTION_SEND with a text/plain type, the address array in EXTRA_EMAIL and a fixed
				// subject; unlike the category branches, the drawer is not closed here.
				final Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);

				String[] aEmailList = { "recipes@dessert-mail.example" };

				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						aEmailList);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Predlog recepta");
				emailIntent.setType("text/plain");
				startActivity(emailIntent);
			} else if (position == 13) {

			} else if (position == 14) {

				mDrawerList.setItemChecked(position, true);

				// Gets either the Facebook app URI or the web page URI from getOpenFacebookIntent.
				Intent intent = getOpenFacebookIntent(getApplicationContext());
				startActivity(intent);
			} else if (position == 15) {

				mDrawerList.setItemChecked(position, true);

				Uri uri = Uri.parse("http://instagram.com/dessertpage/");
				Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(likeIng);

			} else if (position == 16) {

				mDrawerList.setItemChecked(position, true);

				Uri uri = Uri.parse("http://www.pinterest.com/dessertpage/");
				Intent likePin = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(likePin);

			} else if (position == 17) {

				mDrawerList.setItemChecked(position, true);

				Uri uri = Uri.parse("http://dessert-blog.example/");
				Intent likePin = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(likePin);

			}
		}
	}

	private class CustomActionBarDrawerToggle extends ActionBarDrawerToggle {

		public CustomActionBarDrawerToggle(Activity mActivity,
				DrawerLayout mDrawerLayout) {
			// Supplies the drawer indicator drawable and the open and close string resources that
			// the toggle uses for accessibility descriptions.
			super(mActivity, mDrawerLayout,R.drawable.ic_drawer,
					R.string.ns_menu_open, R.string.menu_close);
		}

		@Override
		public void onDrawerClosed(View view) {
			// Makes the framework call onPrepareOptionsMenu again so the action bar menu is
			// rebuilt after the drawer opens or closes.
			invalidateOptionsMenu();
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			invalidateOptionsMenu();
		}
	}

	/**
	 * getPackageInfo throws when the Facebook app package is not installed; the catch then builds
	 * a web URL instead, so the result is never null.
	 */
	public static Intent getOpenFacebookIntent(Context context) {
		Intent intent;
		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Dessert-Page/100000000000000"));
		}
		return intent;
	}

	/**
	 * Each load creates a new instance, since an AsyncTask can execute only once. onPreExecute and
	 * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
	 */
	class LoadData extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog replaces the pDialog field on each run, and onPostExecute dismisses
			// whatever that field holds.
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Recepti se učitavaju...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Issues a GET with no parameters to the current url. When success is 1, each array
		 * element becomes one map holding all eight fields. getString throws JSONException for a
		 * missing field, so if the third object lacked "videourl", the first two rows stay in
		 * DaftarRS, the loop stops and the row listener is not attached on this run. It always
		 * returns null.
		 */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url, "GET", params);

			// Check your log cat for JSON response
			Log.d("Daftar Rumah Sakit: ", json.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// Any success value other than 1 finishes the activity instead of showing an empty
				// list.
				if (success == 1) {
					// products found
					// Getting Array of Products
					data = json.getJSONArray(TAG_DAFTAR_RS);

					// looping through All Products
					for (int i = 0; i < data.length(); i++) {
						JSONObject c = data.getJSONObject(i);

						// Storing each json item in variable
						String id_rs = c.getString(TAG_ID_RS);
						String nama_rs = c.getString(TAG_NAMA_RS);
						String link_image_rs = c.getString(TAG_LINK_IMAGE_RS);
						String link_image_rs_fin = c
								.getString(TAG_LINK_IMAGE_FIN);
						String category = c.getString(TAG_CATEGORY);
						String ingredient = c.getString(TAG_INGREDIENT);
						String prep = c.getString(TAG_PREP);
						String video_url = c.getString(TAG_VIDEO_URL);

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_ID_RS, id_rs);
						map.put(TAG_NAMA_RS, nama_rs);
						map.put(TAG_LINK_IMAGE_RS, link_image_rs);
						map.put(TAG_LINK_IMAGE_FIN, link_image_rs_fin);
						map.put(TAG_CATEGORY, category);
						map.put(TAG_INGREDIENT, ingredient);
						map.put(TAG_PREP, prep);
						map.put(TAG_VIDEO_URL, video_url);

						// adding HashList to ArrayList
						DaftarRS.add(map);
					}
				} else {
					// no products found
					finish();
				}

				// The listener reads DaftarRS when the row is clicked, so the position indexes
				// whatever the list holds at that moment.
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String idRec = DaftarRS.get(position).get("id");
						String naziv = DaftarRS.get(position).get("title");
						String kategorija = DaftarRS.get(position).get("category");
						String sastojci = DaftarRS.get(position).get("ingredient");
						String priprema = DaftarRS.get(position).get("directions");
						String linkLn = DaftarRS.get(position).get("imgurlln");
						String linkFin = DaftarRS.get(position).get("imgurlfin");
						String videoUrl = DaftarRS.get(position).get("videourl");

						// Hands the chosen recipe to SingleItemPager through default
						// SharedPreferences keys ending in "M"; the intent itself carries no
						// extras.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("idRecM", idRec);
						editor.putString("nazivM", naziv);
						editor.putString("kategorijaM", kategorija);
						editor.putString("sastojciM", sastojci);
						editor.putString("linkLnM", linkLn);
						editor.putString("linkFinM", linkFin);
						editor.putString("videoUrlM", videoUrl);
						editor.putString("pripremaM", priprema);
						// commit writes synchronously, so the values are stored before
						// startActivity launches the next screen.
						editor.commit();

						Intent in = new Intent(getApplicationContext(),
								SingleItemPager.class);

						startActivity(in);

					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				// onPostExecute already runs on the UI thread, so runOnUiThread runs this block
				// immediately rather than posting it.
				public void run() {
					/**
					 * Updating parsed JSON data into ListView
					 * */
					SetListViewAdapter(DaftarRS);

				}
			});

		}
	}
}
