package com.brilaria.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, as the layouts name it.
 */
public class UIButton extends Button {

	public UIButton(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor with the XML attributes.
	 */
	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
