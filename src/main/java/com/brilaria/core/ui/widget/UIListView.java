package com.brilaria.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The app's ListView, as the layouts name it.
 */
public class UIListView extends ListView {

	public UIListView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor with the XML attributes.
	 */
	public UIListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
