package com.brilaria.widget;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked 
 */
public interface OnWheelClickedListener{
	/**
	 * Receives the wheel and the index of the clicked item.
	 */
	public void onItemClicked(WheelView wheel, int itemIndex);
}
