/*
 * Robolectric tests of the chart screen, reached by logging in and opening its More tab entry.
 * They read data fields straight off the diagrams and drive the diagrams with synthetic touch
 * events. They check the texts shown for the selected minute or bar, the aggregation and indicator
 * values of the k-line data, how drag, pinch and tap move the window, and the goods arrows at both
 * ends.
 */
package com.brilaria.core.ui;

import static com.brilaria.core.ui.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brilaria.core.AppStart;
import com.brilaria.core.Exchange;
import com.brilaria.core.HisKData;
import com.brilaria.core.KUnit;
import com.brilaria.core.R;
import com.brilaria.core.ui.widget.RangeDiagram;
import com.brilaria.core.ui.widget.TrendDiagram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	private static DiagramActivity charts() {
		return (DiagramActivity) more(mainScreen(), R.id.leftmenu_chart);
	}

	/**
	 * Dispatches one single-pointer event at (x, y) and recycles it afterwards.
	 */
	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static RangeDiagram kLines(DiagramActivity charts, int tab) {
		charts.findViewById(tab).performClick();
		RangeDiagram range = (RangeDiagram) charts.findViewById(R.id.rangediagram_kline);
		// Waits for the first bars, then joins charts._thread and runs the looper, so later
		// updates have landed before the data is read.
		waitFor(() -> range.mKData.Count > 0);
		try {
			charts._thread.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		idle();
		return range;
	}

	@Test
	public void theTrendOfTheFirstGoodsShowsAndATouchReadsAMinute() {
		DiagramActivity charts = charts();
		assertEquals("现货白银", text(charts, R.id.textview_diagram_goods_name));
		TrendDiagram trend = (TrendDiagram) charts.findViewById(R.id.trenddiagram_trend);
		waitFor(() -> trend.mTrendData.Count > 0);
		// x = 0 maps to minute 0, which selects the first unit whatever its time.
		touch(trend, MotionEvent.ACTION_DOWN, 0, 10);
		KUnit first = trend.mTrendData.kData[0];
		assertEquals(first.str_open, text(charts, R.id.textview_diagram_open));
		assertEquals(first.getTime(), text(charts, R.id.textview_diagram_time));
		// Moving the AG quote to 5650 must reach the last price text.
		Exchange.get().moveQuote("AG", 5650);
		idle();
		assertEquals("5650", text(charts, R.id.textview_last_price));
	}

	@Test
	public void kLinesAreAggregatedFromTheMinutes() {
		DiagramActivity charts = charts();
		HisKData minutes = kLines(charts, R.id.tab_diagram_min_one).mKData;
		HisKData fives = kLines(charts, R.id.tab_diagram_min_five).mKData;
		KUnit last = fives.kData[fives.Count - 1];
		double high = 0;
		int from = minutes.Count - 1;
		// Steps back to the last minute stamped no later than the final five-minute bar. This
		// expects the bar to carry the time of its first minute and to span every minute from
		// there to the end.
		while (from > 0 && minutes.kData[from].time > last.time) {
			from--;
		}
		for (int i = from; i < minutes.Count; i++) {
			high = Math.max(high, minutes.kData[i].high);
		}
		assertEquals(minutes.kData[from].open, last.open, 1e-9);
		assertEquals(minutes.kData[minutes.Count - 1].close, last.close, 1e-9);
		assertEquals(high, last.high, 1e-9);
		// The month tab must yield at least one bar.
		assertTrue(kLines(charts, R.id.tab_diagram_month).mKData.Count >= 1);
	}

	@Test
	public void movingAveragesAndMacdFollowTheCloses() {
		HisKData k = kLines(charts(), R.id.tab_diagram_min_one).mKData;
		double sum = 0;
		for (int i = 5; i < 10; i++) {
			sum += k.kData[i].close;
		}
		// kMA1 is a five-close average: index 9 averages closes 5 to 9, and index 3, with only
		// four closes, stays 0.
		assertEquals(sum / 5, k.kData[9].kMA1, 1e-6);
		assertEquals(0, k.kData[3].kMA1, 0);
		double change = k.kData[1].close - k.kData[0].close;
		// Both exponential averages start at the first close, with factors 2/13 and 2/27, and the
		// dif is their gap: a change of 10 gives 1.5385 - 0.7407 = 0.7977.
		double dif = change * 2 / 13 - change * 2 / 27;
		assertEquals(dif, k.kData[1].kDif, 1e-9);
		// The signal line takes 2/10 of the dif, and the MACD bar is twice the gap: for that
		// change, 2 * (0.7977 - 0.1595) = 1.2764.
		assertEquals(2 * (dif - dif * 2 / 10), k.kData[1].kMacd, 1e-9);
	}

	@Test
	public void dragZoomAndSelectMoveTheWindow() {
		DiagramActivity charts = charts();
		RangeDiagram range = kLines(charts, R.id.tab_diagram_min_one);
		// The window opens on the newest bars.
		assertEquals(range.mKData.Count - range.getDisplayCount(), range.getDisplayIndex());
		int index = range.getDisplayIndex();
		float bar = (float) range.getWidth() / range.getDisplayCount();
		touch(range, MotionEvent.ACTION_DOWN, 10, 50);
		// Dragging right by 35 bar widths plus one pixel must move the window 35 bars back.
		touch(range, MotionEvent.ACTION_MOVE, 10 + bar * 35 + 1, 50);
		touch(range, MotionEvent.ACTION_UP, 10 + bar * 35 + 1, 50);
		assertEquals(index - 35, range.getDisplayIndex());
		// Spreading two fingers from 40 to 100 pixels apart must leave 26 bars visible.
		pinch(range, 40, 100);
		assertEquals(26, range.getDisplayCount());
		// A tap near the right edge selects the last visible bar, whose close and date the screen
		// then shows.
		touch(range, MotionEvent.ACTION_DOWN, range.getWidth() - 2, 50);
		touch(range, MotionEvent.ACTION_UP, range.getWidth() - 2, 50);
		KUnit selected = range.mKData.kData[range.getDisplayIndex() + range.getDisplayCount() - 1];
		assertEquals(selected.str_close, text(charts, R.id.textview_diagram_close));
		assertEquals(selected.getDate(), text(charts, R.id.textview_diagram_date));
	}

	/** Two fingers moving apart from the distance from to the distance to. */
	private static void pinch(View view, float from, float to) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 100;
		at[0].y = at[1].y = 50;
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, 100, 50);
		// The second finger goes down from pixels right of the first, with its pointer index
		// shifted into the action, and then moves to to pixels.
		for (float[] step : new float[][] { { MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from }, { MotionEvent.ACTION_MOVE, to } }) {
			at[1].x = 100 + step[1];
			MotionEvent event = MotionEvent.obtain(t, t, (int) step[0], 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		touch(view, MotionEvent.ACTION_UP, 100, 50);
	}

	@Test
	public void theArrowsStepThroughTheGoodsUpToEitherEnd() {
		DiagramActivity charts = charts();
		charts.findViewById(R.id.imageview_arrow_previous).performClick();
		// At the first goods the previous arrow only shows a toast. Two steps forward reach the
		// third and last goods, where next shows the other end's toast.
		assertEquals("已是到最前", toast());
		charts.findViewById(R.id.imageview_arrow_next).performClick();
		charts.findViewById(R.id.imageview_arrow_next).performClick();
		assertEquals("现货铂金", text(charts, R.id.textview_diagram_goods_name));
		charts.findViewById(R.id.imageview_arrow_next).performClick();
		assertEquals("已到最后", toast());
	}
}
