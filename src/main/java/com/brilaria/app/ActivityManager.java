package com.brilaria.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's stack of open screens. ZLActivity pushes itself when created and pops itself when
 * destroyed; exit finishes every other screen through popAllActivityExceptOne.
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * Only removes the entry: it runs from onDestroy, when the screen is already finishing.
	 */
	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Finishes and removes every tracked screen whose class is not cls.
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}
}
