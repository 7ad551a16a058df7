/*
 * Draws one goods' intraday price line and reports the unit a touch picks. switchGoods sets the
 * reference price, the session times and the start minute, and it empties mTrendData, which is
 * filled from elsewhere. onDraw scales every close between the highest and lowest of the closes
 * and the reference, and places each unit at its minute offset times the width per minute.
 * onTouchEvent turns a touch's x back into a minute offset and hands that unit to the listener.
 */
package com.brilaria.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brilaria.core.HisKData;
import com.brilaria.core.KUnit;

/**
 * The intraday line: the session's one-minute closes of mTrendData, each at its minute between the
 * start and the end time, around the reference price. Touching the chart selects the minute there,
 * or the last one before it.
 */
public class TrendDiagram extends SuperDiagram {

	public interface OnTrendDiagramListener {
		void onTrendSelected(TrendDiagram sender, KUnit selectUnit);
	}

	public HisKData mTrendData = new HisKData();
	private OnTrendDiagramListener listener;
	private String lastPrice;
	private String startTime;
	private String endTime;
	private int sessionMinutes = 1;
	private int startMinute;

	public TrendDiagram(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTrendDiagramListener(OnTrendDiagramListener listener) {
		this.listener = listener;
	}

	public void switchGoods(String code, String lastPrice, String startTime, String endTime, int sessionSeconds) {
		this.lastPrice = lastPrice;
		this.startTime = startTime;
		this.endTime = endTime;
		// At least one minute, so the width per minute never divides by zero; 30 seconds gives 1.
		sessionMinutes = Math.max(1, sessionSeconds / 60);
		// Reads the hours from characters 0-1 and the minutes from characters 3-4, so "09:30"
		// gives 570 minutes after midnight.
		startMinute = Integer.parseInt(startTime.substring(0, 2)) * 60 + Integer.parseInt(startTime.substring(3, 5));
		mTrendData = new HisKData();
		selectUnit = null;
		postInvalidate();
	}

	private double reference() {
		try {
			return Double.parseDouble(lastPrice);
		} catch (Exception e) {
			// A null or unparsable last price falls back to the first unit's open, or to 0 when
			// there are no units.
			return mTrendData.Count > 0 ? mTrendData.kData[0].open : 0;
		}
	}

	/** The minutes from the session's start to the unit's time. */
	private int offset(KUnit unit) {
		// time holds hours and minutes in its ten-thousands and hundreds digits, and seconds are
		// dropped: 93500 gives 9*60+35 = 575.
		int minute = (int) (unit.time / 10000 % 100) * 60 + (int) (unit.time / 100 % 100);
		// Adding 1440 before the remainder wraps a session past midnight: a start of 21:00 (1260)
		// and a unit at 01:00 (60) give 240.
		return (minute - startMinute + 1440) % 1440;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = paint.getTextSize() * 1.5f;
		float bottom = getHeight() - paint.getTextSize() * 1.5f;
		int count = mTrendData.Count;
		double ref = reference();
		// Starting the range at the reference keeps the reference line inside the plot.
		double max = ref, min = ref;
		for (int i = 0; i < count; i++) {
			max = Math.max(max, mTrendData.kData[i].close);
			min = Math.min(min, mTrendData.kData[i].close);
		}
		paint.setStrokeWidth(1);
		paint.setColor(AXIS);
		float refY = priceY(ref, max, min, top, bottom);
		canvas.drawLine(0, refY, getWidth(), refY, paint);
		drawLabel(canvas, lastPrice, 0, refY - 2, AXIS);
		drawLabel(canvas, format(max, mTrendData.decimal), 0, top - 2, RISE);
		drawLabel(canvas, format(min, mTrendData.decimal), 0, bottom + paint.getTextSize(), FALL);
		drawLabel(canvas, startTime, 0, getHeight() - 2, AXIS);
		if (endTime != null) {
			drawLabel(canvas, endTime, getWidth() - paint.measureText(endTime), getHeight() - 2, AXIS);
		}
		paint.setStrokeWidth(2 * density);
		paint.setColor(RISE);
		// With a width of 600 and 240 session minutes each minute is 2.5 pixels, so a unit 30
		// minutes in sits at x = 75.
		float step = (float) getWidth() / sessionMinutes;
		for (int i = 0; i < count; i++) {
			KUnit unit = mTrendData.kData[i];
			unit.nX = offset(unit) * step;
			unit.nY = priceY(unit.close, max, min, top, bottom);
			// Only consecutive units are joined, so a single unit draws no line.
			if (i > 0) {
				KUnit prev = mTrendData.kData[i - 1];
				canvas.drawLine(prev.nX, prev.nY, unit.nX, unit.nY, paint);
			}
		}
		drawCrosshair(canvas, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && mTrendData.Count > 0) {
			// This inverts the x placement of onDraw: x = 300 of 600 in a 240-minute session gives
			// minute 120.
			int minute = (int) (event.getX() / getWidth() * sessionMinutes);
			int index = 0;
			// Takes the last unit whose offset is at or before the minute, which needs the units
			// in time order; a touch before the first unit keeps index 0.
			while (index + 1 < mTrendData.Count && offset(mTrendData.kData[index + 1]) <= minute) {
				index++;
			}
			selectUnit = mTrendData.kData[index];
			if (listener != null) {
				listener.onTrendSelected(this, selectUnit);
			}
			invalidate();
		}
		// Always true, so the view keeps getting the move events of the gesture.
		return true;
	}
}
