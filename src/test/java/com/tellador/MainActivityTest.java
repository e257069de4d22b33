/*
 * Runs MainActivity under Robolectric after the app's real start: Start.launch pauses the app's
 * AsyncTasks, lets Splash's 3 s pass and builds the activity it starts, and Start.runTasks drains
 * the held tasks whenever a test needs a load to finish. Results are read from the views, the
 * dialogs' shadows, the intents the application started and the MyPrefsFile preferences. The
 * static helpers are also used by RecipeTest.
 */
package com.tellador;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Builds a fresh row from the list's adapter, with no view to recycle, and joins its two texts
	 * as "title / category", e.g. "Reform torta / Torte".
	 */
	static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.title)).getText() + " / "
				+ ((TextView) row.findViewById(R.id.category)).getText();
	}

	/**
	 * Presses one button of the most recently created AlertDialog and runs what the click posts to
	 * the main looper; the dialog is returned so its message can still be read once it has closed.
	 */
	static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	/** Lets the drawer's slide end: its scroller moves on only when the window is drawn. */
	static void settle(MainActivity main) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A 1x1 bitmap is enough: only the draw call matters, not its pixels.
		main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Removes and returns the next intent the app started, or null when none is left, so each call
	 * sees a different one.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void newestRecipesListed() throws Exception {
		MainActivity main = Start.launch();
		// The newest dialog is the loading ProgressDialog; by the time launch returns, the list
		// has loaded and the dialog is hidden again.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Recepti se učitavaju...", shadowOf(progress).getMessage());
		assertFalse(progress.isShowing());
		ListView list = (ListView) main.findViewById(R.id.list_products);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("Reform torta / Torte", row(list, 0));
		assertEquals("Vasina torta / Torte", row(list, 7));
	}

	@Test
	public void failedReplyFinishes() {
		// Tasks are paused before the activity exists, so the list load can be pointed at an
		// unknown page before it runs.
		Start.pauseTasks();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.url = "http://recipes-backend.example/apps/dessertapp/nepoznat.php";
		Start.runTasks();
		// The load from that page fails, and MainActivity finishes.
		assertTrue(main.isFinishing());
	}

	@Test
	public void drawerListsCategoriesAndOpensOnFirstStart() throws Exception {
		MainActivity main = Start.launch();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		ListView menu = (ListView) main.findViewById(R.id.drawer_list);
		assertTrue(drawer.isDrawerOpen(menu));
		// Headers sit at 0, 10 and 13 and every other row is an item: row 4 is a category, and
		// rows 11, 12 and 14 onward are the links checked in drawerLinks.
		for (int position = 0; position < menu.getCount(); position++) {
			assertEquals(position == 0 || position == 10 || position == 13,
					((MenuItemModel) menu.getItemAtPosition(position)).isHeader);
		}
		assertEquals(R.drawable.ic_menu_2, ((MenuItemModel) menu.getItemAtPosition(15)).iconRes);

		// Tapping row 4 changes the title to that category and, once runTasks lets the load run,
		// shows only that category's one recipe.
		menu.performItemClick(null, 4, 4);
		Start.runTasks();
		assertEquals("Čokoladni", main.getActionBar().getTitle());
		ListView list = (ListView) main.findViewById(R.id.list_products);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Čokoladni mafini / Čokoladni", row(list, 0));

		// The drawer starts open on the first start, so the first Home press closes it and the
		// second opens it again; settle lets each slide finish before the check.
		shadowOf(main).clickMenuItem(android.R.id.home);
		settle(main);
		assertFalse(drawer.isDrawerOpen(menu));
		shadowOf(main).clickMenuItem(android.R.id.home);
		settle(main);
		assertTrue(drawer.isDrawerOpen(menu));

		// A second launch in the same test is no longer the first start, so the drawer starts
		// closed.
		MainActivity later = Start.launch();
		assertFalse(((DrawerLayout) later.findViewById(R.id.drawer_layout)).isDrawerOpen(later
				.findViewById(R.id.drawer_list)));
	}

	@Test
	public void drawerLinks() throws Exception {
		MainActivity main = Start.launch();
		ListView menu = (ListView) main.findViewById(R.id.drawer_list);
		// started is read right after each click, so each assertion sees only the intent of that
		// click.
		menu.performItemClick(null, 11, 11);
		assertEquals("com.tellador.app.FAVORITESUSER", started().getAction());
		menu.performItemClick(null, 12, 12);
		Intent mail = started();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Predlog recepta", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String[] pages = { "https://www.facebook.com/pages/Dessert-Page/100000000000000",
				"http://instagram.com/dessertpage/", "http://www.pinterest.com/dessertpage/",
				"http://dessert-blog.example/" };
		for (int i = 0; i < pages.length; i++) {
			// Rows 14 to 17 open the four addresses in order, each as the started intent's data.
			menu.performItemClick(null, 14 + i, 14 + i);
			assertEquals(pages[i], started().getDataString());
		}
	}

	@Test
	public void ratePromptAtFifthStart() throws Exception {
		// MyPrefsFile holds the launch counter brojacOtvaranja and the favObavestenje flag;
		// Robolectric starts each test with empty preferences, so the first launch counts 1.
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences(
				"MyPrefsFile", 0);
		Start.launch();
		assertEquals(1, settings.getInt("brojacOtvaranja", 0));

		// With the counter set to 5, the next launch shows the rate prompt; Neutral resets the
		// counter to 0 and keeps the flag true, so the prompt can come again.
		settings.edit().putInt("brojacOtvaranja", 5).commit();
		Start.launch();
		assertEquals("Ocenite našu aplikaciju.", shadowOf(click(AlertDialog.BUTTON_NEUTRAL)).getMessage());
		assertEquals(0, settings.getInt("brojacOtvaranja", -1));
		assertTrue(settings.getBoolean("favObavestenje", true));

		settings.edit().putInt("brojacOtvaranja", 5).commit();
		Start.launch();
		// Positive opens the app's store page and clears the flag.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.tellador", started().getDataString());
		assertFalse(settings.getBoolean("favObavestenje", true));

		settings.edit().putInt("brojacOtvaranja", 5).putBoolean("favObavestenje", true).commit();
		Start.launch();
		// Negative also clears the flag; the next launch then brings no prompt, its newest alert
		// dialog being the progress dialog, and the counter reads 6.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(settings.getBoolean("favObavestenje", true));
		Start.launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertEquals(6, settings.getInt("brojacOtvaranja", 0));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		MainActivity main = Start.launch();
		// Back asks first: Negative keeps the app open and starts nothing, and Positive starts the
		// home screen intent.
		main.onBackPressed();
		assertEquals("Da li želite da napustite aplikaciju?",
				shadowOf(click(AlertDialog.BUTTON_NEGATIVE)).getMessage());
		assertNull(started());
		main.onBackPressed();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void resultCode100Restarts() throws Exception {
		MainActivity main = Start.launch();
		// Result code 100 finishes MainActivity and starts its own launch intent again, the very
		// same Intent object.
		main.onActivityResult(1, 100, null);
		assertTrue(main.isFinishing());
		assertSame(main.getIntent(), started());
	}
}
