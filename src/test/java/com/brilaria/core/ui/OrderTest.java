/*
 * Robolectric tests of the order screen's pages: market open on page 0, limit open on page 1 and
 * fast close on page 2, plus switching goods with the arrows and the picker. Fields are looked up
 * inside one page's fragment, because ids such as btnSubmit are reached per page. Each outcome is
 * checked both as the submit message and in the engine's state: balance, frozen margin, positions
 * or pending orders.
 */
package com.brilaria.core.ui;

import static com.brilaria.core.ui.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilaria.core.AppStart;
import com.brilaria.core.Exchange;
import com.brilaria.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** The order screen from the More tab, on the entry's page. */
	static OpenOrderActivity orderScreen(MainActivity5 main, int entry) {
		return (OpenOrderActivity) more(main, entry);
	}

	/**
	 * The page index selects a fragment whose view must already exist; the id is then found within
	 * that page only.
	 */
	static View page(OpenOrderActivity order, int page, int id) {
		return order.fragments[page].getView().findViewById(id);
	}

	static void set(OpenOrderActivity order, int page, int id, String text) {
		((TextView) page(order, page, id)).setText(text);
	}

	static String submit(OpenOrderActivity order, int page) {
		return App.submit(page(order, page, R.id.btnSubmit));
	}

	@Test
	public void aMarketOrderOpensAPositionAtTheQuote() {
		MainActivity5 main = mainScreen();
		OpenOrderActivity order = orderScreen(main, R.id.leftmenu_market_open_order);
		assertEquals("现货白银", text(order, R.id.textview_goods_name));
		// Tapping the quantity opens a number-pad dialog. Its digit, backspace and confirm buttons
		// are pressed through answerDialog, and the confirmed number lands in the field.
		page(order, 0, R.id.edittext_open_qty).performClick();
		answerDialog(R.id.button_9);
		assertEquals("100", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.edittext_number)).getText().toString());
		answerDialog(R.id.button_lost);
		answerDialog(R.id.bt_confirm);
		assertEquals("99", ((TextView) page(order, 0, R.id.edittext_open_qty)).getText().toString());
		set(order, 0, R.id.edittext_open_qty, "1");
		// The add button steps the quantity from 1 to 2, so the position opens as 2 lots at the
		// quote of 5608.
		page(order, 0, R.id.button_add).performClick();
		assertEquals("提交成功", submit(order, 0));
		assertTrue(order.isFinishing());
		AppStart.back(order, main);
		main.findViewById(R.id.tab_order).performClick();
		String row = rows((android.widget.ListView) main.findViewById(R.id.jcListView)).get(0);
		assertTrue(row, row.contains("现货白银 买 2手") && row.contains("5608"));
		// The balance falls by 134.59 from 202795.54.
		assertEquals("202660.95", Exchange.get().getFundBalance());
	}

	@Test
	public void theMarketFormAndTheEngineCheckAnOrder() {
		OpenOrderActivity order = orderScreen(mainScreen(), R.id.leftmenu_market_open_order);
		set(order, 0, R.id.edittext_open_qty, "0");
		assertEquals("手数不正确", submit(order, 0));
		set(order, 0, R.id.edittext_open_qty, "100");
		// 100 lots exceed the available margin. 1 lot passes that check, but with a stop loss of
		// 5595 the order is refused.
		assertEquals("可用保证金不足", submit(order, 0));
		set(order, 0, R.id.edittext_open_qty, "1");
		((CheckBox) page(order, 0, R.id.checkbox_sl)).setChecked(true);
		set(order, 0, R.id.edittext_sl_price, "5595");
		assertEquals("止损价格不符合要求", submit(order, 0));
		// None of the rejected orders opened a position.
		assertEquals(0, Exchange.get().getHoldOrderCount());
	}

	@Test
	public void aLimitOrderIsBookedWithItsMarginFrozen() {
		MainActivity5 main = mainScreen();
		OpenOrderActivity order = orderScreen(main, R.id.leftmenu_limit_open_order);
		assertEquals("≤", ((TextView) page(order, 1, R.id.textview_price_dir)).getText().toString());
		set(order, 1, R.id.edittext_price, "5590");
		((CheckBox) page(order, 1, R.id.checkBox_vail_date)).setChecked(true);
		page(order, 1, R.id.textview_vail_date).performClick();
		// The validity date comes from the scroller picker's popup; submitting it unchanged writes
		// a date in yyyy-MM-dd form.
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.brilaria.scrollerpicker.R.id.submit).performClick();
		String until = ((TextView) page(order, 1, R.id.textview_vail_date)).getText().toString();
		assertTrue(until, until.matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("提交成功", submit(order, 1));
		// 8385.00 is 1.5 times the 5590 price for the single lot, and the booked order keeps the
		// entered price.
		assertEquals("8385.00", Exchange.get().getFundFreeze());
		long ticket = Long.parseLong(Exchange.get().getLimitOrderTicks());
		assertEquals("5590", Exchange.get().getOrderPrice(ticket));
	}

	@Test
	public void theLimitFormAndTheEngineCheckThePrice() {
		OpenOrderActivity order = orderScreen(mainScreen(), R.id.leftmenu_limit_open_order);
		set(order, 1, R.id.edittext_price, "-1");
		assertEquals("价格不能小于0", submit(order, 1));
		set(order, 1, R.id.edittext_price, "5605");
		// 5605 is refused for this limit order, and neither attempt books anything.
		assertEquals("挂单价格不符合要求", submit(order, 1));
		assertEquals(0, Exchange.get().getLimitOrderCount());
	}

	@Test
	public void fastCloseClosesTheGoodsPositions() {
		MainActivity5 main = mainScreen();
		// Opens 2 AG through the engine and moves the quote, so fast close offers all 2 lots.
		// Closing 1 leaves 1 in the Buy direction, and a second submit closes the rest.
		Exchange.get().openNewMakertOrder("AG", '1', 2, 0, 0, -1);
		Exchange.get().moveQuote("AG", 5620);
		OpenOrderActivity order = orderScreen(main, R.id.leftmenu_market_close_goods);
		assertEquals("2", ((TextView) page(order, 2, R.id.edittext_qty)).getText().toString());
		set(order, 2, R.id.edittext_qty, "1");
		assertEquals("提交成功", submit(order, 2));
		assertEquals("1", Exchange.get().getOrderGoodsAmount("AG", com.brilaria.core.OrderDirection.Buy.value()));
		AppStart.back(order, main);
		order = orderScreen(main, R.id.leftmenu_market_close_goods);
		assertEquals("提交成功", submit(order, 2));
		assertEquals(0, Exchange.get().getHoldOrderCount());
		// The balance ends 225.41 above the starting 202795.54.
		assertEquals("203020.95", Exchange.get().getFundBalance());
	}

	@Test
	public void theArrowsAndThePickerChangeTheGoods() {
		OpenOrderActivity order = orderScreen(mainScreen(), R.id.leftmenu_market_open_order);
		// The first goods hides the left arrow and the last goods hides the right one. Picking the
		// third entry selects the last goods and shows 1.0 in the quantity field.
		assertEquals(View.INVISIBLE, order.findViewById(R.id.imageview_left_up).getVisibility());
		order.findViewById(R.id.imageview_right_down).performClick();
		assertEquals("现货黄金", text(order, R.id.textview_goods_name));
		assertEquals("450.", text(order, R.id.textview_sell));
		order.findViewById(R.id.textview_goods_name).performClick();
		View picker = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((com.brilaria.widget.WheelView) picker.findViewById(com.brilaria.scrollerpicker.R.id.wheelview_select_pick)).setCurrentItem(2);
		picker.findViewById(com.brilaria.scrollerpicker.R.id.submit).performClick();
		assertEquals("现货铂金", text(order, R.id.textview_goods_name));
		assertEquals(View.INVISIBLE, order.findViewById(R.id.imageview_right_down).getVisibility());
		assertEquals("1.0", ((TextView) page(order, 0, R.id.edittext_open_qty)).getText().toString());
	}
}
