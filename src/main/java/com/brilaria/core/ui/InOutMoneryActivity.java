/*
 * Submits a funds deposit or withdrawal application for a selected channel. The radio group picks
 * In or Out, and picking Out shows the withdrawable-funds view and requests that amount. The
 * channel defaults to the user's first channel and can be changed through ChannelActivity's
 * result. On submit the amount and funds password are validated, a progress dialog opens and
 * applyInOutFundsReq is sent. Callbacks post their results to handleMessage, which shows a tip and
 * closes the screen on success.
 */
package com.brilaria.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RadioGroup;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.Channel;
import com.brilaria.core.InOut_Funds_Type;
import com.brilaria.core.R;
import com.brilaria.core.TraderManager;

import org.apache.commons.lang.StringUtils;

public class InOutMoneryActivity extends ZLActivity {

	/**
	 * Current direction, kept in step with the radio group and read both when submitting and when
	 * choosing the success tip.
	 */
	InOut_Funds_Type mInOut_Funds_Type = InOut_Funds_Type.In;
	/**
	 * Starts as Manual; replaced by the user's first channel in onCreate or by ChannelActivity's
	 * choice.
	 */
	Channel mChannel = Channel.Manual;

	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// A timeout closes the dialog for either request key.
		case MSG_TIME_OUT:
			if (msg.arg1 == MSG_INOUT_MONERY_RSP) {
				closeProgressDialog();
			} else if (msg.arg1 == MSG_ALLOW_OUT_MONERY_RSP) {
				closeProgressDialog();
			}
			break;

		case MSG_INOUT_MONERY_RSP:
			closeProgressDialog();
			if (msg.arg2 == 0) {
				if (mInOut_Funds_Type == InOut_Funds_Type.In) {
					// For a deposit, a non-blank string in obj (the url from onExchToBankApplyRsp)
					// selects the not-supported tip instead of the applied tip.
					if (msg.obj != null
							&& StringUtils.isNotBlank(msg.obj.toString())) {
						makeText(R.string.string_tip_nosupport_in_monery);
					} else {
						makeText(R.string.string_tip_apply_in_monery);
					}
				} else if (mInOut_Funds_Type == InOut_Funds_Type.Out) {
					makeText(R.string.string_tip_apply_out_monery);
				}
				finish();
			} else {
				showErr(msg.arg2);
			}
			break;
		case MSG_ALLOW_OUT_MONERY_RSP:
			// obj is the funds string from onOutAllowFundsRep and is shown as the withdrawable
			// amount.
			setText(R.id.textview_out_amount, msg.obj.toString());
			break;
		}

	}

	/**
	 * After an application reply the withdrawable amount is requested again before the result is
	 * posted, so the Out view can refresh.
	 */
	@Override
	public void onExchToBankApplyRsp(int nSeq, int nRet, String url) {
		super.onExchToBankApplyRsp(nSeq, nRet, url);
		appRuntime.getTraderManager().outAllowFundsReq();
		android_ui_handler.obtainMessage(MSG_INOUT_MONERY_RSP, nSeq, nRet, url).sendToTarget();
	}

	@Override
	public void onOutAllowFundsRep(int nSeq, int nRet, String funds) {
		android_ui_handler.obtainMessage(MSG_ALLOW_OUT_MONERY_RSP, nSeq, nRet, funds).sendToTarget();
	}

	/**
	 * Only a successful ChannelActivity result for REQ_CODE changes the channel; -1 is passed when
	 * the "channel" extra is missing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
			mChannel = Channel.valueOf(intent.getIntExtra("channel", -1));
			switchChannel(mChannel);
		}
	}

	/**
	 * Manual shows a fixed hint; any other channel shows its name looked up by its value.
	 */
	void switchChannel(Channel mChannel) {
		if (mChannel == Channel.Manual) {
			setText(R.id.textview_inout_bank,
					R.string.string_tip_manual_inout_monery);
		} else {

			setText(R.id.textview_inout_bank, TraderManager.sharedEngine()
					.getChannelName(mChannel.value()));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_inoutmonery);

		RadioGroup rgs = (RadioGroup) findViewById(R.id.rg_switch);
		rgs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radiobutton_in) {
					setVisibility(R.id.view_allow_out_funds, View.GONE);
					mInOut_Funds_Type = InOut_Funds_Type.In;
				} else if (checkedId == R.id.radiobutton_out) {
					setVisibility(R.id.view_allow_out_funds, View.VISIBLE);
					mInOut_Funds_Type = InOut_Funds_Type.Out;
					appRuntime.getTraderManager().outAllowFundsReq();
				}

			}
		});
		// With at least one channel, the first entry is mapped through getChannelId to pick the
		// default; otherwise mChannel stays Manual.
		if (appRuntime.getTraderManager().getUserChannelCount() >= 1) {
			int channel = TraderManager.sharedEngine().getChannels()[0];
			mChannel = Channel.valueOf(appRuntime.getTraderManager()
					.getChannelId(channel));
			switchChannel(mChannel);
		}
		// The listener is registered first, so this initial check runs it and sets In with the
		// withdrawal view hidden.
		rgs.check(R.id.radiobutton_in);

		setOnClickListener(R.id.btnSubmit);
		setOnClickListener(R.id.textview_inout_bank);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			if (mChannel == null) {
				makeText(R.string.string_tip_not_empty_bank_info);
				return;
			}
			double amount = 0.0;
			// An empty or non-numeric amount throws and ends in the catch; zero or a negative
			// amount gets its own tip.
			try {
				amount = Double.parseDouble(findEditTextById(
						R.id.edittext_inout_amount).getText().toString());
				if (amount <= 0) {
					makeText(R.string.string_tip_amount_less_zero);
					return;
				}
			} catch (Exception e) {
				makeText(R.string.string_tip_amount_wrong);
				return;
			}
			String passwroid = findEditTextById(R.id.edittext_funds_password)
					.getText().toString();
			if (passwroid.length() == 0) {
				makeText(R.string.string_tip_funds_password_wrong);
				return;
			}
			showProgressDialog(MSG_INOUT_MONERY_RSP);
			int effect = appRuntime.getTraderManager().applyInOutFundsReq(
					mInOut_Funds_Type.value(), amount, null, passwroid, null,
					null, mChannel.value());
			// A negative result is shown through makeErr and the dialog is closed, since
			// handleMessage is not expected to close it.
			if (effect < 0) {
				makeErr(effect);
				closeProgressDialog();
				return;
			}
			break;
		case R.id.textview_inout_bank:
			changeToForResult(ChannelActivity.class, REQ_CODE);
			break;
		}

	}
}
