/*
 * A horizontal row of equal-width text segments behaving like radio buttons. The first segment is
 * selected initially. init rebuilds the children from items, giving each segment its position as
 * its view id. onClick relies on those ids to mark the tapped segment selected, clear all the
 * others, and notify the listener. Items come either from the XML items attribute or from
 * setItems, which rebuilds the row.
 */
package com.brilaria.core.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.core.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * UISegmentView 按钮组，默认第一个选中
 */
public class UISegmentView extends LinearLayout implements View.OnClickListener {
	/**
	 * Index of the last tapped segment. It starts at 0 to match the first segment that init
	 * preselects.
	 */
	private int												selectedIndex	= 0;
	/**
	 * Number of segments built by init; also the id range 0 to max-1 used in onClick.
	 */
	private int												max;
	private CharSequence[]									items;
	private OnSegmentViewClickListener	listener;

	public UISegmentView(final Context context) {
		super(context);

		// The fixed width of 60dp becomes 120 pixels at density 2.0.
		setLayoutParams(new LayoutParams(dp2Px(getContext(), 60), LayoutParams.WRAP_CONTENT));
		init();
	}

	public UISegmentView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UISegmentView);
		// Without the items attribute, items stays null and init builds no segments.
		items = a.getTextArray(R.styleable.UISegmentView_items);
		a.recycle();
		setLayoutParams(new LayoutParams(dp2Px(getContext(), 60), LayoutParams.WRAP_CONTENT));
		init();
	}

	@Override
	public void onClick(final View v) {
		selectedIndex = v.getId();
		// Tapping the segment that is already selected neither changes the selection nor calls the
		// listener.
		if (!v.isSelected()) {
			v.setSelected(true);
			for (int i = 0; i < max; i++) {
				if (selectedIndex != i) {
					findViewById(i).setSelected(false);
				}
			}
			if (listener != null) {
				listener.onSegmentViewClick(this, selectedIndex);
			}
		}
	}

	private void init() {
		// Clears the old children so that setItems replaces the segments instead of appending to
		// them.
		removeAllViews();

		int index = 0;
		XmlPullParser xrp = this.getResources().getXml(R.drawable.seg_text_color_selector);

		ColorStateList csl = null;
		try {
			// A parse failure is discarded and leaves csl null.
			csl = ColorStateList.createFromXml(this.getResources(), xrp);
		} catch (Exception e) {
		}

		max = items == null ? 0 : items.length;
		if (max > 0) {
			for (CharSequence butText : items) {
				TextView button = new TextView(getContext());
				button.setOnClickListener(this);
				button.setText(butText);
				// Zero width with weight 1 gives every segment an equal share of the row.
				button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				button.setTextColor(csl);
				button.setGravity(Gravity.CENTER);
				button.setPadding(3, 6, 3, 6);
				// 子视图的id即为其位置
				button.setId(index);
				setSegmentTextSize(16);

				// Index 0 is tested first, so a single item gets the left shape. Four items get
				// left, center, center and right.
				if (index == 0) {
					button.setBackgroundResource(R.drawable.seg_left);
					button.setSelected(true);
				} else if ((max - 1) <= index) {
					button.setBackgroundResource(R.drawable.seg_right);
				} else {
					button.setBackgroundResource(R.drawable.seg_center);
				}

				addView(button);

				index++;
			}
			invalidate();
		}
	}

	public void setSegmentTextSize(final int sp) {
	}

	private static int dp2Px(final Context context, final float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 60 × 1.5 = 90.0
		// becomes 90.
		return (int) (dp * scale + 0.5f);
	}

	public void setOnSegmentViewClickListener(final OnSegmentViewClickListener l) {
		listener = l;
	}

	/**
	 * texts is a string-array resource id. The rebuild selects the first segment again.
	 */
	public void setItems(final int texts) {
		items = getContext().getResources().getStringArray(texts);
		init();
	}

	public void setSegmentText(final CharSequence text, final int index) {
		// An index outside 0 to max-1 finds no view and is ignored.
		final View view = findViewById(index);
		if (view != null) {
			((TextView) view).setText(text);
		}
	}

	public interface OnSegmentViewClickListener {
		void onSegmentViewClick(View v, int index);
	}
}
