package com.example.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the centre view and a right menu view. showRightView slides the centre view to the left
 * to show the menu, or back when the menu is showing; a touch on the centre view closes the menu.
 */
public class SlidingMenu extends FrameLayout {

	private static final float RIGHT_WIDTH = 0.7f;

	private View mCenterView;
	private View mRightView;
	private boolean canSlidingRight;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterView(View view) {
		mCenterView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setRightView(View view) {
		mRightView = view;
		// 70% of the screen width: 756 pixels on a 1080-pixel screen.
		int width = (int) (getResources().getDisplayMetrics().widthPixels * RIGHT_WIDTH);
		addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// Visibility is the open state read by isRightShowing, so the menu starts closed.
		view.setVisibility(View.GONE);
	}

	public void setCanSliding(boolean left, boolean right) {
		canSlidingRight = right;
	}

	/**
	 * setCenterView and setRightView must have been called first.
	 */
	public void showRightView() {
		if (!canSlidingRight) {
			return;
		}
		if (isRightShowing()) {
			closeRightView();
		} else {
			mRightView.setVisibility(View.VISIBLE);
			// Moving the centre left by the menu's width uncovers the menu at the right edge.
			mCenterView.setTranslationX(-mRightView.getLayoutParams().width);
		}
	}

	private boolean isRightShowing() {
		return mRightView.getVisibility() == View.VISIBLE;
	}

	private void closeRightView() {
		mRightView.setVisibility(View.GONE);
		mCenterView.setTranslationX(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A down to the left of the menu closes it and is consumed; touches on the menu itself
		// pass through.
		if (isRightShowing() && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() < getWidth() - mRightView.getWidth()) {
			closeRightView();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
