/*
 * Robolectric tests of the deposit and withdrawal form and of its records screen, reached from the
 * main screen's menu and checked against the shared Exchange engine. Each test starts from
 * mainScreen(), fills the form through apply, and checks what submit reports, a dialog text, or
 * the balance Exchange gives back. Balances start at 202795.54; the rejected-application test
 * shows that figure unchanged.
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
public class InOutTest {

	/**
	 * Fills the amount and then the funds password, presses submit, and returns what the submit
	 * helper reports, such as a validation message or the success text.
	 */
	private static String apply(InOutMoneryActivity form, String amount, String password) {
		text(form, R.id.edittext_inout_amount, amount);
		text(form, R.id.edittext_funds_password, password);
		return submit(form.findViewById(R.id.btnSubmit));
	}

	@Test
	public void aDepositAndAWithdrawalChangeTheBalance() {
		MainActivity5 main = mainScreen();
		InOutMoneryActivity form = (InOutMoneryActivity) menu(main, R.id.leftmenu_inont_monery);
		assertEquals("建设银行", text(form, R.id.textview_inout_bank));
		assertEquals("入金申请已提交", apply(form, "5000", "123456"));
		assertTrue(form.isFinishing());
		// 5000 deposited onto 202795.54 gives 207795.54.
		assertEquals("207795.54", Exchange.get().getFundBalance());
		form = (InOutMoneryActivity) menu(main, R.id.leftmenu_inont_monery);
		form.findViewById(R.id.radiobutton_out).performClick();
		idle();
		// Choosing the withdrawal radio button shows the withdrawable amount, which here equals
		// the whole balance after the deposit.
		assertEquals("207795.54", text(form, R.id.textview_out_amount));
		assertEquals("出金申请已提交", apply(form, "1000", "123456"));
		// 207795.54 less the 1000 withdrawn.
		assertEquals("206795.54", Exchange.get().getFundBalance());
	}

	@Test
	public void theChannelIsChosenAmongTheAccounts() {
		InOutMoneryActivity form = (InOutMoneryActivity) menu(mainScreen(), R.id.leftmenu_inont_monery);
		form.findViewById(R.id.textview_inout_bank).performClick();
		ChannelActivity channels = (ChannelActivity) AppStart.follow(form);
		ListView list = (ListView) channels.findViewById(R.id.zlListView);
		// A channel row reads bank, account number, holder and signing state. Clicking position 1
		// makes the second channel the form's bank.
		assertEquals("建设银行 6227001234567890 公司 已签约", rows(list).get(0));
		list.performItemClick(null, 1, 1);
		AppStart.back(channels, form);
		assertEquals("人工出入金", text(form, R.id.textview_inout_bank));
		assertEquals("入金申请已提交", apply(form, "300", "123456"));
	}

	@Test
	public void theFormAndTheEngineCheckAnApplication() {
		InOutMoneryActivity form = (InOutMoneryActivity) menu(mainScreen(), R.id.leftmenu_inont_monery);
		assertEquals("金额不正确", apply(form, "", "123456"));
		assertEquals("金额必须大于0", apply(form, "0", "123456"));
		assertEquals("请输入资金密码", apply(form, "100", ""));
		// A wrong funds password passes the form's own checks, so the refusal comes back from the
		// engine as a dialog rather than as submit's message.
		apply(form, "100", "000000");
		assertEquals("资金密码错误", dialogText());
		form.findViewById(R.id.radiobutton_out).performClick();
		apply(form, "300000", "123456");
		assertEquals("出金金额超过可出金额", dialogText());
		// Neither rejected application moved the balance.
		assertEquals("202795.54", Exchange.get().getFundBalance());
	}

	@Test
	public void recordsShowTodayAndTheHistory() {
		MainActivity5 main = mainScreen();
		// Deposits 5000 directly through the engine, without the form, so the records screen has a
		// new entry for today.
		Exchange.get().applyInOutFundsReq('3', 5000, null, "123456", null, null, 49);
		idle();
		InOutMoneryListActivity records = (InOutMoneryListActivity) menu(main, R.id.leftmenu_query_inoutmonery);
		ListView list = (ListView) records.findViewById(R.id.zlListView);
		assertEquals("建设银行 入金 5000.00 成功", rows(list).get(0));
		((ViewGroup) records.findViewById(R.id.segmentView_fund_flow)).getChildAt(1).performClick();
		// After switching the segment to its second page, a start date is picked and the query is
		// run. The history then holds two rows, the first a deposit of 200000.00.
		pickDate(records, R.id.textview_start_date, 5);
		records.findViewById(R.id.textview_query).performClick();
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("建设银行 入金 200000.00 成功", rows.get(0));
		// A deposit made after the query leaves the rows already shown unchanged.
		Exchange.get().applyInOutFundsReq('3', 100, null, "123456", null, null, 49);
		assertEquals(rows, rows(list));
	}
}
