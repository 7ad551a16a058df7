/*
 * Base activity for the trading screens: it receives TraderManager callbacks, turns some of them
 * into messages on its UI handler, and passes every callback except onNoticeNotify on to an
 * optional onTradeBizListener. onCreate stores the application as the static appRuntime and pushes
 * the activity onto ActivityManager's stack; onDestroy pops it. onResume registers this activity
 * as the application's trade listener and then calls load(). The busy dialog and pull-to-refresh
 * each arm a delayed MSG_TIME_OUT tagged with their own token object. handleMessage shows the kick
 * and kill dialogs, finishes refreshes, and hands every message on to onMessageListener.
 */
package com.brilaria.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jlgjs.core.R;
import com.brilaria.core.TraderManager;
import com.brilaria.core.ui.widget.PullToRefreshLayout;
import com.brilaria.core.ui.widget.UIDialog;

import java.lang.ref.WeakReference;

public class ZLActivity extends BaseActivity implements TraderManager.OnTradeBizListener {

	/**
	 * Message codes for android_ui_handler. Only MSG_KICK_LOGIN, MSG_KILL_LOGIN, MSG_TIME_OUT and
	 * MSG_REFRESH_PROGRESS get handling here; every other code reaches only onMessageListener.
	 */
	public static final int MSG_INIT = 2;
	public static final int MSG_INIT_COMPLETE = 3;
	public static final int MSG_NET_STATUS = 10;
	public static final int MSG_LOGIN = 11;
	public static final int MSG_PROGRESS = 12;
	public static final int MSG_REAL_QUOTE = 13;
	public static final int MSG_HISTORY_QUOTE = 14;
	public static final int MSG_ORDER_RSP = 15;
	public static final int MSG_TIME_OUT = 16;
	public static final int MSG_KILL_LOGIN = 17;
	public static final int MSG_NOTICE_NOTIFY = 18;
	public static final int MSG_NOTICE_RSP = 19;
	public static final int MSG_INOUT_MONERY_RSP = 20;
	public static final int MSG_ALLOW_OUT_MONERY_RSP = 21;

	public static final int MSG_HISTORY_INOUT_MONERY_RSP = 30;
	public static final int MSG_MOD_PASSWORD = 30;
	public static final int MSG_UPGRADE = 42;
	/**
	 * Besides being a message code, this value is put in arg1 of a refresh's MSG_TIME_OUT, which
	 * handleMessage uses to tell a refresh timeout apart.
	 */
	public static final int MSG_REFRESH_PROGRESS = 110;
	public static final int MSG_KICK_LOGIN = 117;

	public static final int MSG_OUT_ALLOW_FUNDS_RSP = 200;
	public static final int MSG_HISTORY_ORDER_RSP = 300;
	public static final int MSG_HISTORY_FUNDS_FLOW_RSP = 310;
	public static final int MSG_HISTORY_QUOTE_DATASET_CHANGED = 26;
	public static final int MSG_FIND_CONFIG = 34;

	public static final int REQ_CODE = 100;

	/**
	 * Milliseconds, so 15 s; showProgressDialog(int, String) doubles it to 30 s.
	 */
	public static final int TIME_OUT = 15000;

	/**
	 * Carried by the busy dialog's and the pull-to-refresh's MSG_TIME_OUT, so that each is
	 * cancelled without the other.
	 */
	public static final Object PROGRESS_TIME_OUT = new Object(), REFRESH_TIME_OUT = new Object();

	/**
	 * The handler holds the activity only weakly, so a delayed timeout still queued after the
	 * activity is collected is dropped instead of delivered.
	 */
	public final AndroidHandler android_ui_handler = new AndroidHandler(this);

	/**
	 * Static and set by the first onCreate that finds it null. onResume, exit, showErr, makeErr
	 * and the refresh listener all read it.
	 */
	public static ZLApplication appRuntime;

	protected SharedPreferences getLoginSharedPreferences() {
		return this.getSharedPreferences("login.cfg", Activity.MODE_PRIVATE);
	}

	public static class AndroidHandler extends Handler {
		private final WeakReference<ZLActivity> mActivity;

