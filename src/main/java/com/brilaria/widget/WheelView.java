/*
 * Vertical picker that shows five rows around the current index and rebuilds them from the adapter
 * whenever the index or the adapter's items change. Every change goes through setCurrentItem,
 * which clamps the index, tells the changing listeners if it moved and rebuilds the rows. Drags
 * and taps feed into it.
 */
package com.brilaria.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the current item in the middle row with its neighbours above and below.
 * Dragging moves the selection one item per row height and a tap on a neighbour selects it;
 * every change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;
	private static final float NEIGHBOUR_ALPHA = 0.4f;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;
	private boolean moved;

	/**
	 * Reapplies the current index when the adapter's items change, so the index is clamped to the
	 * new count and the rows are rebuilt.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrentItem(currentItem);
		}
	};

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		// The adapter passed in must not be null.
		viewAdapter.registerDataSetObserver(dataObserver);
		setCurrentItem(currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index, kept within the adapter's items, and redraws the rows. */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// Clamps the index to 0..count-1; with no items, max(0, -1) leaves 0.
		index = Math.max(0, Math.min(index, count - 1));
		// Listeners hear only real moves, but the rows are rebuilt on every call.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		buildRows(count);
	}

	private void buildRows(int count) {
		List<View> recycled = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			recycled.add(getChildAt(i));
		}
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			// Row 2 is the current item: with current 0 the rows map to -2, -1, 0, 1 and 2, and
			// the two out-of-range rows get empty items.
			int index = currentItem - VISIBLE_ITEMS / 2 + row;
			// The previous children are handed back to the adapter, row by row, for reuse.
			View convert = row < recycled.size() ? recycled.get(row) : null;
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, convert, this)
					: viewAdapter.getEmptyItem(convert, this);
			item.setAlpha(index == currentItem ? 1f : NEIGHBOUR_ALPHA);
			// Zero height with weight 1 splits the height into five equal rows.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every touch keeps the row views from handling any of them.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At least 1, so a wheel that is not yet laid out does not divide by zero.
		int rowHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			moved = false;
			// Stops the parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up gives positive steps. With rows 40 high, a drag of 95 moves two items
			// and lastY moves 80, so the other 15 carry over to the next move.
			int steps = (int) ((lastY - event.getY()) / rowHeight);
			if (steps != 0) {
				moved = true;
				lastY -= steps * rowHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				// A tap with no drag selects the tapped row, counted from the middle: y = 170 with
				// rows 40 high is row 4, two below the current item.
				setCurrentItem(currentItem + (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2);
			}
			break;
		}
		return true;
	}
}
