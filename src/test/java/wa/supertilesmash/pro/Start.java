/*
 * Test helpers that move the game's activities the way a phone would, and a test that uses them.
 * launch starts the launcher activity as a new process, follow starts whatever the top activity
 * last asked for, and back and close return to the activity below. Each step idles the main
 * looper, so the activities' polled first layout and their create and resume events have run
 * before the caller checks anything.
 */
package wa.supertilesmash.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start: runs the game under Robolectric, the Android host here, as a first run on a phone
 * goes. It starts the manifest's launcher activity, follows the menu that the game opens, closes it
 * with Back and returns to the game, writing a screenshot of each screen under target/ and printing
 * the texts they show. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Starts the launcher activity in a new process: create, start, resume, visible, first layout. */
	static ActivityController<? extends Activity> launch() throws Exception {
		// Each frame moves the clock on by its delay: kept below the 10 ms particle timer, or the
		// timer's frames would keep it due for ever.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		// a new process: the generated activities set up their process state again
		main.isFirst = options.isFirst = helppage.isFirst = true;
		// processGlobalsRun is private to main, so reflection sets it back to false alongside the
		// isFirst flags, as a fresh process would have it.
		java.lang.reflect.Field run = main.class.getDeclaredField("processGlobalsRun");
		run.setAccessible(true);
		run.set(null, false);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return build(intent);
	}

	private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
		ActivityController<? extends Activity> started = Robolectric
				.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		idle(50);
		return started;
	}

	/** Lets the main looper run that many milliseconds: layout, timers and animations. */
	static void idle(long milliseconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	/** The activity on top started another: it pauses, and the new one starts from the recorded intent. */
	static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> top) throws Exception {
		// Takes the intent the app recorded last and removes it, so a later check for a started
		// activity sees null.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The activity underneath is paused and stopped but kept, so back can restart it.
		top.pause().stop();
		return build(next);
	}

	/** The activity on top has finished: it goes, and the one below comes back. */
	static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below) {
		// Finishes the top activity's lifecycle, then brings the one below back through restart
		// and resume; in the game's activities, onResume sets mostCurrent again.
		top.pause().stop().destroy();
		below.restart().resume();
		idle(50);
	}

	/** Back closes the activity on top, and the one below comes back. */
	static void close(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below) {
		// onBackPressed finishes the activity as the Back key would, and back then takes it down.
		top.get().onBackPressed();
		back(top, below);
	}

	/** A first run: the game starts, opens its menu, and Back there starts a fresh level. */
	static ActivityController<? extends Activity> firstRun() throws Exception {
		ActivityController<? extends Activity> game = launch();
		close(follow(game), game);
		return game;
	}

	static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, since a width or height of 0 makes createBitmap
		// throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist, since FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name + " (target/" + name + ".png)");
		print(root);
	}

	private static void print(View view) {
		// Walks the views depth first: a view's text is printed before its children's.
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}

	@Test
	public void start() throws Exception {
		ActivityController<? extends Activity> game = launch();
		ActivityController<? extends Activity> menu = follow(game);
		screenshot(menu.get(), "menu");
		close(menu, game);
		// Three seconds of looper time let the game screen's timers and animations settle before
		// the shot.
		idle(3000);
		screenshot(game.get(), "game");
	}
}
