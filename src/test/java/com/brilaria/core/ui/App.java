package com.brilaria.core.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.brilaria.common.VailCode;
import com.brilaria.core.R;
import com.brilaria.app.ZLActivity;
import com.brilaria.core.AppStart;
import com.brilaria.core.ui.fragment.BaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Drives the app from its start as a person would, for the tests. */
final class App {

	private static Object process;

	/**
	 * Starts the app from Launcher. The first start in a test is a new process, whose process-wide
	 * statics are empty.
	 */
	static Activity start() {
		if (process != RuntimeEnvironment.getApplication()) {
			process = RuntimeEnvironment.getApplication();
			ZLActivity.appRuntime = null;
			BaseFragment.appRuntime = null;
			BaseFragment.mTradeEngine = null;
		}
		idle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return AppStart.follow(Robolectric.buildActivity(Launcher.class).setup().get());
	}

	static SharedPreferences loginCfg() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login.cfg", Context.MODE_PRIVATE);
	}

	/** The login screen with the site's first line already chosen, as after a login before. */
	static LoginActivity loginScreen() {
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
		long until = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue(done.getAsBoolean());
	}
}
