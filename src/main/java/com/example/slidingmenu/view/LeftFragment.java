/*
 * Side-menu fragment that inflates the leftmenu layout, makes itself the click listener for seven
 * order and chart entries, and turns each click into navigation through the host activity. The
 * order-entry items share one branch that picks a starting tab from the view's tag and opens
 * OpenOrderActivity for a result. List and chart items pass a class to changeTo, and the password
 * items build an Intent with a pwdtype extra for changeWindow.
 */
package com.example.slidingmenu.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jlgjs.core.R;
import com.brilaria.app.ZLActivity;
import com.brilaria.core.PwdType;
import com.brilaria.core.ui.CloseOrderListActivity;
import com.brilaria.core.ui.DiagramActivity;
import com.brilaria.core.ui.HistoryOrderListActivity;
import com.brilaria.core.ui.InOutMoneryActivity;
import com.brilaria.core.ui.InOutMoneryListActivity;
import com.brilaria.core.ui.LimitOrderListActivity;
import com.brilaria.core.ui.ModifyPasswordActivity;
import com.brilaria.core.ui.NoticeListActivity;
import com.brilaria.core.ui.OpenOrderActivity;

public class LeftFragment extends Fragment implements View.OnClickListener {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null parent, so the view is not attached here; the fragment framework
		// adds the returned view to the container itself.
		View v = inflater.inflate(R.layout.leftmenu, null);
		v.findViewById(R.id.leftmenu_market_open_order).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_limit_open_order).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_market_close_goods).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_chart).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_limit_order).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_close_order).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_history_order).setOnClickListener(this);
		return v;
	}


	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id with no case passes through the switch and
		// does nothing, and every handled branch casts getActivity() to ZLActivity, so the host
		// must be of that type or a ClassCastException is thrown.
		switch(v.getId()){
		
	    case R.id.leftmenu_market_open_order://市价开仓
	    case R.id.leftmenu_limit_open_order://限价开仓
	    case R.id.leftmenu_market_close_goods://市价平仓
	    	// The tag must be set in the layout to a value whose string form is an integer; a
	    	// missing tag throws NullPointerException and a non-numeric one NumberFormatException.
	    	int tag = Integer.parseInt(v.getTag().toString());
	    	Intent intent = new Intent();
			// Maps tag 1, 2 and 3 to the market-open, limit-open and close-goods tab ids; any
			// other number leaves the Intent without a "tab" extra, so tag 4 still opens
			// OpenOrderActivity but with no tab chosen.
			if(tag == 1) intent.putExtra("tab", R.id.tab_market_open_order);
			else if(tag == 2) intent.putExtra("tab", R.id.tab_limit_open_order);
			else if(tag == 3) intent.putExtra("tab", R.id.tab_close_goods);
			
			// Started for a result with REQ_CODE, unlike the other entries which just
			// switch screens.
			intent.setClass(getActivity(), OpenOrderActivity.class);
			((ZLActivity)getActivity()).changeWindowForResult(intent, ZLActivity.REQ_CODE);
	    	break;

		case R.id.leftmenu_chart:
			((ZLActivity)getActivity()).changeTo(DiagramActivity.class);
			break;

		case R.id.leftmenu_limit_order://限价委托单
			((ZLActivity)getActivity()).changeTo(LimitOrderListActivity.class);
			break;

		case R.id.leftmenu_close_order://平仓委托单
			((ZLActivity)getActivity()).changeTo(CloseOrderListActivity.class);
			break;

		case R.id.leftmenu_history_order://历史委托单
			((ZLActivity)getActivity()).changeTo(HistoryOrderListActivity.class);
			break;
			
		case R.id.leftmenu_inont_monery://入金出金
			((ZLActivity)getActivity()).changeTo(InOutMoneryActivity.class);
			break;

		case R.id.leftmenu_query_inoutmonery://查询入金出金
			((ZLActivity)getActivity()).changeTo(InOutMoneryListActivity.class);
			break;
			
		case R.id.leftmenu_notice://通知消息
			((ZLActivity)getActivity()).changeTo(NoticeListActivity.class);
			break;
			
			
		case R.id.leftmenu_update_login_password://修改登录密码
			// The intent variable is in scope because it is declared in the first case of the same
			// switch block, but it is only assigned on that path, so a new Intent must be assigned
			// here before use.
			intent = new Intent();
			intent.putExtra("pwdtype", PwdType.LoginPwd.value());
			intent.setClass(getActivity(), ModifyPasswordActivity.class);
			((ZLActivity)getActivity()).changeWindow(intent);
			break;
			
		case R.id.leftmenu_update_funds_password://修改资金密码
			intent = new Intent();
			intent.putExtra("pwdtype", PwdType.FundsPwd.value());
			intent.setClass(getActivity(), ModifyPasswordActivity.class);
			((ZLActivity)getActivity()).changeWindow(intent);
			break;
		}
	}
	
		
}
