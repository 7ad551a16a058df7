package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for appcompat-v7's SearchView: the framework SearchView, whose members
 * (setIconified, setQuery, setOnQueryTextListener, OnQueryTextListener) the app calls.
 */
public class SearchView extends android.widget.SearchView {

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
