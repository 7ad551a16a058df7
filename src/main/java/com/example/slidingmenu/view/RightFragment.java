/*
 * Right-hand menu fragment that inflates the rightmenu layout and makes itself the click listener
 * for seven entries: exit, money in/out and its query, funds flow, notices and the two password
 * changes. Each click becomes navigation through the host ZLActivity. List screens are opened by
 * passing a class to changeTo, and password screens by an Intent with a pwdtype extra passed to
 * changeWindow. The exit button hands off to the activity's back handling.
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
import com.brilaria.core.ui.FundsFlowListActivity;
import com.brilaria.core.ui.HistoryOrderListActivity;
import com.brilaria.core.ui.InOutMoneryActivity;
import com.brilaria.core.ui.InOutMoneryListActivity;
import com.brilaria.core.ui.LimitOrderListActivity;
import com.brilaria.core.ui.ModifyPasswordActivity;
import com.brilaria.core.ui.NoticeListActivity;
import com.brilaria.core.ui.OpenOrderActivity;

public class RightFragment extends Fragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each findViewById below must find its id inside rightmenu, or setOnClickListener throws
		// NullPointerException; the entries keep leftmenu_ id names, which is why the onClick
		// cases use that prefix.
		View v = inflater.inflate(R.layout.rightmenu, null);
		v.findViewById(R.id.btnExit).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_inont_monery).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_query_inoutmonery).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_notice).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_update_login_password).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_update_funds_password).setOnClickListener(this);
		v.findViewById(R.id.leftmenu_query_funds_flow).setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onClick(View v) {
		// Every navigating branch casts getActivity() to ZLActivity, so the host must be that type
		// or a ClassCastException is thrown; an id with no case does nothing.
		switch(v.getId()){
		case R.id.leftmenu_market_open_order://市价开仓
	    case R.id.leftmenu_limit_open_order://限价开仓
	    case R.id.leftmenu_market_close_goods://市价平仓
	    	// Same tag rule as the left menu: the tag's string must parse as an integer, 1, 2 and
	    	// 3 pick the tab extra, and any other value leaves none.
	    	int tag = Integer.parseInt(v.getTag().toString());
	    	Intent intent1 = new Intent();
			if(tag == 1) intent1.putExtra("tab", R.id.tab_market_open_order);
			else if(tag == 2) intent1.putExtra("tab", R.id.tab_limit_open_order);
			else if(tag == 3) intent1.putExtra("tab", R.id.tab_close_goods);
			
			intent1.setClass(getActivity(), OpenOrderActivity.class);
			((ZLActivity)getActivity()).changeWindowForResult(intent1, ZLActivity.REQ_CODE);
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
			
		case R.id.leftmenu_query_funds_flow://查询资金流水
			((ZLActivity)getActivity()).changeTo(FundsFlowListActivity.class);
			break;
			
		case R.id.leftmenu_notice://通知消息
			((ZLActivity)getActivity()).changeTo(NoticeListActivity.class);
			break;
			
			
		case R.id.leftmenu_update_login_password://修改登录密码
			// intent1 is in scope because it is declared in the first case of this switch block,
			// but it is only assigned on that path, so a fresh Intent is assigned before use.
			intent1 = new Intent();
			// Only the pwdtype value differs between this case and the funds-password case, which
			// opens ModifyPasswordActivity the same way.
			intent1.putExtra("pwdtype", PwdType.LoginPwd.value());
			intent1.setClass(getActivity(), ModifyPasswordActivity.class);
			((ZLActivity)getActivity()).changeWindow(intent1);
			break;
			
		case R.id.leftmenu_update_funds_password://修改资金密码
			intent1 = new Intent();
			intent1.putExtra("pwdtype", PwdType.FundsPwd.value());
			intent1.setClass(getActivity(), ModifyPasswordActivity.class);
			((ZLActivity)getActivity()).changeWindow(intent1);
			break;
		case R.id.btnExit:
			// Goes through the activity's back handling rather than finishing it directly, so
			// whatever the activity does on back also applies to this button.
			getActivity().onBackPressed();
			break;
			
		}
	}

}
