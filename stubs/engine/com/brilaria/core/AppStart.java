package com.brilaria.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.core.ui.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The start of the app here, where Robolectric is its host (README): it does what Android does,
 * building com.brilaria.core.ui.Launcher under ZLApplication, lets the main looper run until the
 * next screen shows, and prints which screen is in front and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private static final long WAIT_MILLIS = 5000;

	/** The screens built so far, each with what runs its lifecycle. */
	private static final Map<Activity, ActivityController<? extends Activity>> screens = new WeakHashMap<Activity, ActivityController<? extends Activity>>();

	@Test
	public void start() {
		Activity screen = follow(launch());
		System.out.println("screen: " + screen.getClass().getName());
		for (String text : texts(screen)) {
			System.out.println("  " + text);
		}
	}

	/** Builds the app's first screen, as the launcher of the device does. */
	public static Activity launch() {
		return show(Robolectric.buildActivity(Launcher.class));
	}

	private static Activity show(ActivityController<? extends Activity> controller) {
		screens.put(controller.setup().get(), controller);
		return controller.get();
	}

	/**
	 * Runs the main looper until the screen starts another one, and builds that one with its intent
	 * as Android would, the screen under it stopped unless it finished; gives the same screen back
	 * when none is started in time.
	 */
	public static Activity follow(Activity from) {
		// Robolectric's clock stands still while the looper idles, so the wait counts real sleeps.
		for (int slept = 0; slept < WAIT_MILLIS; slept += 10) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				try {
					Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					// Android stops this screen only after the next one has resumed; here it is
					// stopped before the next is built.
					if (screens.containsKey(from) && !from.isFinishing()) {
						screens.get(from).pause().stop();
					}
					return show(Robolectric.buildActivity(screen, next));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return from;
	}

	/**
	 * Goes back from a finished screen to the one under it: hands on its result when it was
	 * started for one, and brings the one under it to the front again.
	 */
	public static void back(Activity finished, Activity under) {
		// Android delivers the result after restart and destroys the finished screen; here the
		// result comes first and nothing destroys it.
		try {
			shadowOf(under).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		} catch (RuntimeException notStartedForResult) {
			// started with startActivity: no result to hand on
		}
		screens.get(under).restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts the screen shows, its action bar's included, in the order they are laid out. */
	public static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
