package com.brilaria.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's Switch, as the layouts name it.
 */
public class UISwitch extends Switch {

	public UISwitch(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor with the XML attributes.
	 */
	public UISwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
