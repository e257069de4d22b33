/*
 * Shows a splash layout for three seconds and then checks the network. If it is available, it
 * opens the first-launch activity once and records that in a private preference, otherwise it
 * opens the main activity. Without a connection it shows a dialog that either closes the app or
 * checks again. isTablet works out the screen diagonal in inches.
 */
package com.tellador;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

public class Splash extends Activity {

	/**
	 * Delay in milliseconds before checkInternet runs.
	 */
	private static int SPLASH_TIME_OUT = 3000;

	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestFeature must run before setContentView, or the window throws; the action bar is
		// then hidden at once.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	      getActionBar().hide();
		setContentView(R.layout.splash_screen);
		handler.postDelayed(new Runnable() {

			// Showing splash screen with a timer. This will be useful when you
			// want to show case your app logo / company
			
			public void run() {

				checkInternet();

			}
		}, SPLASH_TIME_OUT);
	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay ends cancels checkInternet.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void checkInternet() {
		if (CheckInternet.isNetworkAvailable(this)) {
			SharedPreferences settings = getSharedPreferences("MyFirstTime", MODE_PRIVATE);

			// The default true means a missing key counts as a first launch.
			if (settings.getBoolean("my_first_time", true)) {
				// the app is being launched for first time
				startActivity(new Intent("com.tellador.app.FIRSTTIME"));
				Log.d("Comments", "First time");

				// record the fact that the app has been started at least once
				settings.edit().putBoolean("my_first_time", false).commit();
			} else {
				startActivity(new Intent("com.tellador.app.MAINACTIVITY"));
			}

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Proverite Vašu internet konekciju.")
					.setCancelable(false)
					.setNegativeButton("Zatvori",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									Splash.this.finish();
								}
							})
					.setPositiveButton("Proveri opet",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Retrying calls the same method, which opens the next
									// activity or shows a new dialog if the network is still
									// missing.
									checkInternet();

								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * The diagonal is found from the pixel counts and pixel densities. For 1280×800 at 160 dpi
	 * both ways, that is 8 by 5 inches, and sqrt(64+25) ≈ 9.43, so true. Any exception leaves the
	 * result false.
	 */
	public boolean isTablet() {
		boolean tablet = false;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float wi = dm.widthPixels / dm.xdpi;
			float hi = dm.heightPixels / dm.ydpi;
			double x = Math.pow(wi, 2);
			double y = Math.pow(hi, 2);
			double screenInches = Math.sqrt(x + y);
			tablet = screenInches >= 7.0;
		} catch (Throwable t) {
		}
		return tablet;
	}
}
