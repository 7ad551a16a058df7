package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the jfeinstein SlidingMenu library, which no reachable registry serves. It takes the
 * activity's window content into itself and lays the menus over it, each as wide as the screen less
 * the behind offset: the menu on the left (on the right in mode 1, right only), the secondary menu
 * on the right, which only mode 2 (left and right) shows; each is hidden until shown. Touching the
 * content outside a shown menu hides it again.
 */
public class SlidingMenu extends FrameLayout {

	private int mBehindOffset;
	private int mMode;
	private View mMenu;
	private View mSecondaryMenu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	/**
	 * These three setters do nothing here; the library applies them.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidth(int width) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
	}

	/** Moves the window's content view into this layout and puts this layout in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here; the library moves the decor's child only for SLIDING_WINDOW.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View above = decor.getChildAt(0);
		decor.removeView(above);
		addView(above, 0);
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, android.view.MotionEvent event) {
				if (isMenuShowing()) {
					showContent();
					return true;
				}
				return false;
			}
		});
	}

	public void setMenu(int res) {
		mMenu = addMenu(res, mMode == 1 ? Gravity.RIGHT : Gravity.LEFT);
	}

	public void setSecondaryMenu(int res) {
		mSecondaryMenu = addMenu(res, Gravity.RIGHT);
	}

	private View addMenu(int res, int gravity) {
		View menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		int width = getResources().getDisplayMetrics().widthPixels - mBehindOffset;
		addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
		menu.setVisibility(View.GONE);
		return menu;
	}

	public void showSecondaryMenu() {
		if (mMode != 2) {
			return;
		}
		mMenu.setVisibility(View.GONE);
		mSecondaryMenu.setVisibility(View.VISIBLE);
		mSecondaryMenu.bringToFront();
	}

	private boolean isMenuShowing() {
		return mMenu.getVisibility() == View.VISIBLE || mSecondaryMenu.getVisibility() == View.VISIBLE;
	}

	private void showContent() {
		mMenu.setVisibility(View.GONE);
		mSecondaryMenu.setVisibility(View.GONE);
	}
}
