/*
 * Builds the "more" menu screen and makes this fragment the click listener for seven of its
 * entries. onClick switches on the clicked view's id. The three open-order entries all open
 * OpenOrderActivity for a result, and the view's tag picks which tab it opens on. Other entries
 * switch to their list or chart activities through the hosting ZLActivity. The password entries
 * open ModifyPasswordActivity with a "pwdtype" extra.
 */
package com.brilaria.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.PwdType;
import com.brilaria.core.R;
import com.brilaria.core.ui.CloseOrderListActivity;
import com.brilaria.core.ui.DiagramActivity;
import com.brilaria.core.ui.HistoryOrderListActivity;
import com.brilaria.core.ui.InOutMoneryActivity;
import com.brilaria.core.ui.InOutMoneryListActivity;
import com.brilaria.core.ui.LimitOrderListActivity;
import com.brilaria.core.ui.ModifyPasswordActivity;
import com.brilaria.core.ui.NoticeListActivity;
import com.brilaria.core.ui.OpenOrderActivity;

public class MoreFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflateView(R.layout.fragment_more);

	    rootView.findViewById(R.id.leftmenu_market_open_order).setOnClickListener(this); // 市价开仓
	    rootView.findViewById(R.id.leftmenu_limit_open_order).setOnClickListener(this);  // 限价开仓	    
	    rootView.findViewById(R.id.leftmenu_market_close_goods).setOnClickListener(this); // 一键平仓
	    rootView.findViewById(R.id.leftmenu_chart).setOnClickListener(this);        // 实时报价
	    rootView.findViewById(R.id.leftmenu_limit_order).setOnClickListener(this);  // 限价委托
	    rootView.findViewById(R.id.leftmenu_close_order).setOnClickListener(this);  // 平仓订单
	    rootView.findViewById(R.id.leftmenu_history_order).setOnClickListener(this);// 历史订单
	    
	    return rootView;
	}

	/**
	 * 点击导航菜单处理
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.leftmenu_market_open_order: // 市价开仓
		case R.id.leftmenu_limit_open_order: // 挂单开仓
		case R.id.leftmenu_market_close_goods://一键被平仓
			// The three entries share one branch and are told apart by a numeric view tag. A tag
			// that isn't a number throws NumberFormatException, and a missing tag throws
			// NullPointerException.
			int tag = Integer.parseInt(v.getTag().toString());
			Intent intent = new Intent();
			// Tags 1, 2 and 3 pick the market-open, limit-open and close-goods tabs. Any other
			// number sends the intent with no "tab" extra.
			if (tag == 1) {
				intent.putExtra("tab", R.id.tab_market_open_order);
			} else if (tag == 2) {
				intent.putExtra("tab", R.id.tab_limit_open_order);
			} else if (tag == 3) {
				intent.putExtra("tab", R.id.tab_close_goods);
			}
			// The activity is opened for a result with ZLActivity.REQ_CODE, not with a plain
			// window change.
			intent.setClass(getActivity(), OpenOrderActivity.class);
			((ZLActivity) getActivity()).changeWindowForResult(intent, ZLActivity.REQ_CODE);
			break;
		case R.id.leftmenu_chart: // 报价
			((ZLActivity) getActivity()).changeTo(DiagramActivity.class);
			break;
		case R.id.leftmenu_limit_order: // 限价委托
			((ZLActivity) getActivity()).changeTo(LimitOrderListActivity.class);
			break;
		case R.id.leftmenu_close_order: // 平仓订单
			((ZLActivity) getActivity()).changeTo(CloseOrderListActivity.class);
			break;
		case R.id.leftmenu_history_order: // 历史订单
			((ZLActivity) getActivity()).changeTo(HistoryOrderListActivity.class);
			break;
		case R.id.leftmenu_inont_monery: // 货币出入金
			((ZLActivity) getActivity()).changeTo(InOutMoneryActivity.class);
			break;
		case R.id.leftmenu_query_inoutmonery: // 出入金查询
			((ZLActivity) getActivity()).changeTo(InOutMoneryListActivity.class);
			break;
		case R.id.leftmenu_notice: // 公示
			((ZLActivity) getActivity()).changeTo(NoticeListActivity.class);
			break;
		case R.id.leftmenu_update_login_password: // 修改登录密码
		{
			// This reuses the intent variable declared in the open-order branch, because all cases
			// of a switch share one scope. It is assigned here, not declared again.
			intent = new Intent();
			// The "pwdtype" extra tells ModifyPasswordActivity which password to change, here the
			// login password.
			intent.putExtra("pwdtype", PwdType.LoginPwd.value());
			intent.setClass(getActivity(), ModifyPasswordActivity.class);
			((ZLActivity) getActivity()).changeWindow(intent);
		}
			break;
		case R.id.leftmenu_update_funds_password: // 修改资金密码
		{
			intent = new Intent();
			// The same screen changes the funds password when it receives this type value.
			intent.putExtra("pwdtype", PwdType.FundsPwd.value());
			intent.setClass(getActivity(), ModifyPasswordActivity.class);
			((ZLActivity) getActivity()).changeWindow(intent);
		}
			break;
		}
	}
}
