/*
 * The app's start (README): Splash under Robolectric, its 3 s let pass, the activity that it
 * starts followed to MainActivity, the list loaded from the recipe web service stand-in, and what
 * the screen shows printed. Surefire runs it only when asked for (-Dtest=Start).
 */
package com.tellador;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Start {

	static PausedExecutorService tasks;

	/** Holds the app's AsyncTasks until runTasks. */
	static void pauseTasks() {
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Runs the app's background tasks, what they post back and the tasks that this starts. */
	static void runTasks() {
		do {
			shadowOf(getMainLooper()).idle();
		} while (tasks.runAll() > 0);
	}

	/** Starts the activity that the app's manifest picks for the intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Intent intent) throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		T next = (T) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup().get();
		runTasks();
		return next;
	}

	/** Splash, its 3 s, and the activity that it opens. */
	static <T extends Activity> T launch() throws Exception {
		pauseTasks();
		Splash splash = Robolectric.setupActivity(Splash.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		return follow(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void start() throws Exception {
		Activity main = launch();
		System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getActionBar().getTitle());
		ListView list = (ListView) main.findViewById(R.id.list_products);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.title)).getText() + " ("
					+ ((TextView) row.findViewById(R.id.category)).getText() + ")");
		}
	}
}
