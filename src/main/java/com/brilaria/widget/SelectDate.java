/*
 * Popup of three wheels for picking a date. The constructor fills the year wheel with the ten
 * years on either side of this year, the month wheel with 1 to 12 and the day wheel with 1 to 31,
 * and selects today. After that, whenever the year or month wheel moves, the day count is set to
 * the chosen month's length. Submit builds the date from the three wheel indexes.
 */
package com.brilaria.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brilaria.scrollerpicker.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date popup with year, month and day wheels, starting at today. Submit hands the chosen date, as
 * yyyy-MM-dd, to the listener and closes; cancel only closes.
 */
public class SelectDate extends PopupWindow {

	private static final int YEARS_AROUND = 10;

	private final WheelView year;
	private final WheelView month;
	private final WheelView day;
	private final NumberAdapter dayAdapter;
	private final int firstYear;
	private OnSelectDateListener onSelectDateListener;
	private Object tag;

	public interface OnSelectDateListener {
		void onSelectedDate(SelectDate sender, String date);
	}

	public SelectDate(Activity context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.birthday, null);
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);

		Calendar today = Calendar.getInstance();
		// Year index 0 is ten years back, so index YEARS_AROUND is this year and the wheel holds
		// 21 years.
		firstYear = today.get(Calendar.YEAR) - YEARS_AROUND;
		year.setViewAdapter(new NumberAdapter(context, firstYear, 2 * YEARS_AROUND + 1));
		month.setViewAdapter(new NumberAdapter(context, 1, 12));
		dayAdapter = new NumberAdapter(context, 1, 31);
		day.setViewAdapter(dayAdapter);
		year.setCurrentItem(YEARS_AROUND);
		// Calendar.MONTH counts from 0, like the month wheel's indexes, which show 1 to 12.
		month.setCurrentItem(today.get(Calendar.MONTH));
		// Sets the day count for today's month before the day is selected, so the day is clamped
		// against the right month length.
		updateDays();
		day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// The listener is added after the initial selection, so those calls report to no one.
		// Later, a year or month change resizes the day wheel, whose observer re-clamps the day:
		// day index 30 moved into a 28-day month ends at index 27.
		year.addChangingListener(listener);
		month.addChangingListener(listener);

		view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectDateListener != null) {
					// Each index is turned back into its number: firstYear plus the year index,
					// and the month and day indexes plus one. These are zero-padded to four, two
					// and two digits, with Locale.US keeping the digits ASCII.
					onSelectDateListener.onSelectedDate(SelectDate.this, String.format(Locale.US, "%04d-%02d-%02d",
							firstYear + year.getCurrentItem(), month.getCurrentItem() + 1, day.getCurrentItem() + 1));
				}
				dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/** Gives the day wheel as many days as the chosen month has. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Clears every field, so the date is just the year, the month and day 1, and nothing
		// carries over from the current time.
		calendar.clear();
		calendar.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
		// Gives 28 to 31, with leap years counted by the calendar.
		dayAdapter.count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter.notifyDataChangedEvent();
	}

	public void setOnSelectDateListener(OnSelectDateListener listener) {
		onSelectDateListener = listener;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	private static class NumberAdapter extends AbstractWheelTextAdapter {
		private final int first;
		/**
		 * Not final, because updateDays rewrites it before notifying the wheel.
		 */
		int count;

		NumberAdapter(Context context, int first, int count) {
			super(context);
			this.first = first;
			this.count = count;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.valueOf(first + index);
		}

		@Override
		public int getItemsCount() {
			return count;
		}
	}
}