		public AndroidHandler(ZLActivity activity) {
			mActivity = new WeakReference<ZLActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// An exception thrown while handling is printed and dropped rather than propagated
				// out of the handler.
				ZLActivity activity = mActivity.get();
				if (activity != null) {
					activity.handleMessage(msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private OnMessageListener onMessageListener;

	public OnMessageListener getOnMessageListener() {
		return onMessageListener;
	}

	public void setOnMessageListener(OnMessageListener onMessageListener) {
		this.onMessageListener = onMessageListener;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the push in onCreate, so the screen stack tracks only live activities.
		ActivityManager.getScreenManager().popActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ZLActivity.appRuntime == null) {
			ZLActivity.appRuntime = (ZLApplication) getApplicationContext();
		}
		ActivityManager.getScreenManager().pushActivity(this);
	}

	public void handlerRequestResult(int errcode) {
		// A negative code means failure: the dialog and its timeout are closed and the mapped
		// message is shown as a toast. A zero or positive code leaves the dialog open.
		if (errcode < 0) {
			this.closeProgressDialog();
			this.makeErr(errcode);
		}
	}

	/**
	 * A pending busy dialog timeout is dropped before a new one is armed. Both arguments carry
	 * nType, and handleMessage matches arg1 against MSG_REFRESH_PROGRESS.
	 */
	@Override
	public void showProgressDialog(int nType) {
		android_ui_handler.removeMessages(MSG_TIME_OUT, PROGRESS_TIME_OUT);
		Message msg = android_ui_handler.obtainMessage(MSG_TIME_OUT, nType, nType, PROGRESS_TIME_OUT);
		android_ui_handler.sendMessageDelayed(msg, TIME_OUT);
		// The text is always string_running_progress. If a dialog is already open, the base class
		// keeps it, but the timeout above is still re-armed.
		super.showProgressDialog(R.string.string_running_progress);
	}

	public void showProgressDialog(int nType, String text) {
		android_ui_handler.removeMessages(MSG_TIME_OUT, PROGRESS_TIME_OUT);
		Message msg = android_ui_handler.obtainMessage(MSG_TIME_OUT, nType, nType, PROGRESS_TIME_OUT);
		android_ui_handler.sendMessageDelayed(msg, TIME_OUT * 2);
		super.showProgressDialog(text);
	}

	public void showProgressDialog(int nType, int restext) {
		android_ui_handler.removeMessages(MSG_TIME_OUT, PROGRESS_TIME_OUT);
		Message msg = android_ui_handler.obtainMessage(MSG_TIME_OUT, nType, nType, PROGRESS_TIME_OUT);
		android_ui_handler.sendMessageDelayed(msg, TIME_OUT);
		// restext is a string resource id, resolved by BaseActivity.showProgressDialog(int).
		super.showProgressDialog(restext);
	}

	/**
	 * Cancels the dialog's pending timeout together with the dialog, so a late MSG_TIME_OUT never
	 * arrives for a dialog that was already closed; a refresh keeps its own.
	 */
	public void closeProgressDialog() {
		android_ui_handler.removeMessages(MSG_TIME_OUT, PROGRESS_TIME_OUT);
		this.cancleProgressDialog();
	}

	@Override
	public void onNoticeNotify(long nNum) {
		// The long count is narrowed to int in both arguments. Only onMessageListener sees this
		// message; onTradeBizListener is not called.
		android_ui_handler.obtainMessage(MSG_NOTICE_NOTIFY, (int) nNum, (int) nNum).sendToTarget();
	}

	public void confirm(String text, UIDialog.OnDialogListener mButtonListener) {
		UIDialog mUIDialog = new UIDialog(this, UIDialog.DialogType.Confirm);
		mUIDialog.setOnDialogListener(mButtonListener);
		mUIDialog.show(text);
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_KICK_LOGIN: {
			// In both login dialogs, pressing any button calls exit(), which ends the process, so
			// finish() after it adds nothing visible.
			UIDialog dialog = new UIDialog(this, UIDialog.DialogType.Default);
			dialog.setOnDialogListener(new UIDialog.OnDialogListener() {

				@Override
				public boolean onDialogClick(UIDialog mDialog, UIDialog.Buttons mButtons) {
					exit();
					finish();
					return false;
				}
			});
			dialog.show(getString(R.string.string_tip_kick_login));
		}
			break;
		case MSG_KILL_LOGIN: {
			UIDialog dialog = new UIDialog(this, UIDialog.DialogType.Default);
			dialog.setOnDialogListener(new UIDialog.OnDialogListener() {

				@Override
				public boolean onDialogClick(UIDialog mDialog, UIDialog.Buttons mButtons) {
					exit();
					finish();
					return false;
				}
			});
			dialog.show(getString(R.string.string_tip_kill_login));
		}
			break;

		case MSG_TIME_OUT: {// 超时
			// A busy dialog's timeout carries its nType instead. For example,
			// showProgressDialog(5) yields arg1 = 5 after 15 s, which does nothing here and only
			// reaches onMessageListener.
			if (msg.arg1 == MSG_REFRESH_PROGRESS) {
				if (refreshLayout != null) {
					// 1: refresh failed
					refreshLayout.refreshFinish(1);
				}
			}
		}
			break;
		case MSG_REFRESH_PROGRESS: {
			// arg1 is max and arg2 is progress, as posted by onLoginProgress. For example, (8, 8)
			// finishes the refresh, while (8, 3) is ignored.
			if (msg.arg1 == msg.arg2) {
				if (refreshLayout != null) {
					// This drops any progress messages still queued and the refresh's timeout.
					android_ui_handler.removeMessages(MSG_REFRESH_PROGRESS);
					android_ui_handler.removeMessages(MSG_TIME_OUT, REFRESH_TIME_OUT);
					// 0: refresh succeeded
					refreshLayout.refreshFinish(0);
				}
			}
		}
			break;
		default:
			break;
		}
		// Runs after the built-in handling, for every code including unmatched ones.
		if (onMessageListener != null) {
			onMessageListener.handleMessage(this, msg);
		}
	}

	protected TraderManager.OnTradeBizListener onTradeBizListener;

	public void setOnTradeBizListener(TraderManager.OnTradeBizListener onTradeBizListener) {
		this.onTradeBizListener = onTradeBizListener;
	}

	/**
	 * 退出交易系统
	 */
	protected void exit() {
		// Tears down the trader manager, closes every stacked activity except those of this class,
		// then ends the process with status 0.
		appRuntime.getTraderManager().destroy();
		ActivityManager.getScreenManager().popAllActivityExceptOne(getClass());
		System.exit(0);
	}

	/**
	 * Hook for subclasses, called on each resume after this activity becomes the trade listener.
	 */
	protected void load() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resumed screen replaces the previous one as the application's listener, so
		// callbacks reach the foreground activity.
		appRuntime.setOnTradeBizListener(this);
		load();
	}

