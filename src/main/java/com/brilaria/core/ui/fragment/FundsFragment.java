/*
 * Shows the account funds panel. onCreateView binds the labelled TextViews once, and load() copies
 * each figure as text from the trade engine, colouring the floating profit by the sign of the fund
 * direction. load runs on every resume through BaseFragment, and again whenever any real-time
 * quote arrives, routed as MSG_REAL_QUOTE through the UI handler.
 */
package com.brilaria.core.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.R;

public class FundsFragment extends BaseFragment {

	private TextView textview_custom_name ,textview_logon_name,textview_risk,textview_openbalance,textview_networth,
	textview_fpl,textview_today_charge,textview_today_inout,textview_availablmargin,textview_today_close_pl,
	textview_balance,textview_freeze,textview_used;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates against the container without attaching, so the XML layout params apply, unlike
		// inflateView.
		View rootView = inflater.inflate(R.layout.fragment_funds, container, false);
		
		textview_custom_name = (TextView)rootView.findViewById(R.id.textview_custom_name);
		textview_logon_name = (TextView)rootView.findViewById(R.id.textview_logon_name);
		textview_risk = (TextView)rootView.findViewById(R.id.textview_risk);
		textview_openbalance = (TextView)rootView.findViewById(R.id.textview_openbalance);
		textview_networth = (TextView)rootView.findViewById(R.id.textview_networth);
		textview_fpl = (TextView)rootView.findViewById(R.id.textview_fpl);
		
		textview_availablmargin  = (TextView)rootView.findViewById(R.id.textview_availablmargin);

		textview_balance  = (TextView)rootView.findViewById(R.id.textview_balance);
		textview_freeze  = (TextView)rootView.findViewById(R.id.textview_freeze);
		textview_used  = (TextView)rootView.findViewById(R.id.textview_used);
		return rootView;
	}
	
	@Override
	public void load() {
		super.load();
		// Each view is null-checked, so a view not bound in onCreateView is skipped rather than
		// throwing.
		if(textview_custom_name != null){
			textview_custom_name.setText(mTradeEngine.getUserName());
		}
		
		if(textview_logon_name != null){
			textview_logon_name.setText(mTradeEngine.getUserAccount());
		}
		
		if(textview_risk != null){
			textview_risk.setText(mTradeEngine.getFundRiskRate());
		}
		
		if(textview_openbalance != null){
			textview_openbalance.setText(mTradeEngine.getFundOpenBalance());
		}
		
		if(textview_networth != null){
			textview_networth.setText(mTradeEngine.getFundNetWorth());
		}
		
		if(textview_fpl != null){
			textview_fpl.setText(mTradeEngine.getFundFpl());
		}
		
		if(textview_today_charge != null){
			textview_today_charge.setText(mTradeEngine.getFundCharge());
		}
		
		if(textview_availablmargin != null){
			textview_availablmargin.setText(mTradeEngine.getFundAvailablMargin());
		}

		if(textview_balance != null){
			textview_balance.setText(mTradeEngine.getFundBalance());
		}
		
		if(textview_freeze != null){
			textview_freeze.setText(mTradeEngine.getFundFreeze());
		}
		
		if(textview_used != null){
			textview_used.setText(mTradeEngine.getFundUsed());
		}
		
		if(textview_fpl != null){
			// For example, a direction of 3 picks the rise colour, -1 the fall colour and 0 the
			// default.
			int direction = mTradeEngine.getFundDirection();
			if(direction > 0){
				textview_fpl.setTextColor(getResources().getColor(R.color.level_rise));
			}else if(direction < 0){
				textview_fpl.setTextColor(getResources().getColor(R.color.level_fall));
			}else{
				textview_fpl.setTextColor(getResources().getColor(R.color.level_default));
			}
		}
		
		
	}


	@Override
	public void onRealQuote(String rsp) {
		// Any quote, whatever its goods, reloads the whole panel through MSG_REAL_QUOTE on the UI
		// thread.
		android_ui_handler.sendEmptyMessage(ZLActivity.MSG_REAL_QUOTE);
	}
	
	@Override
	public void handleMessage(Object sender, Message msg) {
		// Calls super first so the base refresh handling still runs.
		super.handleMessage(sender, msg);
		switch(msg.what){
		case ZLActivity.MSG_REAL_QUOTE:
			// Reruns every getter, so one quote message refreshes all figures at once.
			load();
			break;
		default:
			break;
		}
	}
}
