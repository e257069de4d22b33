/*
 * Follows a recipe from MainActivity's newest list into SingleItemPager and on to favorites and
 * comments, moving between screens the way the app does: a tap records a started intent, and
 * Start.follow builds the activity the manifest maps it to and runs its background tasks. Page
 * contents are read from the pager's fragments, and dialogs are answered with
 * MainActivityTest.click.
 */
package com.tellador;

import static android.os.Looper.getMainLooper;
import static com.tellador.MainActivityTest.click;
import static com.tellador.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

	/** Starts the app and taps the recipe in the given row of the newest list. */
	static SingleItemPager open(int row) throws Exception {
		ListView list = (ListView) Start.launch().findViewById(R.id.list_products);
		list.performItemClick(null, row, row);
		// follow also runs the pages' image downloads, so the image views are filled on return.
		return Start.follow(started());
	}

	static View page(SingleItemPager pager, int page) {
		// Fragments are indexed in the order the pager added them: 0 for ingredients, 1 for
		// preparation.
		return pager.getSupportFragmentManager().getFragments().get(page).getView();
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static String favorite(SingleItemPager pager) {
		// The dialog the fav button opens already carries the result, and Positive only closes it;
		// its message is returned.
		page(pager, 1).findViewById(R.id.fav).performClick();
		return shadowOf(click(AlertDialog.BUTTON_POSITIVE)).getMessage().toString();
	}

	@Test
	public void openRecipeShowsBothPages() throws Exception {
		SingleItemPager pager = open(0);
		// Row 0 of the newest list is stored with idRecM "8"; both pages show its title, and a
		// downloaded image is set on each image view.
		assertEquals("8", PreferenceManager.getDefaultSharedPreferences(pager).getString("idRecM", null));
		View ingredients = page(pager, 0);
		assertEquals("Reform torta", text(ingredients, R.id.title));
		assertEquals("8 jaja, 250 g oraha, čokolada", text(ingredients, R.id.ingredients));
		assertNotNull(((ImageView) ingredients.findViewById(R.id.imgLn)).getDrawable());

		View preparation = page(pager, 1);
		assertEquals("Reform torta", text(preparation, R.id.title));
		assertTrue(text(preparation, R.id.prep).startsWith("Ispeći kore"));
		assertNotNull(((ImageView) preparation.findViewById(R.id.imgFin)).getDrawable());
		// The video and share buttons each start one intent, read in click order; the share text
		// is the title followed by a fixed suffix and link.
		preparation.findViewById(R.id.youtube).performClick();
		assertEquals("http://video.example/reform-torta", started().getDataString());
		preparation.findViewById(R.id.share).performClick();
		assertEquals("Reform torta by Slatki Zalogaji http://tinyurl.com/crjrnkd",
				started().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void recipeWithoutImagesOrVideo() throws Exception {
		// Row 5 has no images or video: the preparation image falls back to picsbg and the video
		// button is gone.
		View preparation = page(open(5), 1);
		ImageView image = (ImageView) preparation.findViewById(R.id.imgFin);
		assertEquals(R.drawable.picsbg, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, preparation.findViewById(R.id.youtube).getVisibility());
	}

	@Test
	public void favoritesSavedOnceListedAndOpened() throws Exception {
		SingleItemPager pager = open(0);
		// Saving the same open recipe twice gives the added message first and then the
		// already-listed one.
		assertEquals("Recept je dodat u omiljene.", favorite(pager));
		assertEquals("Recept je već u listi omiljenih.", favorite(pager));

		// Drawer row 11 opens FavoritesUser, which now lists the single saved title.
		MainActivity main = Start.launch();
		((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 11, 11);
		FavoritesUser favorites = Start.follow(started());
		assertEquals(1, favorites.getListView().getCount());
		assertEquals("Reform torta", favorites.getListView().getItemAtPosition(0));
		// Opening it from favorites goes through FavoritesUser, which stores "no" for the video,
		// so the recipe that had a video in openRecipeShowsBothPages now shows no video button.
		favorites.getListView().performItemClick(null, 0, 0);
		View preparation = page((SingleItemPager) Start.follow(started()), 1);
		assertEquals("Reform torta", text(preparation, R.id.title));
		assertEquals(View.GONE, preparation.findViewById(R.id.youtube).getVisibility());
	}

	@Test
	public void favoriteDuplicateIsAnySavedTitle() {
		// Three rows are stored directly, all with item_id 1 and with titles A, B and C.
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		for (String title : new String[] { "A", "B", "C" })
			db.addPrograms(new FavProgramsDb(1, title, "Torte", "", ""));
		SharedPreferences recipe = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment
				.getApplication());
		// idRecM 2 matches none of them, yet B and C are refused: the check compares the title
		// under nazivM, read at click time, since the pager is not rebuilt between clicks.
		recipe.edit().putString("idRecM", "2").commit();
		// The pager is built directly rather than through follow, so its tasks are paused first
		// and drained after.
		Start.pauseTasks();
		SingleItemPager pager = Robolectric.setupActivity(SingleItemPager.class);
		Start.runTasks();
		for (String title : new String[] { "B", "C" }) {
			recipe.edit().putString("nazivM", title).commit();
			assertEquals("Recept je već u listi omiljenih.", favorite(pager));
		}
		recipe.edit().putString("nazivM", "D").commit();
		assertEquals("Recept je dodat u omiljene.", favorite(pager));
		// D was saved: the three stored rows plus one.
		assertEquals(4, db.getAllFavorites().size());
	}

	/**
	 * Opens recipe 0, picks the comments action, follows it to NewComments, fills in name and
	 * comment and presses add.
	 */
	static NewComments comment(String name, String comm) throws Exception {
		SingleItemPager pager = open(0);
		pager.onOptionsItemSelected(shadowOf(pager).getOptionsMenu().findItem(R.id.comments));
		NewComments comments = Start.follow(started());
		((EditText) comments.findViewById(R.id.new_comm_name)).setText(name);
		((EditText) comments.findViewById(R.id.new_comm_comm)).setText(comm);
		comments.findViewById(R.id.add_comm).performClick();
		shadowOf(getMainLooper()).idle();
		return comments;
	}

	@Test
	public void commentSentAfterThanks() throws Exception {
		NewComments comments = comment("Ana", "Odlično");
		// add shows a thanks dialog first; once Positive is pressed and the tasks run, the reply
		// is logged under Create Response and the screen finishes.
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hvala", shadowOf(thanks).getTitle());
		assertEquals("Komentar će biti objavljen nakon odobravanja.", shadowOf(thanks).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		Start.runTasks();
		assertEquals("{\"success\":1}", ShadowLog.getLogsForTag("Create Response").get(0).msg);
		assertTrue(comments.isFinishing());

		// Home on the comment screen also finishes it.
		NewComments back = comment("Ana", "Odlično");
		shadowOf(back).clickMenuItem(android.R.id.home);
		assertTrue(back.isFinishing());
	}

	@Test
	public void emptyCommentRefusedAndScreenCloses() throws Exception {
		// An empty name still passes through the thanks dialog and the send; the reply carries
		// success 0, and the screen closes all the same.
		NewComments comments = comment("", "Odlično");
		click(AlertDialog.BUTTON_POSITIVE);
		Start.runTasks();
		assertTrue(ShadowLog.getLogsForTag("Create Response").get(0).msg.contains("\"success\":0"));
		assertTrue(comments.isFinishing());
	}
}
