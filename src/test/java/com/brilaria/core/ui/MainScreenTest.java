/*
 * Robolectric tests of the main screens: the quote list tied to the engine's price feed, choosing
 * which goods are quoted, tabs, side menus, pull to refresh, exit confirmation, forced logout, and
 * the older MainActivity. Each test reaches MainActivity5 through mainScreen(). It then drives the
 * engine through Exchange.get() to change prices, network state or the session. Results are read
 * from the views or from the intents Robolectric recorded as started.
 */
package com.brilaria.core.ui;

import static com.brilaria.core.ui.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brilaria.core.Exchange;
import com.brilaria.core.R;
import com.brilaria.core.ui.widget.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Looks the quote list up again on each call, so every check reads the current rows.
	 */
	private static ListView quotes(MainActivity5 main) {
		return (ListView) main.findViewById(R.id.zlListView);
	}

	@Test
	public void quotesFollowThePriceFeedAndOpenTheOrderScreen() {
		MainActivity5 main = mainScreen();
		List<String> rows = rows(quotes(main));
		assertEquals(3, rows.size());
		// A row starts with the goods name and two prices 8 apart. Moving the quote to 5615 gives
		// 5623 and 5615, so the moved price is the second column and the first stays 8 above it.
		assertTrue(rows.get(0), rows.get(0).startsWith("现货白银 5608 5600"));
		Exchange.get().moveQuote("AG", 5615);
		assertTrue(rows(quotes(main)).get(0).startsWith("现货白银 5623 5615"));
		quotes(main).performItemClick(null, 1, 1);
		// Clicking position 1 starts the order screen for the second goods, whose code is passed
		// in the GoodsCode extra.
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(OpenOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("AU", order.getStringExtra("GoodsCode"));
	}

	@Test
	public void theTickedGoodsAreTheQuotedOnes() {
		MainActivity5 main = mainScreen();
		main.getSupportActionBar().getCustomView().findViewById(R.id.actionview_left).performClick();
		SearchGoodsActivity search = (SearchGoodsActivity) com.brilaria.core.AppStart.follow(main);
		ListView goods = (ListView) search.findViewById(R.id.jcyhListView);
		// Ticks the third goods by giving the click a real row view. After the search screen
		// closes, only that goods is quoted, and a fresh login keeps the same single row.
		goods.performItemClick(goods.getAdapter().getView(2, null, goods), 2, 2);
		search.finish();
		com.brilaria.core.AppStart.back(search, main);
		assertEquals(Arrays.asList("现货铂金"), Arrays.asList(rows(quotes(main)).get(0).split(" ")[0]));
		assertEquals(1, rows(quotes(main)).size());
		LoginActivity login = (LoginActivity) start();
		submitLogin(login, "test01", "abc123", captcha());
		assertEquals(1, rows(quotes((MainActivity5) com.brilaria.core.AppStart.follow(login))).size());
	}

	@Test
	public void tabsAndMenusOpenTheirScreens() {
		MainActivity5 main = mainScreen();
		main.findViewById(R.id.tab_account).performClick();
		assertEquals("账户", text(main, R.id.textview_title));
		assertEquals(View.GONE, main.findViewById(R.id.actionview_left).getVisibility());
		main.findViewById(R.id.tab_more).performClick();
		main.findViewById(R.id.leftmenu_limit_open_order).performClick();
		// The limit-order entry starts the order screen through the application context and passes
		// the wanted page's tab id as an extra.
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(R.id.tab_limit_open_order, order.getIntExtra("tab", 0));
		main.findViewById(R.id.leftmenu_chart).performClick();
		assertEquals(DiagramActivity.class.getName(), started());
		main.findViewById(R.id.actionview_right).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.right_frame).getVisibility());
		main.findViewById(R.id.leftmenu_query_funds_flow).performClick();
		assertEquals(FundsFlowListActivity.class.getName(), started());
		main.findViewById(R.id.leftmenu_update_funds_password).performClick();
		Intent password = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The char '2' is widened to the int 50, so the extra must hold 50.
		assertEquals('2', password.getIntExtra("pwdtype", 0));
	}

	@Test
	public void pullingRefreshesTheAccount() {
		MainActivity5 main = mainScreen();
		main.findViewById(R.id.tab_order).performClick();
		PullToRefreshLayout refresh = (PullToRefreshLayout) ((View) main.findViewById(R.id.jcListView)).getParent();
		pull(refresh);
		// A pull stays in REFRESHING until queued work runs, then reaches DONE. After 31 seconds
		// of looper time the layout is back to INIT, with the success text still on its header.
		assertEquals(PullToRefreshLayout.REFRESHING, refresh.getState());
		idle();
		assertEquals(PullToRefreshLayout.DONE, refresh.getState());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
		assertEquals(PullToRefreshLayout.INIT, refresh.getState());
		assertEquals("刷新成功", ((android.widget.TextView) refresh.getChildAt(0)).getText().toString());
		// With the network status set to 0, the next pull ends with the failure text.
		Exchange.get().setNetStatus(0);
		pull(refresh);
		idle();
		assertEquals("刷新失败", ((android.widget.TextView) refresh.getChildAt(0)).getText().toString());
	}

	@Test
	public void backAndExitAskFirst() {
		MainActivity5 main = mainScreen();
		// Back and the exit button both ask first: cancel keeps the screen and confirm finishes
		// it.
		main.onBackPressed();
		answerDialog(R.id.bt_cancel);
		assertFalse(main.isFinishing());
		main.findViewById(R.id.btnExit).performClick();
		answerDialog(R.id.bt_confirm);
		assertTrue(main.isFinishing());
	}

	/** Its OK button ends the process (System.exit), which a test cannot take part in. */
	@Test
	public void aForcedLogoutShowsWhy() {
		MainActivity5 main = mainScreen();
		// Ending the session with true and with false shows two different dialog texts, and the
		// user name is blank afterwards.
		Exchange.get().endSession(true);
		assertEquals(main.getString(R.string.string_tip_kick_login), dialogText());
		Exchange.get().endSession(false);
		assertEquals(main.getString(R.string.string_tip_kill_login), dialogText());
		assertEquals("", Exchange.get().getUserName());
	}

	@Test
	public void theMainScreenBelowAndroid5HasTabsAndBothMenus() {
		mainScreen();
		// mainScreen() has already logged in, so the older MainActivity built here shows the same
		// three quotes.
		MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(3, rows((ListView) main.findViewById(R.id.zlListView)).size());
		main.findViewById(R.id.tab_order).performClick();
		assertEquals("持仓", text(main, R.id.textview_title));
		assertEquals(View.GONE, main.findViewById(R.id.actionview_left).getVisibility());
		main.findViewById(R.id.actionview_right).performClick();
		assertTrue(main.findViewById(R.id.btnExit).isShown());
		main.findViewById(R.id.leftmenu_notice).performClick();
		assertEquals(NoticeListActivity.class.getName(), started());
		main.findViewById(R.id.leftmenu_market_close_goods).performClick();
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(R.id.tab_close_goods, order.getIntExtra("tab", 0));
	}
}
