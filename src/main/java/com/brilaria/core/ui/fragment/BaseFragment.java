/*
 * Gives the trading screens a common base. A runtime, trade engine and UI handler are held in
 * static fields shared by every instance; the constructor and onResume fill the first two from
 * ZLActivity's static runtime. On resume a fragment ends any refresh still spinning, registers
 * with the hosting ZLActivity for trade callbacks and messages, takes that activity's handler and
 * then calls load() for subclasses to fill their views. Pull-to-refresh posts a 30-second timeout
 * and asks the trade engine to refresh. Progress comes back through the handler, and handleMessage
 * ends the refresh with 0 on completion or 1 on timeout.
 */
package com.brilaria.core.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.brilaria.app.ZLActivity;
import com.brilaria.app.ZLApplication;
import com.brilaria.core.TraderManager;
import com.brilaria.core.ui.widget.PullToRefreshLayout;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements View.OnClickListener,ZLActivity.OnMessageListener,TraderManager.OnTradeBizListener{
	/**
	 * Static, so every fragment sees the same values; because of the null checks, only the first
	 * non-null runtime and engine found are kept.
	 */
	public static ZLApplication appRuntime = null;
	public static TraderManager mTradeEngine = null;
	public static ZLActivity.AndroidHandler android_ui_handler = null;
	protected String goodsCode;
	public BaseFragment(){
		super();
		// If ZLActivity.appRuntime is still null here, both stay null until onResume tries again.
		if(appRuntime == null)appRuntime = ZLActivity.appRuntime;
		if(mTradeEngine == null && appRuntime != null)mTradeEngine = appRuntime.getTraderManager();
	}
	/**
	 * findViewById returns null for an id not under rootView, so such an id throws
	 * NullPointerException here.
	 */
	public void setOnClickListener(View rootView,int id){
		rootView.findViewById(id).setOnClickListener(this);
	}
	
	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Finishes with -1 a refresh still in the REFRESHING state when the fragment resumes.
		removeRefreshLayoutListener();
		if(appRuntime == null)appRuntime = ZLActivity.appRuntime;
		if(mTradeEngine == null && appRuntime != null)mTradeEngine = appRuntime.getTraderManager();
		((ZLActivity)getActivity()).setOnTradeBizListener(this);
		((ZLActivity)getActivity()).setOnMessageListener(this);
		// Taken before load() because subclass loads and callbacks post through this handler.
		android_ui_handler = ((ZLActivity)getActivity()).android_ui_handler;
		load();
	}
	
	protected View inflateView(int resource){
	     LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     // Inflating with a null parent means the root's XML layout params are not applied.
	     return inflater.inflate(resource, null);
	}
	
	protected ZLActivity getZLActivity(){
		return (ZLActivity) this.getActivity();
	}
	
	@Override
	public void onNetStatusRsp(int nRet, int errno) {
		
	}
	
	public void load(){
		
	}

	@Override
	public void onLoginRsp(int nRet, int nSeq, int ncode) {
		
	}
	
	@Override
	public void onLoginProgress(int nMax, int nPos) {
		// Progress is forwarded only when this fragment has a refresh layout; handleMessage
		// compares the two args.
		if(refreshLayout != null){
			// refresh progress, arg1 = max, arg2 = current position
			android_ui_handler.obtainMessage(ZLActivity.MSG_REFRESH_PROGRESS,nMax, nPos).sendToTarget();
		}
	}
	
	@Override
	public void onKillLogin() {

	}

	@Override
	public void onKickLogin() {

	}
	
	@Override
	public void onRealQuote(String rsp) {
		
	}
	
	@Override
	public void onOrderRep(int nRet, int errno) {
		
	}

	@Override
	public void onModfiyPasswrodRsp(int nRet, int errno) {
		
	}

	@Override
	public void onNoticeNotify(long ticket) {
		
	}

	@Override
	public void onTradeNotify(long ticket) {
		
	}

	@Override
	public void onInOutMoneryNotify(long inoutvalue) {

	}

	@Override
	public void onHistroyOrderRsp(int nRet, int errno){

	}

	@Override
	public void onExchToBankApplyRsp(int nRet, int errno, String orderid) {
		
	}

	@Override
	public void onHistroyFundFlowsRsp(int nRet, int errno, String rsp){

	}
	
	@Override
	public void onHistoryOrderRsp(int nRet, int errno, String orders) {
		
	}


	@Override
	public void onHistoryInOutMoneryRsp(int nRet, int errno, String orders) {
		
	}

	@Override
	public void onInOutMoneryRsp(int nRet, int errno, String inoutmonery) {
		
	}

	@Override
	public void onNoticesContentRsp(int nRet, int errno, long ticket,String html) {
		
	}

	@Override
	public void onUserNotify() {
		
	}

	@Override
	public void onRefreshNotify() {
		
	}

	@Override
	public void onHistroyQuoteRsp(int nRet, int errno, String code,short nPeriod, short nTimeType, int count) {
		
	}

	@Override
	public void onOutAllowFundsRep(int nRet, int errno, String allowValue) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onHistoryQuoteNotifyDataSetChanged(String goodsCode) {
		
	}

	@Override
	public void handleMessage(Object sender,Message msg) {
		switch(msg.what){
		// A timeout with arg1 MSG_REFRESH_PROGRESS is the 30 second timeout posted by onRefresh;
		// it ends the refresh with result 1.
		case ZLActivity.MSG_TIME_OUT:
			// refresh timed out
			if(msg.arg1 == ZLActivity.MSG_REFRESH_PROGRESS){
				if(refreshLayout != null){
					refreshLayout.refreshFinish(1);
				}
			}
			break;
		case ZLActivity.MSG_REFRESH_PROGRESS:
			// refresh progress reached its end
			if(msg.arg1 == msg.arg2){
				if(refreshLayout != null){
					// Drops queued progress and the pending timeout, whose obj token is
					// REFRESH_TIME_OUT, so the timeout cannot later finish the refresh again with
					// 1.
					android_ui_handler.removeMessages(ZLActivity.MSG_REFRESH_PROGRESS);
					android_ui_handler.removeMessages(ZLActivity.MSG_TIME_OUT, ZLActivity.REFRESH_TIME_OUT);
					refreshLayout.refreshFinish(0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Null until addRefreshLayoutListener runs; while null, refresh progress and timeouts are
	 * ignored.
	 */
	PullToRefreshLayout refreshLayout = null;
	/**
	 * Only a refreshing layout is finished here; other states are left alone.
	 */
	public void removeRefreshLayoutListener(){
		if(refreshLayout != null && refreshLayout.getState() == PullToRefreshLayout.REFRESHING){
			refreshLayout.refreshFinish(-1);
		}
	}
	
	/**
	 * The view id must be a PullToRefreshLayout, and android_ui_handler must have been set by
	 * onResume before the user pulls.
	 */
	public void addRefreshLayoutListener(View rootView,int viewid){
		refreshLayout = (PullToRefreshLayout)rootView.findViewById(viewid);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The REFRESH_TIME_OUT obj is the token the removeMessages calls use to cancel
				// only this timeout.
				Message msg = android_ui_handler.obtainMessage(ZLActivity.MSG_TIME_OUT, ZLActivity.MSG_REFRESH_PROGRESS, ZLActivity.MSG_REFRESH_PROGRESS, ZLActivity.REFRESH_TIME_OUT);
				android_ui_handler.sendMessageDelayed(msg,30*1000L);
				// A negative result means the request failed at once, so the timeout is cancelled
				// and the refresh ends with 1 right away.
				if(appRuntime.getTraderManager().refresh(0) < 0){
					android_ui_handler.removeMessages(ZLActivity.MSG_TIME_OUT, ZLActivity.REFRESH_TIME_OUT);
					refreshLayout.refreshFinish(1);
				}
			}
		});
	}
}
