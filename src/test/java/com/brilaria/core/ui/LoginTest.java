/*
 * Robolectric tests of the login flow: choosing a site line through the search screen, the order
 * of the form checks, the captcha, and the switch that keeps the password in the login
 * configuration. A login screen from start() is refused with the add-a-site toast, while
 * loginScreen() gives one whose logins reach the engine. The search screen's result is passed to
 * the login screen by hand through Robolectric's shadows.
 */
package com.brilaria.core.ui;

import static com.brilaria.core.ui.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.brilaria.core.R;
import com.brilaria.core.ui.widget.UISwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void startOpensLoginWithTheDefaultSite() {
		assertTrue(start() instanceof LoginActivity);
		// The default site is stored by name, with id -1.
		assertEquals("demo", loginCfg().getString("login_site", null));
		assertEquals(-1, loginCfg().getInt("login_site_id", 0));
	}

	/**
	 * Opens the site search from the login screen and submits the query. Results arrive later, so
	 * callers poll with waitFor.
	 */
	private FindSiteActivity findSite(LoginActivity login, String query) {
		login.findViewById(R.id.textview_add_host).performClick();
		FindSiteActivity find = (FindSiteActivity) com.brilaria.core.AppStart.follow(login);
		((SearchView) find.findViewById(R.id.searchview_edittext)).setQuery(query, true);
		return find;
	}

	@Test
	public void aFoundSiteLineIsChosenForLogin() {
		LoginActivity login = (LoginActivity) start();
		FindSiteActivity find = findSite(login, "demo");
		ListView list = (ListView) find.findViewById(R.id.zlListView);
		// The demo site gives two rows, and clicking position 1 picks the second.
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		ShadowActivity shadow = shadowOf(find);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// Hands the search screen's result code and intent to the login screen. The login screen
		// then shows the picked line and loads the site's logo.
		shadowOf(login).receiveResult(find.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		assertEquals("联通线路", text(login, R.id.textview_add_host));
		assertNotNull(((ImageView) login.findViewById(R.id.imgageview_logo)).getDrawable());
	}

	@Test
	public void aSiteWithoutLinesListsNone() {
		FindSiteActivity find = findSite((LoginActivity) start(), "demo");
		ListView list = (ListView) find.findViewById(R.id.zlListView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		((SearchView) find.findViewById(R.id.searchview_edittext)).setQuery("closed", true);
		// The list empties for a site without lines instead of keeping the earlier two rows.
		waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void anUnknownSiteIsNotFound() {
		findSite((LoginActivity) start(), "nosuch");
		// An unknown site ends in the search-timeout toast rather than in an empty list.
		waitFor(() -> "搜索站点超时，请重新再试！".equals(toast()));
	}

	@Test
	public void loginChecksTheFormFirst() {
		LoginActivity noSite = (LoginActivity) start();
		// Each submission breaks one field, so the toast names the first failing check. The checks
		// run in order: site, user name, password, then captcha.
		submitLogin(noSite, "test01", "abc123", captcha());
		assertEquals("请添加站点后再登录", toast());
		LoginActivity login = loginScreen();
		submitLogin(login, "", "abc123", captcha());
		assertEquals("用户名不能为空", toast());
		submitLogin(login, "test01", "", captcha());
		assertEquals("密码不能为空", toast());
		submitLogin(login, "test01", "abc123", "");
		assertEquals("验证码不正确", toast());
	}

	@Test
	public void aWrongPasswordShowsTheEngineError() {
		LoginActivity login = loginScreen();
		submitLogin(login, "test01", "wrong1", captcha());
		assertEquals("用户名或密码错误", toast());
		// After the engine refuses a login, the captcha entry is cleared and the button is enabled
		// again for a retry.
		assertEquals("", text(login, R.id.edittext_logincode));
		assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
	}

	@Test
	public void loginOpensTheMainScreen() {
		assertNotNull(mainScreen());
	}

	@Test
	public void tappingTheCaptchaDrawsANewCode() {
		LoginActivity login = loginScreen();
		ImageView image = (ImageView) login.findViewById(R.id.imageview_vail_code);
		Object before = ((BitmapDrawable) image.getDrawable()).getBitmap();
		String old = captcha();
		// A new captcha may repeat the old code, so the test keeps tapping until the code differs.
		// The old code must then be refused.
		do {
			image.performClick();
		} while (old.equals(captcha()));
		assertNotSame(before, ((BitmapDrawable) image.getDrawable()).getBitmap());
		submitLogin(login, "test01", "abc123", old);
		assertEquals("验证码不正确", toast());
	}

	@Test
	public void theSwitchDecidesWhetherThePasswordIsKept() {
		LoginActivity login = loginScreen();
		((UISwitch) login.findViewById(R.id.switch_save_password)).setChecked(true);
		submitLogin(login, "test01", "abc123", captcha());
		assertEquals("abc123", loginCfg().getString("login_pass", null));
		// The assertion requires the backup flag to be off while the password is kept in
		// preferences.
		assertEquals(0, login.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_ALLOW_BACKUP);
		LoginActivity next = (LoginActivity) start();
		assertEquals("test01", text(next, R.id.edittext_loginuserid));
		assertEquals("abc123", text(next, R.id.edittext_loginpassword));
		// The next start restores the user, the password, the line name and the switch from the
		// saved configuration.
		assertEquals("电信线路", text(next, R.id.textview_add_host));
		assertTrue(((UISwitch) next.findViewById(R.id.switch_save_password)).isChecked());
		((UISwitch) next.findViewById(R.id.switch_save_password)).setChecked(false);
		submitLogin(next, "test01", "abc123", captcha());
		// Turning the switch off and logging in again blanks the stored password, and later starts
		// show the switch off.
		assertEquals("", loginCfg().getString("login_pass", null));
		assertFalse(((UISwitch) ((LoginActivity) start()).findViewById(R.id.switch_save_password)).isChecked());
	}
}
