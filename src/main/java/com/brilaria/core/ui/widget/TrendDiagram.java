package com.brilaria.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brilaria.core.HisKData;
import com.brilaria.core.KUnit;

/**
 * The intraday line: the session's one-minute closes of mTrendData from the start to the end time,
 * around the reference price. Touching the chart selects the nearest minute.
 */
public class TrendDiagram extends SuperDiagram {

	public interface OnTrendDiagramListener {
		void onTrendSelected(TrendDiagram sender, KUnit selectUnit);
	}

	public HisKData mTrendData = new HisKData();
	private OnTrendDiagramListener listener;
	private String startTime;
	private String endTime;
	private int sessionMinutes = 1;

	public TrendDiagram(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTrendDiagramListener(OnTrendDiagramListener listener) {
		this.listener = listener;
	}

	public void switchGoods(String code, String lastPrice, String startTime, String endTime, int sessionSeconds) {
		goodsCode = code;
		this.lastPrice = lastPrice;
		this.startTime = startTime;
		this.endTime = endTime;
		sessionMinutes = Math.max(1, sessionSeconds / 60);
		mTrendData = new HisKData();
		selectUnit = null;
		postInvalidate();
	}

	private double reference() {
		try {
			return Double.parseDouble(lastPrice);
		} catch (Exception e) {
			return mTrendData.Count > 0 ? mTrendData.kData[0].open : 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = paint.getTextSize() * 1.5f;
		float bottom = getHeight() - paint.getTextSize() * 1.5f;
		int count = mTrendData.Count;
		double ref = reference();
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
		float step = (float) getWidth() / sessionMinutes;
		for (int i = 0; i < count; i++) {
			KUnit unit = mTrendData.kData[i];
			unit.nX = i * step;
			unit.nY = priceY(unit.close, max, min, top, bottom);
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
			int index = (int) (event.getX() / getWidth() * sessionMinutes);
			selectUnit = mTrendData.kData[Math.max(0, Math.min(index, mTrendData.Count - 1))];
			if (listener != null) {
				listener.onTrendSelected(this, selectUnit);
			}
			invalidate();
		}
		return true;
	}
}
