package com.brilaria.core.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.common.VailCode;
import com.brilaria.core.R;
import com.brilaria.app.ZLActivity;
import com.brilaria.core.AppStart;
import com.brilaria.core.ui.fragment.BaseFragment;
import com.brilaria.widget.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app from its start as a person would, for the tests. */
final class App {

	/**
	 * Robolectric gives each test a new Application, so a changed instance marks the first start
	 * in a test.
	 */
	private static Object process;

	/**
	 * Starts the app from Launcher. The first start in a test is a new process, whose process-wide
	 * statics are empty.
	 */
	static Activity start() {
		if (process != RuntimeEnvironment.getApplication()) {
			process = RuntimeEnvironment.getApplication();
			// These statics outlive the application between tests in one run, so they are cleared
			// as a new process would have them.
			ZLActivity.appRuntime = null;
			BaseFragment.appRuntime = null;
			BaseFragment.mTradeEngine = null;
		}
		idle();
		// Drains intents queued before launch, so started() sees only intents from this run.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return AppStart.follow(AppStart.launch());
	}

	static SharedPreferences loginCfg() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login.cfg", Context.MODE_PRIVATE);
	}

	/** The login screen with the site's first line already chosen, as after a login before. */
	static LoginActivity loginScreen() {
		// A stored site makes the app open the login screen directly.
		loginCfg().edit().putString("login_site", "demo").putInt("login_site_id", 1).commit();
		return (LoginActivity) start();
	}

	static void submitLogin(LoginActivity login, String user, String password, String captcha) {
		text(login, R.id.edittext_loginuserid, user);
		text(login, R.id.edittext_loginpassword, password);
		text(login, R.id.edittext_logincode, captcha);
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** Logs in as test01 and returns the main screen. */
	static MainActivity5 mainScreen() {
		LoginActivity login = loginScreen();
		submitLogin(login, "test01", "abc123", captcha());
		return (MainActivity5) AppStart.follow(login);
	}

	/** The class of the screen the given one started last. */
	static String started() {
		idle();
		// getNextStartedActivity consumes the intent, so each call returns the one after.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Clicks the button of the dialog in front. */
	static void answerDialog(int button) {
		idle();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	static String dialogText() {
		idle();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString();
	}

	/** The texts of a list's rows, each row's texts joined by spaces. */
	static List<String> rows(ListView list) {
		idle();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view builds every row fresh, off-screen ones included.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder sb = new StringBuilder();
			collect(row, sb);
			rows.add(sb.toString().trim());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder sb) {
		if (view instanceof TextView) {
			// Texts are collected depth-first; the trailing space is trimmed by rows.
			sb.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** Pulls the view's content down far enough to start a refresh and lets go. */
	static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then moves to 200 and 400: a 390-pixel pull, all at one timestamp.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			MotionEvent event = MotionEvent.obtain(t, t, step[0], 50, step[1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Picks the date daysAgo before today in the date popup the field opens. */
	static void pickDate(Activity screen, int field, int daysAgo) {
		screen.findViewById(field).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Calendar date = Calendar.getInstance();
		int thisYear = date.get(Calendar.YEAR);
		// daysAgo may cross into last year; the year index adds 10 because SelectDate puts this
		// year at index 10.
		date.add(Calendar.DAY_OF_MONTH, -daysAgo);
		((WheelView) popup.findViewById(com.brilaria.scrollerpicker.R.id.year)).setCurrentItem(date.get(Calendar.YEAR) - thisYear + 10);
		((WheelView) popup.findViewById(com.brilaria.scrollerpicker.R.id.month)).setCurrentItem(date.get(Calendar.MONTH));
		((WheelView) popup.findViewById(com.brilaria.scrollerpicker.R.id.day)).setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
		popup.findViewById(com.brilaria.scrollerpicker.R.id.submit).performClick();
	}

	/** Opens an entry of the main screen's More tab. */
	static Activity more(MainActivity5 main, int entry) {
		main.findViewById(R.id.tab_more).performClick();
		main.findViewById(entry).performClick();
		return AppStart.follow(main);
	}

	/** Opens an entry of the main screen's right menu. */
	static Activity menu(MainActivity5 main, int entry) {
		main.findViewById(R.id.actionview_right).performClick();
		main.findViewById(entry).performClick();
		return AppStart.follow(main);
	}

	/** Submits a form, confirms when it asks, and gives the toast it shows, or null. */
	static String submit(View button) {
		ShadowToast.reset();
		button.performClick();
		// No toast means the form asked for confirmation in a dialog first.
		if (toast() == null) {
			answerDialog(R.id.bt_confirm);
		}
		return toast();
	}

	static String captcha() {
		return ReflectionHelpers.getField(VailCode.getInstance(), "code");
	}

	static void text(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until done holds, as work from other threads comes back to it. */
	static void waitFor(BooleanSupplier done) {
		// At most 500 rounds of 10 ms, about five seconds, before the assert fails.
		for (int tries = 0; !done.getAsBoolean() && tries < 500; tries++) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that sleep cleared.
				Thread.currentThread().interrupt();
			}
		}
		assertTrue(done.getAsBoolean());
	}
}
