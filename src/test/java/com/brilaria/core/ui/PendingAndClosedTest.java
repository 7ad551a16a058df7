/*
 * Robolectric tests of pending limit orders and closed orders: listing and refreshing, the detail
 * screen, changing or cancelling a pending order through the handler screen, and closed-order
 * details. Orders are placed directly through Exchange. The screens are then opened from the More
 * tab and followed row by row through ZLActivityList. After a cancel, the frozen margin is checked
 * in the engine.
 */
package com.brilaria.core.ui;

import static com.brilaria.core.ui.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.brilaria.core.AppStart;
import com.brilaria.core.Exchange;
import com.brilaria.core.R;
import com.brilaria.core.ui.widget.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingAndClosedTest {

	/**
	 * Opens a More tab entry and wraps the started screen together with its list.
	 */
	private static ZLActivityList open(MainActivity5 main, int entry) {
		return new ZLActivityList(more(main, entry));
	}

	/** A list screen with its list. */
	private static final class ZLActivityList {
		final com.brilaria.app.ZLActivity screen;
		final ListView list;

		ZLActivityList(android.app.Activity screen) {
			this.screen = (com.brilaria.app.ZLActivity) screen;
			this.list = (ListView) screen.findViewById(R.id.zlListView);
		}

		/**
		 * Clicks the row at a position and returns the activity that the click started from this
		 * screen.
		 */
		android.app.Activity row(int row) {
			list.performItemClick(null, row, row);
			return AppStart.follow(screen);
		}
	}

	/** The main screen after a buy limit of 1 AG at 5590 and a sell stop of 2 AG at 5580. */
	private static MainActivity5 pending() {
		MainActivity5 main = mainScreen();
		Exchange.get().openNewLimitOrder("AG", '3', 5590, 0, 0, 1, '2', null);
		Exchange.get().openNewLimitOrder("AG", '6', 5580, 0, 0, 2, '2', null);
		idle();
		return main;
	}

	/**
	 * Presses a button on the details screen, follows to the handler and enters the price if one
	 * is given, then submits. A null price leaves the handler's field as it is.
	 */
	private static HandlerOrderActivity submitLimit(DetailsLimitOrderActivity details, int button, String price) {
		details.findViewById(button).performClick();
		HandlerOrderActivity handler = (HandlerOrderActivity) AppStart.follow(details);
		if (price != null) {
			text(handler, R.id.edittext_price, price);
		}
		submit(handler.findViewById(R.id.btnLimitSubmit));
		return handler;
	}

	@Test
	public void pendingOrdersAreListedAndRefreshed() {
		ZLActivityList orders = open(pending(), R.id.leftmenu_limit_order);
		assertEquals(2, rows(orders.list).size());
		// A row reads ticket, goods, direction, lots and price. The engine assigns the ticket, so
		// only its digits are matched.
		assertTrue(rows(orders.list).get(1), rows(orders.list).get(1).matches("\\d+ 现货白银 卖 2 5580"));
		PullToRefreshLayout refresh = (PullToRefreshLayout) ((View) orders.list).getParent();
		pull(refresh);
		idle();
		assertEquals(PullToRefreshLayout.DONE, refresh.getState());
		// After a refresh, 16 seconds of looper time leave the success text on the header.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
		assertEquals("刷新成功", ((android.widget.TextView) refresh.getChildAt(0)).getText().toString());
	}

	@Test
	public void detailsShowThePendingOrder() {
		DetailsLimitOrderActivity details = (DetailsLimitOrderActivity) open(pending(), R.id.leftmenu_limit_order).row(0);
		assertEquals("限价买入", text(details, R.id.textview_limit_type));
		assertEquals("未成交", text(details, R.id.textview_limit_status));
		assertEquals("5590", text(details, R.id.textview_limit_price));
		// 1.5 times the 5590 price for one lot.
		assertEquals("8385.00", text(details, R.id.textview_bail));
	}

	@Test
	public void aPendingOrderIsChanged() {
		DetailsLimitOrderActivity details = (DetailsLimitOrderActivity) open(pending(), R.id.leftmenu_limit_order).row(0);
		details.findViewById(R.id.btnUpdatePrice).performClick();
		HandlerOrderActivity handler = (HandlerOrderActivity) AppStart.follow(details);
		assertEquals("5590", text(handler, R.id.edittext_price));
		text(handler, R.id.edittext_price, "5580");
		text(handler, R.id.edittext_tp_price, "5650");
		// The change goes through after the confirmation dialog is accepted. The handler then
		// finishes, and the details screen shows the new limit and take-profit prices.
		handler.findViewById(R.id.btnLimitSubmit).performClick();
		answerDialog(R.id.bt_confirm);
		assertTrue(handler.isFinishing());
		AppStart.back(handler, details);
		assertEquals("5580", text(details, R.id.textview_limit_price));
		assertEquals("5650", text(details, R.id.textview_tp_price));
	}

	@Test
	public void aCancelledOrderLeavesTheListAndFreesItsMargin() {
		ZLActivityList orders = open(pending(), R.id.leftmenu_limit_order);
		DetailsLimitOrderActivity details = (DetailsLimitOrderActivity) orders.row(0);
		// Cancelling the buy limit finishes the details screen and leaves the sell stop. Its 2
		// lots at 5580 freeze 16740.00, which is 1.5 times their value.
		HandlerOrderActivity handler = submitLimit(details, R.id.btnMakrtClose, null);
		AppStart.back(handler, details);
		assertTrue(details.isFinishing());
		AppStart.back(details, orders.screen);
		assertEquals(1, rows(orders.list).size());
		assertEquals("16740.00", Exchange.get().getFundFreeze());
	}

	@Test
	public void theFormAndTheEngineCheckTheNewPrice() {
		DetailsLimitOrderActivity details = (DetailsLimitOrderActivity) open(pending(), R.id.leftmenu_limit_order).row(0);
		submitLimit(details, R.id.btnUpdatePrice, "x");
		// The form stops a non-numeric price with a toast. 5605 passes the form, and the engine
		// refuses it in a dialog.
		assertEquals("输入价格错误", toast());
		submitLimit(details, R.id.btnUpdatePrice, "5605");
		assertEquals("挂单价格不符合要求", dialogText());
	}

	@Test
	public void closedOrdersAreListedWithTheirDetails() {
		MainActivity5 main = mainScreen();
		Exchange.get().openNewMakertOrder("AU", '2', 1, 0, 0, -1);
		Exchange.get().moveQuote("AU", 447.50);
		// Opens 1 AU, drops the quote to 447.50 and closes it by its ticket; the close is recorded
		// at 448.00 against an open price of 450.00.
		Exchange.get().closeOrder(Long.parseLong(Exchange.get().getHoldOrderTicks()), 1, 0, -1);
		idle();
		ZLActivityList closed = open(main, R.id.leftmenu_close_order);
		assertTrue(rows(closed.list).get(0), rows(closed.list).get(0).matches("\\d+ 现货黄金 卖 1.0 448.00"));
		DetailsCloseOrderActivity details = (DetailsCloseOrderActivity) closed.row(0);
		assertEquals("450.00", text(details, R.id.textview_open_price));
		assertEquals("448.00", text(details, R.id.textview_close_price));
		// The two profit fields differ by 270.00.
		assertEquals("2000.00", text(details, R.id.textview_openclose_pl));
		assertEquals("1730.00", text(details, R.id.textview_close_pl));
	}
}
