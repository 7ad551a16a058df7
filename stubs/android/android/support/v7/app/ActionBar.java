/*
 * Passes every call straight to the wrapped framework action bar. Appcompat's own ActionBar is
 * abstract, while this one is concrete.
 */
package android.support.v7.app;

import android.view.View;

/**
 * Stand-in for appcompat-v7's ActionBar: the members the app calls, handed on to the framework
 * action bar it wraps.
 */
public class ActionBar {

	public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
	public static final int DISPLAY_SHOW_TITLE = android.app.ActionBar.DISPLAY_SHOW_TITLE;
	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final android.app.ActionBar mActionBar;

	ActionBar(android.app.ActionBar actionBar) {
		mActionBar = actionBar;
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		mActionBar.setDisplayShowTitleEnabled(showTitle);
	}

	public void setDisplayShowHomeEnabled(boolean showHome) {
		mActionBar.setDisplayShowHomeEnabled(showHome);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setDisplayShowCustomEnabled(boolean showCustom) {
		mActionBar.setDisplayShowCustomEnabled(showCustom);
	}

	public void setDisplayOptions(int options) {
		mActionBar.setDisplayOptions(options);
	}

	public void setDisplayOptions(int options, int mask) {
		mActionBar.setDisplayOptions(options, mask);
	}

	public void setCustomView(int resId) {
		mActionBar.setCustomView(resId);
	}

	public View getCustomView() {
		return mActionBar.getCustomView();
	}

	public void hide() {
		mActionBar.hide();
	}
}
