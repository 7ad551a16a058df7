/*
 * Tests the positions tab under Robolectric against the Exchange singleton. positions() opens two
 * market orders and switches to the tab. details() clicks a row and builds, through
 * AppStart.follow, the screen that click starts. handle() goes one step further into
 * HandlerOrderActivity. Each test asserts on the rendered rows and fields and on the Exchange's
 * own figures. Going back uses AppStart.back, which hands on any result and restarts the screen
 * underneath, so that screen's lists are read after it resumes.
 */
package com.brilaria.core.ui;

import static com.brilaria.core.ui.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brilaria.core.AppStart;
import com.brilaria.core.Exchange;
import com.brilaria.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionTest {

	/** The main screen on the positions tab, after a buy of 2 AG and a sell of 1 AU. */
	private static MainActivity5 positions() {
		MainActivity5 main = mainScreen();
		// Arguments are (code, mode, lots, take-profit, stop-loss, deviation). Exchange.checkStops
		// skips stops of 0 or less, and openNewMakertOrder ignores the deviation.
		Exchange.get().openNewMakertOrder("AG", '1', 2, 0, 0, -1);
		Exchange.get().openNewMakertOrder("AU", '2', 1, 0, 0, -1);
		// Exchange posts each order's answer to the main looper instead of calling back at once,
		// so the queue has to run before the tab lists the positions.
		idle();
		main.findViewById(R.id.tab_order).performClick();
		return main;
	}

	private static ListView list(MainActivity5 main) {
		return (ListView) main.findViewById(R.id.jcListView);
	}

	private static DetailsHoldOrderActivity details(MainActivity5 main, int row) {
		// The row index serves as both the position and the id of the click.
		list(main).performItemClick(null, row, row);
		// follow hands back main itself when no screen starts within its wait, and this cast then
		// fails with a ClassCastException.
		return (DetailsHoldOrderActivity) AppStart.follow(main);
	}

	/** Opens HandlerOrderActivity from the details with a button and submits its form confirmed. */
	private static HandlerOrderActivity handle(DetailsHoldOrderActivity details, int button, int field, String value) {
		details.findViewById(button).performClick();
		HandlerOrderActivity handler = (HandlerOrderActivity) AppStart.follow(details);
		text(handler, field, value);
		submit(handler.findViewById(R.id.btnMarketSubmit));
		return handler;
	}

	@Test
	public void positionsShowTheirFiguresAndFollowTheQuote() {
		MainActivity5 main = positions();
		// Two position rows plus a last row with the total lots.
		assertEquals(3, rows(list(main)).size());
		String row = rows(list(main)).get(0);
		assertTrue(row, row.contains("现货白银 买 2手") && row.contains("5608 5608 56 00 浮动亏损 -240.00"));
		// 2 + 1 lots, formatted with two decimals as getOrderHoldTotalAmount does.
		assertEquals("3.00", rows(list(main)).get(2));
		// A buy is valued at the bid. Raising the bid from 5600 to 5620 adds 20 × 2 lots × unit to
		// floating(), which turns -240.00 into 360.00.
		Exchange.get().moveQuote("AG", 5620);
		assertTrue(rows(list(main)).get(0).contains("360.00"));
	}

	@Test
	public void detailsShowThePosition() {
		// Row 1 is the AU sell, listed second because the orders map keeps insertion order.
		DetailsHoldOrderActivity details = details(positions(), 1);
		assertEquals("现货黄金", text(details, R.id.textview_goods_name));
		assertEquals("卖", text(details, R.id.textview_buy_or_sell));
		assertEquals("450.00", text(details, R.id.textview_open_price));
		assertEquals("450.50", text(details, R.id.textview_with_close_price));
		// A sell is valued at the ask, so the 0.50 gap between 450.50 and 450.00 on one sold lot
		// is a loss.
		assertEquals("-500.00", text(details, R.id.textview_order_fpl));
		assertEquals("45000.00", text(details, R.id.textview_bail));
	}

	@Test
	public void aPartialCloseBooksItsProfitAndLeavesTheRest() {
		MainActivity5 main = positions();
		// The quote is moved before the details open, so the close is priced at 5620.
		Exchange.get().moveQuote("AG", 5620);
		DetailsHoldOrderActivity details = details(main, 0);
		// Closes 1 of the 2 AG lots. closePosition books (5620 − 5608) × 1 lot × unit as profit
		// and leaves the position Part_Close.
		HandlerOrderActivity handler = handle(details, R.id.btnMakrtClose, R.id.edittext_open_qty, "1");
		assertTrue(handler.isFinishing());
		AppStart.back(handler, details);
		assertTrue(details.isFinishing());
		AppStart.back(details, main);
		assertTrue(rows(list(main)).get(0).contains("现货白银 买 1手"));
		assertEquals(1, Exchange.get().getCloseOrderCount());
		// getCloseOrderTicks joins the ids with commas, so parseLong works only while exactly one
		// order closed today.
		assertEquals("180.00", Exchange.get().getOrderOpenClosePl(Long.parseLong(Exchange.get().getCloseOrderTicks())));
		assertEquals("202570.95", Exchange.get().getFundBalance());
	}

	@Test
	public void stopLossAndTakeProfitAreChangedAndCleared() {
		MainActivity5 main = positions();
		DetailsHoldOrderActivity details = details(main, 0);
		details.findViewById(R.id.btnUpdateSLPrice).performClick();
		HandlerOrderActivity handler = (HandlerOrderActivity) AppStart.follow(details);
		// For a buy the form shows the stop-loss bound, which is the bid less slPt points, as
		// calcMarketHint computes it.
		assertEquals("5590", text(handler, R.id.textview_sl_price));
		text(handler, R.id.edittext_sl_price, "5500");
		text(handler, R.id.edittext_tp_price, "5700");
		handler.findViewById(R.id.btnMarketSubmit).performClick();
		answerDialog(R.id.bt_confirm);
		AppStart.back(handler, details);
		AppStart.back(details, main);
		details = details(main, 0);
		assertEquals("5500", text(details, R.id.edittext_sl_price));
		assertEquals("5700", text(details, R.id.edittext_tp_price));
		handle(details, R.id.btnUpdateTPPrice, R.id.edittext_tp_price, "");
		// The first held id is AG's, since it was opened first. An empty take-profit reaches
		// modifyOrder as a cleared value, and optionalPrice renders a take-profit of 0 or less as
		// "".
		assertEquals("", Exchange.get().getOrderTpPrice(Long.parseLong(Exchange.get().getHoldOrderTicks().split(",")[0])));
	}

	@Test
	public void theCloseScreenShowsTheQuoteAndRefusesAnEmptyQuantity() {
		positions();
		long ticket = Long.parseLong(Exchange.get().getHoldOrderTicks().split(",")[0]);
		// Built straight from an intent carrying the ticket, without going through the details
		// screen.
		CloseOrderActivity close = org.robolectric.Robolectric.buildActivity(CloseOrderActivity.class,
				new android.content.Intent().putExtra("ticket", ticket)).setup().get();
		assertEquals("5600", text(close, R.id.textview_price));
		assertEquals(Exchange.get().getRealTime("AG"), text(close, R.id.textview_price_time));
		text(close, R.id.edittext_open_qty, "");
		close.findViewById(R.id.btnSubmit).performClick();
		assertEquals("手数不正确", toast());
		// Both positions remain, so the empty quantity never reached closeOrder.
		assertEquals(2, Exchange.get().getHoldOrderCount());
	}

	@Test
	public void theFormsAndTheEngineCheckCloseAndChange() {
		DetailsHoldOrderActivity details = details(positions(), 0);
		// "0" and the later "x" are refused by the form with a toast. "3" and "5600" reach the
		// engine and come back as dialogs.
		handle(details, R.id.btnMakrtClose, R.id.edittext_open_qty, "0");
		assertEquals("手数不正确", toast());
		HandlerOrderActivity handler = handle(details, R.id.btnMakrtClose, R.id.edittext_open_qty, "3");
		// closePosition refuses more lots than the position holds, and the handler stays open on
		// that answer.
		assertEquals("平仓手数大于持仓手数", dialogText());
		assertTrue(!handler.isFinishing());
		handle(details, R.id.btnUpdateSLPrice, R.id.edittext_sl_price, "x");
		assertEquals("输入止盈价错误", toast());
		// A buy's stop-loss must be at or below the bid less slPt points, so 5600 fails
		// checkStops.
		handle(details, R.id.btnUpdateSLPrice, R.id.edittext_sl_price, "5600");
		assertEquals("止损价格不符合要求", dialogText());
		assertEquals(2, Exchange.get().getHoldOrderCount());
	}
}
