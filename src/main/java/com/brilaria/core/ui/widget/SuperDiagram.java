package com.brilaria.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brilaria.core.KUnit;

/**
 * Base of the charts: the goods shown, the price-to-screen mapping, the selected unit's crosshair
 * and the redraw, which may be asked for from any thread.
 */
public abstract class SuperDiagram extends View {

	public enum Zoom {
		In, Out
	}

	/** The way a finger moved the chart: Right shows older data, Left newer. */
	public enum TouchDirection {
		Left, Right
	}

	protected static final int RISE = Color.rgb(0xD3, 0x2F, 0x2F);
	protected static final int FALL = Color.rgb(0x2E, 0x7D, 0x32);
	protected static final int AXIS = Color.GRAY;

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float density;
	protected KUnit selectUnit;

	public SuperDiagram(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setTextSize(11 * density);
	}

	public void setBind() {
		postInvalidate();
	}

	public void notifyDataSetChanged() {
		postInvalidate();
	}

	/** y of price between top (at max) and bottom (at min). */
	protected static float priceY(double price, double max, double min, float top, float bottom) {
		if (max <= min) {
			return (top + bottom) / 2;
		}
		return (float) (bottom - (price - min) / (max - min) * (bottom - top));
	}

	protected static String format(double value, int decimal) {
		return String.format("%." + Math.max(0, decimal) + "f", value);
	}

	protected void drawLabel(Canvas canvas, String text, float x, float y, int color) {
		if (text != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			canvas.drawText(text, x, y, paint);
		}
	}

	protected void drawCrosshair(Canvas canvas, float bottom) {
		if (selectUnit != null) {
			paint.setColor(Color.DKGRAY);
			paint.setStrokeWidth(1);
			canvas.drawLine(selectUnit.nX, 0, selectUnit.nX, bottom, paint);
			canvas.drawLine(0, selectUnit.nY, getWidth(), selectUnit.nY, paint);
		}
	}
}
