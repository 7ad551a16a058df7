/*
 * Lets the owner switch off swiping, while programmatic page changes still work.
 */
package com.brilaria.core.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still changes pages.
 */
public class UIViewPager extends ViewPager {

	private boolean touchEnabled = true;

	public UIViewPager(Context context) {
		super(context);
	}

	public UIViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled it neither intercepts nor handles touches, so children keep their touches
		// and the pager never swipes.
		return touchEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchEnabled && super.onTouchEvent(ev);
	}
}
