/*
 * Checks Splash, which waits 3 s and starts the next screen only when CheckInternet finds a
 * network. The tests cover the screen it opens on the first start and on later ones, the offline
 * dialog's retry and close buttons, and a 600dp by 1024dp screen counting as a tablet while the
 * default one does not.
 */
package com.tellador;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void firstLaunchOpensFirstTimeScreenLaterOnesMain() throws Exception {
		ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
		// Leaving Splash with back and destroying it before its 3 s are up means nothing is
		// started afterwards.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(left.get()).getNextStartedActivity());

		// The abandoned splash never cleared my_first_time in MyFirstTime, so the first real
		// launch still goes to FIRSTTIME and clears it, and the next launch goes to MAINACTIVITY.
		assertEquals("com.tellador.app.FIRSTTIME", Start.launch().getIntent().getAction());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MyFirstTime", 0)
				.getBoolean("my_first_time", true));
		assertEquals("com.tellador.app.MAINACTIVITY", Start.launch().getIntent().getAction());
	}

	@Test
	public void offlineDialogChecksAgainOrCloses() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be put back; null makes CheckInternet report no
		// network.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Splash splash = Robolectric.setupActivity(Splash.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Proverite Vašu internet konekciju.", shadowOf(offline).getMessage());

		// Positive while still offline checks again and shows a new dialog.
		offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(offline, again);

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// With the network back, Positive goes on to the first-time screen, since this test starts
		// with fresh preferences.
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("com.tellador.app.FIRSTTIME", shadowOf(splash).getNextStartedActivity().getAction());

		shadowOf(connectivity).setActiveNetworkInfo(null);
		splash = Robolectric.setupActivity(Splash.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Negative finishes Splash.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabletFromSevenInches() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertFalse(splash.isTablet());
		RuntimeEnvironment.setQualifiers("w600dp-h1024dp-mdpi");
		// The same activity answers differently after the qualifiers change, so isTablet reads the
		// configuration on each call.
		assertTrue(splash.isTablet());
	}
}