	public void showErr(int errcode) {
		// A code with no message yields null, and nothing is shown. showErr uses a dialog, while
		// makeErr uses a toast.
		String msg = appRuntime.getErroMsg(errcode);
		if (msg != null) {
			this.showDialog(msg);
		}
	}

	public void makeErr(int errcode) {
		String msg = appRuntime.getErroMsg(errcode);
		if (msg != null) {
			this.makeText(msg);
		}
	}

	@Override
	public void onNetStatusRsp(int nType, int nStatus) {
		System.out.println(String.format("on_net_status_notify  type=[%d], status=[%d]", nType, nStatus));
		if (onTradeBizListener != null) {
			onTradeBizListener.onNetStatusRsp(nType, nStatus);
		}
	}

	@Override
	public void onLoginRsp(int type, int nSeq, int nRet) {
		System.out.println(String.format("on_login_rsp type=[%d], nRet=[%d]", type, nRet));
		if (onTradeBizListener != null) {
			onTradeBizListener.onLoginRsp(type, nSeq, nRet);
		}
	}

	@Override
	public void onLoginProgress(int max, int progress) {
		System.out.println(String.format("on_login_progress max=[%d], progress=[%d]", max, progress));
		// Progress is posted to the handler only when a refresh layout is installed, so it can end
		// the refresh on the UI thread.
		if (refreshLayout != null) {
			android_ui_handler.obtainMessage(MSG_REFRESH_PROGRESS, max, progress).sendToTarget();
		}
		if (onTradeBizListener != null) {
			onTradeBizListener.onLoginProgress(max, progress);
		}
	}

	@Override
	public void onKillLogin() {
		// The dialog is queued on the handler, while the forwarding below runs on the callback's
		// own thread.
		android_ui_handler.sendEmptyMessage(MSG_KILL_LOGIN);
		System.out.println("onKillLogin");
		if (onTradeBizListener != null) {
			onTradeBizListener.onKillLogin();
		}
	}

