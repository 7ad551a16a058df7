package com.brilaria.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brilaria.core.HisKData;
import com.brilaria.core.KUnit;

/**
 * The K-line chart: candles of mKData from getDisplayIndex() for getDisplayCount() bars, with the
 * moving averages the engine computes into each KUnit, and the MACD below. A tap selects a bar,
 * a drag moves the window, a pinch zooms it; each is reported to the listener.
 */
public class RangeDiagram extends SuperDiagram {

	public interface OnRangeDiagramListener {
		void onRangeDiagramZoom(RangeDiagram sender, SuperDiagram.Zoom zoom, int hasCount, int displayIndex, int displayCount);

		void onResetCalc(RangeDiagram sender, SuperDiagram.TouchDirection direction, int hasCount, int displayIndex, int displayCount);

		void onMoveRangeDiagram(RangeDiagram sender, SuperDiagram.TouchDirection direction, int hasCount, int displayIndex, int displayCount);

		void onSelected(RangeDiagram sender, KUnit selectUnit);
	}

	private static final int MIN_DISPLAY = 10;
	private static final int MAX_DISPLAY = 200;
	private static final float MACD_PART = 0.25f;
	private static final int[] MA_COLORS = { Color.rgb(0xF5, 0x7C, 0x00), Color.rgb(0x19, 0x76, 0xD2), Color.rgb(0x8E, 0x24, 0xAA), Color.GRAY };

	public HisKData mKData = new HisKData();
	private OnRangeDiagramListener listener;
	private int displayIndex;
	private int displayCount = 40;
	/** mKData.Count when it was last bound: older bars arrive in front of the held ones. */
	private int boundCount;
	private TouchDirection lastDirection = TouchDirection.Left;
	private float downX;
	private float lastX;
	private float pinchDistance;
	private boolean moved;

