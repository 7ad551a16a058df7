package com.brilaria.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, as the layouts name it.
 */
public class UITextView extends TextView {

	public UITextView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor with the XML attributes.
	 */
	public UITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
