/*
 * Robolectric tests of notices, of the login and funds password forms, and of the version upgrade
 * check. Notice content is read from Robolectric's record of the data last loaded into the web
 * view. A notice published through Exchange later raises a banner on the main screen that opens
 * it. Password changes are checked by their effect on a later login or funds request. The upgrade
 * test logs in to a site that offers a newer version, waits for the download, and relaunches to
 * see the install offer.
 */
package com.brilaria.core.ui;

import static com.brilaria.core.ui.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.brilaria.core.AppStart;
import com.brilaria.core.Exchange;
import com.brilaria.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NoticePasswordUpgradeTest {

	@Test
	public void noticesAreListedAndReadAndANewOneIsAnnounced() {
		MainActivity5 main = mainScreen();
		NoticeListActivity list = (NoticeListActivity) menu(main, R.id.leftmenu_notice);
		ListView notices = (ListView) list.findViewById(R.id.zlListView);
		assertEquals("系统升级公告", rows(notices).get(1));
		notices.performItemClick(null, 1, 1);
		NoticeActivity notice = (NoticeActivity) AppStart.follow(list);
		// The detail screen fills its fields from queued work, so the looper is drained before
		// they are read.
		idle();
		assertEquals("2026-12-05 18:30:00", text(notice, R.id.textview_notice_time));
		String page = shadowOf((WebView) notice.findViewById(R.id.webview_notice_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("系统升级"));
		AppStart.back(notice, list);
		AppStart.back(list, main);
		// Publishing returns the notice id, which the banner later passes to the detail screen in
		// the notice extra.
		long id = Exchange.get().publishNotice("节假日安排", "<p>元旦休市三天，保证金比例上调至 20%。</p>");
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.textview_notice).getVisibility());
		main.findViewById(R.id.textview_notice).performClick();
		notice = (NoticeActivity) AppStart.follow(main);
		assertEquals(id, notice.getIntent().getLongExtra("notice", 0));
		idle();
		page = shadowOf((WebView) notice.findViewById(R.id.webview_notice_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("上调至 20%。"));
	}

	/**
	 * Fills the old, new and confirmation passwords in that order and returns what the submit
	 * helper reports.
	 */
	private static String change(ModifyPasswordActivity form, String old, String password, String confirm) {
		text(form, R.id.edittext_old_password, old);
		text(form, R.id.edittext_new_password, password);
		text(form, R.id.edittext_confirm_password, confirm);
		return submit(form.findViewById(R.id.btnSubmit));
	}

	@Test
	public void theLoginPasswordIsChangedForTheNextLogin() {
		ModifyPasswordActivity form = (ModifyPasswordActivity) menu(mainScreen(), R.id.leftmenu_update_login_password);
		assertEquals("修改密码成功!", change(form, "abc123", "xyz789", "xyz789"));
		assertTrue(form.isFinishing());
		LoginActivity login = loginScreen();
		// After the change, the old password is refused at login and the new one reaches
		// MainActivity5.
		submitLogin(login, "test01", "abc123", captcha());
		assertEquals("用户名或密码错误", toast());
		submitLogin(login, "test01", "xyz789", captcha());
		assertTrue(AppStart.follow(login) instanceof MainActivity5);
	}

	@Test
	public void theFundsPasswordIsChanged() {
		ModifyPasswordActivity form = (ModifyPasswordActivity) menu(mainScreen(), R.id.leftmenu_update_funds_password);
		assertEquals("修改资金密码", form.getTitle().toString());
		assertEquals("修改密码成功!", change(form, "123456", "654321", "654321"));
		Exchange.get().applyInOutFundsReq('3', 100, null, "654321", null, null, 49);
		// 202795.54 plus the 100 deposited with the new funds password.
		assertEquals("202895.54", Exchange.get().getFundBalance());
	}

	@Test
	public void theFormsAndTheEngineCheckANewPassword() {
		MainActivity5 main = mainScreen();
		ModifyPasswordActivity login = (ModifyPasswordActivity) menu(main, R.id.leftmenu_update_login_password);
		// Each case breaks one rule while the rest hold: an empty old password, a new one shorter
		// than 6 or longer than 10, all digits, a mismatched confirmation, and a wrong old
		// password that the engine rejects.
		assertEquals("旧登录密码不能为空！", change(login, "", "xyz789", "xyz789"));
		assertEquals("新密码长度不能少于6！", change(login, "abc123", "xyz78", "xyz78"));
		assertEquals("新密码长度不能大于10位！", change(login, "abc123", "xyz78901234", "xyz78901234"));
		assertEquals("登录密码不能全为数字", change(login, "abc123", "123456", "123456"));
		assertEquals("新密码与确认密码不一致！", change(login, "abc123", "xyz789", "xyz788"));
		assertEquals("原密码错误", change(login, "abc12", "xyz789", "xyz789"));
		AppStart.back(login, main);
		ModifyPasswordActivity funds = (ModifyPasswordActivity) menu(main, R.id.leftmenu_update_funds_password);
		// The funds form has its own rules; a new funds password must be exactly six digits.
		assertEquals("旧资金密码不能为空！", change(funds, "", "654321", "654321"));
		assertEquals("资金密码必须为6位数字", change(funds, "123456", "65432a", "65432a"));
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedAtTheNextStart() {
		LoginActivity login = (LoginActivity) start();
		// Points the saved site at one with id 3 before restarting, so the next login as test02
		// goes to that site.
		loginCfg().edit().putString("login_site", "future").putInt("login_site_id", 3).commit();
		login = (LoginActivity) start();
		submitLogin(login, "test02", "abc123", captcha());
		AppStart.follow(login);
		android.content.SharedPreferences version = RuntimeEnvironment.getApplication().getSharedPreferences("version.cfg", Context.MODE_PRIVATE);
		// waitFor polls until the downloaded version and its file name appear in version.cfg, and
		// the file must exist.
		waitFor(() -> "1.1.0".equals(version.getString("version", null)));
		assertTrue(new File(version.getString("fileName", "")).exists());
		// A new launch finds the downloaded version and offers the upgrade. Confirming starts a
		// view intent for an Android package and finishes the launcher.
		Activity launcher = AppStart.launch();
		assertEquals(launcher.getString(R.string.string_tip_upgrade), dialogText());
		answerDialog(R.id.bt_confirm);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void theSameVersionOffersNothing() {
		MainActivity5 main = mainScreen();
		assertTrue(main != null);
		// Once queued work has run, no version is recorded and the next start still opens the
		// login screen.
		idle();
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("version.cfg", Context.MODE_PRIVATE).getString("version", null));
		assertTrue(start() instanceof LoginActivity);
	}
}