	public RangeDiagram(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRangeDiagramListener(OnRangeDiagramListener listener) {
		this.listener = listener;
	}

	public int getDisplayIndex() {
		return displayIndex;
	}

	public int getDisplayCount() {
		return displayCount;
	}

	public void switchGoods(String code, String lastPrice) {
		mKData = new HisKData();
		boundCount = 0;
		displayIndex = 0;
		selectUnit = null;
		postInvalidate();
	}

	/**
	 * Takes the bars the engine loaded into mKData: the first time the window shows the newest
	 * bars, later the window keeps its bars when older ones come in front. Runs on the UI thread.
	 */
	@Override
	public void setBind() {
		post(new Runnable() {
			@Override
			public void run() {
				int count = mKData.Count;
				if (boundCount == 0) {
					displayIndex = Math.max(0, count - displayCount);
				} else {
					displayIndex = clampIndex(displayIndex + count - boundCount);
				}
				boundCount = count;
				if (listener != null) {
					listener.onResetCalc(RangeDiagram.this, lastDirection, count, displayIndex, displayCount);
				}
				invalidate();
			}
		});
	}

	private int clampIndex(int index) {
		return Math.max(0, Math.min(index, mKData.Count - displayCount));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float text = paint.getTextSize();
		float top = text * 1.5f;
		float macdTop = getHeight() * (1 - MACD_PART);
		float bottom = macdTop - text;
		int end = Math.min(mKData.Count, displayIndex + displayCount);
		double max = mKData.max, min = mKData.min;
		if (max <= min) {
			max = -Double.MAX_VALUE;
			min = Double.MAX_VALUE;
			for (int i = displayIndex; i < end; i++) {
				max = Math.max(max, mKData.kData[i].high);
				min = Math.min(min, mKData.kData[i].low);
			}
		}
		paint.setStrokeWidth(1);
		paint.setColor(AXIS);
		canvas.drawLine(0, macdTop, getWidth(), macdTop, paint);
		if (end <= displayIndex) {
			return;
		}
		drawLabel(canvas, format(max, mKData.decimal), 0, top - 2, RISE);
		drawLabel(canvas, format(min, mKData.decimal), 0, bottom + text, FALL);
		float barWidth = (float) getWidth() / displayCount;
		double macdRange = Math.max(Math.abs(mKData.macd_max), Math.abs(mKData.macd_min));
		float macdMid = (macdTop + getHeight()) / 2;
		for (int i = displayIndex; i < end; i++) {
			KUnit unit = mKData.kData[i];
			float x = (i - displayIndex + 0.5f) * barWidth;
			unit.nX = x;
			unit.nY = priceY(unit.close, max, min, top, bottom);
			paint.setColor(unit.close >= unit.open ? RISE : FALL);
			paint.setStrokeWidth(1);
			canvas.drawLine(x, priceY(unit.high, max, min, top, bottom), x, priceY(unit.low, max, min, top, bottom), paint);
			float openY = priceY(unit.open, max, min, top, bottom);
			canvas.drawRect(x - barWidth * 0.35f, Math.min(openY, unit.nY), x + barWidth * 0.35f, Math.max(openY, unit.nY) + 1, paint);
			if (macdRange > 0) {
				paint.setColor(unit.kMacd >= 0 ? RISE : FALL);
				canvas.drawLine(x, macdMid, x, (float) (macdMid - unit.kMacd / macdRange * (getHeight() - macdTop) / 2), paint);
			}
			if (i > displayIndex) {
				KUnit prev = mKData.kData[i - 1];
				float prevX = x - barWidth;
				double[][] lines = { { prev.kMA1, unit.kMA1 }, { prev.kMA2, unit.kMA2 }, { prev.kMA3, unit.kMA3 }, { prev.kMA4, unit.kMA4 } };
				paint.setStrokeWidth(density);
				for (int m = 0; m < lines.length; m++) {
					if (lines[m][0] > 0 && lines[m][1] > 0) {
						paint.setColor(MA_COLORS[m]);
						canvas.drawLine(prevX, priceY(lines[m][0], max, min, top, bottom), x, priceY(lines[m][1], max, min, top, bottom), paint);
					}
				}
			}
		}
		drawCrosshair(canvas, getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			pinchDistance = distance(event);
			moved = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				zoom(distance(event));
			} else {
				move(event.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				select(downX);
			}
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private void zoom(float distance) {
		if (pinchDistance <= 0) {
			return;
		}
		float ratio = distance / pinchDistance;
		Zoom zoom = ratio > 1.2f ? Zoom.In : ratio < 0.8f ? Zoom.Out : null;
		if (zoom == null) {
			return;
		}
		pinchDistance = distance;
		int end = displayIndex + displayCount;
		displayCount = zoom == Zoom.In ? Math.max(MIN_DISPLAY, displayCount * 2 / 3) : Math.min(MAX_DISPLAY, displayCount * 3 / 2);
		displayIndex = Math.max(0, Math.min(end, mKData.Count) - displayCount);
		if (listener != null) {
			listener.onRangeDiagramZoom(this, zoom, mKData.Count, displayIndex, displayCount);
		}
		invalidate();
	}

	private void move(float x) {
		float barWidth = (float) getWidth() / displayCount;
		int steps = (int) ((x - lastX) / barWidth);
		if (steps == 0) {
			return;
		}
		moved = true;
		lastX += steps * barWidth;
		lastDirection = steps > 0 ? TouchDirection.Right : TouchDirection.Left;
		displayIndex = clampIndex(displayIndex - steps);
		if (listener != null) {
			listener.onMoveRangeDiagram(this, lastDirection, mKData.Count, displayIndex, displayCount);
		}
		invalidate();
	}

	private void select(float x) {
		int index = displayIndex + (int) (x / getWidth() * displayCount);
		if (index >= displayIndex && index < mKData.Count) {
			selectUnit = mKData.kData[index];
			if (listener != null) {
				listener.onSelected(this, selectUnit);
			}
			invalidate();
		}
	}
}
