/*
 * Lets the user change either the funds password or the login password, chosen by the "pwdtype"
 * intent extra. Submit checks the input locally, shows a progress dialog and calls
 * TraderManager.modifyPwd. The result comes back through onModfiyPasswrodRsp, which posts it to
 * the UI handler, and there success finishes the activity. A timeout message with the same id
 * closes the dialog instead.
 */
package com.brilaria.core.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.PwdType;
import com.brilaria.core.R;
import com.brilaria.core.TraderManager;

import org.apache.commons.lang.StringUtils;

public class ModifyPasswordActivity extends ZLActivity {

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case MSG_MOD_PASSWORD:
			closeProgressDialog();
			// arg2 is the nRet that onModfiyPasswrodRsp stores, and zero means success.
			if (msg.arg2 == 0)
			{
				makeText("修改密码成功!");
				finish();
			}else
			{
				makeErr(msg.arg2);
			}
			break;
			
		case MSG_TIME_OUT:
			// 请求超时
			switch (msg.arg2) {
			// For a timeout, arg2 names the request that timed out, so only a password-change
			// timeout is handled here.
			case MSG_MOD_PASSWORD:
				closeProgressDialog();
				makeText("修改密码超时");
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onModfiyPasswrodRsp(final int nSeq, final int nRet) {
		android_ui_handler.obtainMessage(MSG_MOD_PASSWORD, nSeq,
				nRet).sendToTarget();
	}

	/**
	 * Set in onCreate from the intent, then used to pick the checks in onClick and the type passed
	 * to modifyPwd.
	 */
	PwdType mPwdType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if (getIntent() != null)
		{
			// A missing extra gives 0 to PwdType.valueOf.
			mPwdType = PwdType.valueOf(getIntent().getIntExtra("pwdtype", 0));
			
			switch (mPwdType) {
			// Only FundsPwd gets the funds layout and title; any other type falls to the
			// login-password screen.
			case FundsPwd:
				setContentView(R.layout.activity_modify_funds_password);
				setTitle(R.string.string_activity_title_modify_funds_password);
				setOnClickListener(R.id.btnSubmit);
				break;

			default:
				setContentView(R.layout.activity_modify_password);
				setTitle(R.string.string_activity_title_modify_password);
				setOnClickListener(R.id.btnSubmit);
				break;
			}	
		}


	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int nViewId = v.getId();
		switch (nViewId) {

		case R.id.btnSubmit: {
			String strOld = findEditTextById(R.id.edittext_old_password)
					.getText().toString();
			String strNew = findEditTextById(R.id.edittext_new_password)
					.getText().toString();
			String strConfirm = findEditTextById(
					R.id.edittext_confirm_password).getText().toString();
			// Checks run in order and only the first failure is shown: old empty, new empty, then
			// length, so "12345" fails as too short and an 11-character value fails as too long.
			if (StringUtils.isEmpty(strOld)) {
				if (mPwdType == PwdType.FundsPwd)
				{
					makeText("旧资金密码不能为空！");	
				}else
				{
					makeText("旧登录密码不能为空！");
				}
			} else if (StringUtils.isEmpty(strNew)) {
				makeText("新密码不能为空！");
			} else if (strNew.length() < 6) {
				makeText("新密码长度不能少于6！");
			}else if (strNew.length() > 10) {
				makeText("新密码长度不能大于10位！");
			}			
			else {
				if (mPwdType == PwdType.FundsPwd)
				{			
					// A funds password must be digits only and exactly 6 characters long, for
					// example "123456".
					if (!StringUtils.isNumeric(strNew)) {
						makeText("资金密码必须为6位数字");
						// break leaves the outer switch here, so nothing is sent.
						break;
					}
					
					if (strNew.length()!=6)
					{
						makeText("资金密码必须为6位数字");
						break;
					}
				}else
				{
					// 登录密码不能是纯数字
					// A login password of digits only is rejected, so "1234567" fails while
					// "abc123" passes.
					if (StringUtils.isNumeric(strNew)) {
						makeText(R.string.string_tip_password_fail);
						break;
					}
				}
				
				// The confirmation is compared only after the type rules pass, so a mismatch is
				// reported last.
				if (!StringUtils.equals(strNew, strConfirm)) {
					makeText("新密码与确认密码不一致！");
				} else {
					// The dialog stays open until MSG_MOD_PASSWORD or a timeout arrives, unless
					// modifyPwd fails at once with a negative code.
					showProgressDialog(MSG_MOD_PASSWORD);
					int nRet = TraderManager.sharedEngine().modifyPwd(
							mPwdType.value(), strOld, strNew);
					if (nRet < 0) {
						closeProgressDialog();
						makeErr(nRet);
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}

}
