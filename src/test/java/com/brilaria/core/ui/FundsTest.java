/*
 * Robolectric tests of the account figures, the history order query and the fund flow, each run
 * after logging in as test01. Orders and quote moves go straight to Exchange.get(), and the tests
 * then read the screens' texts and list rows through the App helpers.
 */
package com.brilaria.core.ui;

import static com.brilaria.core.ui.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.brilaria.core.AppStart;
import com.brilaria.core.Exchange;
import com.brilaria.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FundsTest {

	@Test
	public void theAccountTabFollowsThePositionsAndTheQuote() {
		MainActivity5 main = mainScreen();
		Exchange.get().openNewMakertOrder("AG", '1', 2, 0, 0, -1);
		Exchange.get().openNewLimitOrder("AU", '3', 440, 0, 0, 1, '2', null);
		// With the AG market order open and the AU limit order pending, moving AG to 5628 sets the
		// figures checked below.
		Exchange.get().moveQuote("AG", 5628);
		main.findViewById(R.id.tab_account).performClick();
		idle();
		assertEquals("张三", text(main, R.id.textview_custom_name));
		assertEquals("202660.95", text(main, R.id.textview_balance));
		assertEquals("600.00", text(main, R.id.textview_fpl));
		// Net worth is balance plus floating profit: 202660.95 + 600.00 = 203260.95.
		assertEquals("203260.95", text(main, R.id.textview_networth));
		assertEquals("16824.00", text(main, R.id.textview_used));
		assertEquals("44000.00", text(main, R.id.textview_freeze));
		// Available is net worth less used and frozen: 203260.95 - 16824.00 - 44000.00 =
		// 142436.95. Risk is net worth over used, 12.0816, shown as 1208.16%.
		assertEquals("142436.95", text(main, R.id.textview_availablmargin));
		assertEquals("1208.16%", text(main, R.id.textview_risk));
		// The opening balance exceeds the balance by 134.59, the order fee that the fund flow test
		// reads.
		assertEquals("202795.54", text(main, R.id.textview_openbalance));
	}

	private static HistoryOrderListActivity history(MainActivity5 main) {
		return (HistoryOrderListActivity) more(main, R.id.leftmenu_history_order);
	}

	@Test
	public void historyOrdersAreQueriedByDate() {
		HistoryOrderListActivity history = history(mainScreen());
		ListView list = (ListView) history.findViewById(R.id.zlListView);
		// The default range returns one filled AU order at 2028.74, and moving the start date two
		// days back returns two orders.
		history.findViewById(R.id.textview_query).performClick();
		List<String> rows = rows(list);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("现货黄金(AU) 已成交") && rows.get(0).contains("2028.74"));
		pickDate(history, R.id.textview_start_date, 2);
		history.findViewById(R.id.textview_query).performClick();
		assertEquals(2, rows(list).size());
		// Tapping a row must open the closed-order details screen.
		list.performItemClick(null, 0, 0);
		assertEquals(DetailsCloseOrderActivity.class.getName(), started());
	}

	@Test
	public void aHistoryRangeMustNotEndBeforeItStarts() {
		HistoryOrderListActivity history = history(mainScreen());
		// An end date three days back falls before the default start date, so the query must show
		// the error dialog.
		pickDate(history, R.id.textview_end_date, 3);
		history.findViewById(R.id.textview_query).performClick();
		assertEquals("结束日期不能 < 开始日期", dialogText());
	}

	@Test
	public void theFundFlowShowsTodayAndTheHistory() {
		MainActivity5 main = mainScreen();
		Exchange.get().openNewMakertOrder("AG", '1', 2, 0, 0, -1);
		idle();
		FundsFlowListActivity flow = (FundsFlowListActivity) menu(main, R.id.leftmenu_query_funds_flow);
		ListView list = (ListView) flow.findViewById(R.id.zlListView);
		// Today's first row is the buy order fee of -134.59, leaving 202795.54 - 134.59 =
		// 202660.95.
		assertTrue(rows(list).get(0), rows(list).get(0).matches("\\d+ 买入委托手续费 -134.59 202660.95 .*"));
		((ViewGroup) flow.findViewById(R.id.segmentView_fund_flow)).getChildAt(1).performClick();
		// The second segment queries the history, whose second row is a 2300.00 position entry at
		// a balance of 202795.54.
		flow.findViewById(R.id.textview_query).performClick();
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(1), rows.get(1).matches("\\d+ 头寸 2300.00 202795.54 .*"));
		// A start date of today must be rejected, so this segment's end date is expected to fall
		// before today.
		pickDate(flow, R.id.textview_start_date, 0);
		flow.findViewById(R.id.textview_query).performClick();
		assertEquals("结束日期不能 < 开始日期", dialogText());
	}
}
