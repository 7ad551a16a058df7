package com.brilaria.widget;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {

	/**
	 * Called on the given wheel when a scroll begins.
	 */
	public void onScrollingStarted(WheelView wheel);

	/**
	 * Called on the given wheel when that scroll ends.
	 */
	public void onScrollingFinished(WheelView wheel);
}
