/*
 * Runs the login screen. On creation it restores the user name, an optional saved password and the
 * chosen site from the "login.cfg" preferences, and shows a captcha image from VailCode; the site
 * can be changed through FindSiteActivity. A login attempt checks every input, then hands the
 * credentials to the TraderManager engine. The engine's callbacks do not act directly: they post
 * messages to android_ui_handler, and handleMessage turns them into error reports, timeouts or,
 * once progress completes, a switch to the main screen chosen by the Android major version.
 */
package com.brilaria.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.common.VailCode;
import com.brilaria.core.ConfigurationManager;
import com.brilaria.core.LoginInfo;
import com.brilaria.core.R;
import com.brilaria.core.TraderManager;
import com.brilaria.core.ui.widget.UISwitch;

import java.io.File;

import org.apache.commons.lang.StringUtils;

@SuppressLint("NewApi")
public class LoginActivity extends ZLActivity implements
		TextView.OnEditorActionListener {
	/*
	 * 是否超时
	 */
	boolean login_time_out = true;
	/**
	 * siteId and id together identify the selected site. They come from preferences or from
	 * FindSiteActivity, and login refuses to start unless siteId is non-empty and id is greater
	 * than 0.
	 */
	String siteId = null;
	int id;

	/**
	 * Set on the first completed progress message, so any later MSG_PROGRESS with arg1 == arg2
	 * cannot open the main screen a second time.
	 */
	boolean forwrad_main = false;

	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_LOGIN:
			// Only TRADE_FRONT responses are checked here. arg2 is the error code from onLoginRsp,
			// and any non-zero value means failure: the captcha field is cleared, the pending
			// timeout message is removed, and the dialog is closed before the error is shown.
			if (msg.arg1 == TraderManager.TRADE_FRONT) {
				if (msg.arg2 != 0) {
					setText(R.id.edittext_logincode, "");
					android_ui_handler.removeMessages(MSG_TIME_OUT);
					cancleProgressDialog();
					makeErr(msg.arg2);
				}
			}
			break;

		case MSG_PROGRESS:
			// arg1 is size and arg2 is index, from onLoginProgress, so the values are equal once
			// the last step is reported (for example size 5, index 5).
			if (msg.arg1 == msg.arg2 && forwrad_main == false) {
				appRuntime.setSiteid(siteId);
				forwrad_main = true;
				cancleProgressDialog();
				android_ui_handler.removeMessages(MSG_TIME_OUT);
				appRuntime.checkVersion(siteId);
				((Button)findViewById(R.id.btnLogin)).setEnabled(false);
				String version = Build.VERSION.RELEASE;
				// major version number, e.g. "10" from "10.0"
				String versionF = StringUtils.substringBefore(version, ".").trim();
				// For example, "10.0" gives "10", which is at least 5, so MainActivity5 opens;
				// "4.4.2" gives "4", so MainActivity opens. If the text before the first dot is
				// not a plain integer, parseInt throws.
				if(Integer.parseInt(versionF)>=5)
				    changeTo(MainActivity5.class);
				else
			        changeTo(MainActivity.class);
				// Finishing takes the login screen off the back stack, so Back from the main
				// screen does not return here.
				finish();
			}
			break;
		case MSG_TIME_OUT:
			// Reacts only to timeouts tagged with MSG_LOGIN in arg1; timeouts for other operations
			// pass through untouched.
			if (msg.arg1 == MSG_LOGIN) {
				cancleProgressDialog();
				makeText("登录超时");
			}
			break;
		}
	}

	// login rsp
	public void onNetStatusRsp(int type, int status) {
		// MSG_NET_STATUS has no case in this class's switch, so only the base handler sees it.
		android_ui_handler.obtainMessage(MSG_NET_STATUS, type,
				status).sendToTarget();
	}

	/**
	 * seq is dropped; type goes in arg1 and the error code in arg2, which is what the MSG_LOGIN
	 * case reads.
	 */
	public void onLoginRsp(int type, int seq, int error) {
		android_ui_handler
				.obtainMessage(MSG_LOGIN, type, error)
				.sendToTarget();
	}

	LoginInfo loginInfo = new LoginInfo();

	/**
	 * Records the attempt in loginInfo and persists it with commit, which writes synchronously.
	 * The password is stored only while the save switch is on; otherwise an empty string is
	 * written, and onCreate treats that as no saved password.
	 */
	void saveLogin(String username, String pass) {
		this.loginInfo.site = this.siteId;
		this.loginInfo.loginname = username;
		this.loginInfo.loginpwd = pass;
		this.loginInfo.siteid = this.id;
		SharedPreferences mSharedPreferences = getSharedPreferences("login.cfg",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("login_site_id", this.loginInfo.siteid);
		editor.putString("login_site", this.loginInfo.site);
		editor.putString("login_name", this.loginInfo.loginname);
		UISwitch mSaveUISwitchView = (UISwitch) findViewById(R.id.switch_save_password);
		if (mSaveUISwitchView.isChecked()) {
			editor.putString("login_pass", this.loginInfo.loginpwd);
		} else {
			editor.putString("login_pass", "");
		}
		editor.commit();
	}

	/**
	 * size goes in arg1 and index in arg2; the MSG_PROGRESS case compares the two to detect
	 * completion.
	 */
	public void onLoginProgress(int size, int index) {
		android_ui_handler.obtainMessage(MSG_PROGRESS, size,
				index).sendToTarget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Handles the site picker started with REQ_CODE from onClick. The fields are overwritten
		// even when the extras are missing (id defaults to -1). In that case the label and logo
		// keep their old values, but the next login is refused.
		if (requestCode == REQ_CODE) {
			if (resultCode == RESULT_OK) {
				this.siteId = data.getStringExtra("siteid");
				this.id = data.getIntExtra("id", -1);
				if (!StringUtils.isEmpty(this.siteId) && this.id > 0) {
					setText(R.id.textview_add_host, ConfigurationManager
							.getInstance().getConfigurationSiteName(
									this.siteId, this.id));
					File file = new File(ConfigurationManager.getInstance()
							.getConfigurationLogo(this.siteId));
					// The logo changes only when the configured file exists on disk; otherwise the
					// previous image stays.
					if (file.exists()) {
						ImageView image = (ImageView) findViewById(R.id.imgageview_logo);
						image.setImageURI(Uri.fromFile(file));
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_login);
		setOnClickListener(R.id.btnLogin);
		setOnClickListener(R.id.imageview_vail_code);
		setOnClickListener(R.id.textview_add_host);
		findEditTextById(R.id.edittext_loginuserid)
				.setOnEditorActionListener(this);
		findEditTextById(R.id.edittext_loginpassword).setOnEditorActionListener(
				this);
		findEditTextById(R.id.edittext_logincode)
				.setOnEditorActionListener(this);
		SharedPreferences mSharedPreferences = this.getSharedPreferences(
				"login.cfg", Context.MODE_PRIVATE);
		String username = mSharedPreferences.getString("login_name", "");
		if (!StringUtils.isEmpty(username)) {
			setText(R.id.edittext_loginuserid, username);
		}

		// A blank value means no password was saved. A non-blank one also turns the switch on, so
		// the next saveLogin keeps storing it.
		String pass = mSharedPreferences.getString("login_pass", "");
		if (StringUtils.isNotBlank(pass)) {
			setText(R.id.edittext_loginpassword, pass);
			UISwitch mSaveUISwitchView = (UISwitch) findViewById(R.id.switch_save_password);
			mSaveUISwitchView.setChecked(true);
		}
		// The defaults null and -1 both fail the check below, so on a first run no site name or
		// logo is shown.
		this.siteId = mSharedPreferences.getString("login_site", null);
		this.id = mSharedPreferences.getInt("login_site_id", -1);
		if (!StringUtils.isEmpty(this.siteId) && this.id > 0) {
			setText(R.id.textview_add_host, ConfigurationManager.getInstance()
					.getConfigurationSiteName(this.siteId, this.id));
			String filename = ConfigurationManager.getInstance()
					.getConfigurationLogo(this.siteId);
			// Here the logo path is checked for blank before a File is built from it.
			if (StringUtils.isNotBlank(filename)) {
				File file = new File(filename);
				if (file.exists()) {
					if (file.exists()) {
						ImageView image = (ImageView) findViewById(R.id.imgageview_logo);
						image.setImageURI(Uri.fromFile(file));
					}
				}
			}
		}
		// The first captcha is generated here; the user must type it before the first login.
		this.loadCode();
	}

	/**
	 * Replaces the captcha image with a new bitmap from the VailCode singleton. It runs at start,
	 * when the image is tapped, and after a captcha passes, so each attempt needs a fresh code.
	 */
	void loadCode() {
		ImageView mImageView = (ImageView) this
				.findViewById(R.id.imageview_vail_code);
		mImageView.setImageBitmap(VailCode.getInstance().createBitmap());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_vail_code:
			this.loadCode();
			break;
		case R.id.textview_add_host: {
			Bundle bundle = new Bundle();
			bundle.putString("siteid", this.siteId);
			changeToForResult(FindSiteActivity.class, bundle, REQ_CODE);
		}
			break;
		case R.id.btnLogin: {
			String username = findEditTextById(R.id.edittext_loginuserid)
					.getText().toString();
			String pass = findEditTextById(R.id.edittext_loginpassword)
					.getText().toString();
			String code = findEditTextById(R.id.edittext_logincode).getText()
					.toString();
			// The checks run in a fixed order: site, user name, password, captcha. The first
			// failure shows its message and stops the attempt.
			if (StringUtils.isEmpty(this.siteId) || this.id <= 0) {
				makeText("请添加站点后再登录");
				return;
			}
			if (StringUtils.isEmpty(username)) {
				makeText("用户名不能为空");
				return;
			}
			if (StringUtils.isEmpty(pass)) {
				makeText("密码不能为空");
				return;
			}
			if (VailCode.getInstance().vailCode(code) == false) {
				makeText("验证码不正确");
				return;
			}
			// The captcha is renewed once it has passed, so a retry after a failed server login
			// needs a new code.
			loadCode();
			showProgressDialog(MSG_LOGIN);
			 TraderManager
             .sharedEngine().setLogin(username,
					pass);
			// The progress dialog is already showing. Credentials are saved only when start
			// returns true; on false the dialog is closed, and no other result follows.
			if (TraderManager.sharedEngine().start(this.siteId,
					this.id)) {
				saveLogin(username, pass);
			} else {
				closeProgressDialog();
			}
		}
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done, Send, Go, the null action, or a hardware Enter key-down in any of the three fields
		// counts as a submit.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL
				|| actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_GO
				|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// Hide the input method panel when related operations is done.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// Goes through the button's click path so that keyboard submits get the same
			// validation.
			onClick(findViewById(R.id.btnLogin));

			return true;
		}
		return false;
	}

}