	@Override
	public void onKickLogin() {
		android_ui_handler.sendEmptyMessage(MSG_KICK_LOGIN);

		if (onTradeBizListener != null) {
			onTradeBizListener.onKickLogin();
		}
	}

	@Override
	public void onRealQuote(String result) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onRealQuote(result);
		}
	}

	@Override
	public void onOrderRep(int nSeq, int nRet) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onOrderRep(nSeq, nRet);
		}
	}

	@Override
	public void onModfiyPasswrodRsp(int nSeq, int nRet) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onModfiyPasswrodRsp(nSeq, nRet);
		}
	}

	@Override
	public void onTradeNotify(long nNum) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onTradeNotify(nNum);
		}
	}

	@Override
	public void onInOutMoneryNotify(long nNum) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onInOutMoneryNotify(nNum);
		}
	}

	@Override
	public void onHistroyOrderRsp(int nSeq, int nRet) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onHistroyOrderRsp(nSeq, nRet);
		}
	}

	@Override
	public void onExchToBankApplyRsp(int nSeq, int nRet, String result) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onExchToBankApplyRsp(nSeq, nRet, result);
		}
	}

	@Override
	public void onHistroyFundFlowsRsp(int nSeq, int nRet, String ids) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onHistroyFundFlowsRsp(nSeq, nRet, ids);
		}
	}

	@Override
	public void onHistoryOrderRsp(int nSeq, int nRet, String ids) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onHistoryOrderRsp(nSeq, nRet, ids);
		}
	}

	@Override
	public void onHistoryInOutMoneryRsp(int nSeq, int nRet, String exchids) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onHistoryInOutMoneryRsp(nSeq, nRet, exchids);
		}
	}

	@Override
	public void onInOutMoneryRsp(int nSeq, int nRet, String exchids) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onInOutMoneryRsp(nSeq, nRet, exchids);
		}
	}

	@Override
	public void onNoticesContentRsp(int nSeq, int nRet, long nIndex, String content) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onNoticesContentRsp(nSeq, nRet, nIndex, content);
		}
	}

	@Override
	public void onUserNotify() {
		if (onTradeBizListener != null) {
			onTradeBizListener.onUserNotify();
		}
	}

	@Override
	public void onRefreshNotify() {
		if (onTradeBizListener != null) {
			onTradeBizListener.onRefreshNotify();
		}
	}

	@Override
	public void onHistroyQuoteRsp(int nSeq, int nRet, String code, short market,
			short datatype, int count) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onHistroyQuoteRsp(nSeq, nRet, code,
					market, datatype, count);
		}
	}

	@Override
	public void onOutAllowFundsRep(int nSeq, int nRet, String funds) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onOutAllowFundsRep(nSeq, nRet, funds);
		}
	}

	@Override
	public void onHistoryQuoteNotifyDataSetChanged(String funds) {
		if (onTradeBizListener != null) {
			onTradeBizListener.onHistoryQuoteNotifyDataSetChanged(funds);
		}
		
	}

	/**
	 * Set by addRefreshLayoutListener. While it is null, the refresh branches of handleMessage and
	 * onLoginProgress are skipped.
	 */
	PullToRefreshLayout refreshLayout = null;

	protected void addRefreshLayoutListener(int refresh_id) {
		refreshLayout = (PullToRefreshLayout) findViewById(refresh_id);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Arms a 15 s timeout tagged REFRESH_TIME_OUT with arg1 = MSG_REFRESH_PROGRESS; if
				// it fires, handleMessage reports a failed refresh.
				Message msg = android_ui_handler.obtainMessage(MSG_TIME_OUT, MSG_REFRESH_PROGRESS, MSG_REFRESH_PROGRESS, REFRESH_TIME_OUT);
				android_ui_handler.sendMessageDelayed(msg, TIME_OUT);
				// A negative result fails the refresh at once and cancels its timeout. Otherwise
				// completion waits for onLoginProgress to report progress equal to max.
				if (appRuntime.getTraderManager().refresh(0) < 0) {
					android_ui_handler.removeMessages(MSG_TIME_OUT, REFRESH_TIME_OUT);
					refreshLayout.refreshFinish(1);
				}

			}
		});
	}

	/**
	 * Gets every message after ZLActivity's own handling; sender is the activity that handled it.
	 */
	public interface OnMessageListener {
		void handleMessage(Object sender, Message msg);
	}
}
