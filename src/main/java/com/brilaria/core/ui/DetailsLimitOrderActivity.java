/*
 * Shows the details of one order, picked by the "ticket" intent extra, and sends the user to
 * HandlerOrderActivity to change or close it. onCreate reads the ticket and wires four buttons,
 * and load fills every label from the trader manager for that ticket. Quote and order-response
 * callbacks are posted as messages to android_ui_handler, so that handleMessage does the dialog
 * work. The close screen is started for a result, so a successful close also finishes this screen.
 */
package com.brilaria.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.R;
import com.brilaria.core.TradeUtils;

public class DetailsLimitOrderActivity extends ZLActivity {
	 /**
	  * Order id passed to every trader-manager lookup and to HandlerOrderActivity; it becomes -1
	  * when the intent lacks the "ticket" extra and stays 0 only when there is no intent.
	  */
	 long ticket = 0;
	 String code = null;
	 @Override
	 public void onRealQuote(String jCode) {
	 	super.onRealQuote(jCode);
	 	if(code!=null && code.contains(jCode))
	 		android_ui_handler.sendEmptyMessage(MSG_REAL_QUOTE);
	 }
	 @Override
	 public void onOrderRep(int nSeq, int nRet){
	 	super.onOrderRep(nSeq, nRet);
	 	// nSeq travels in arg1 and nRet in arg2; handleMessage reads only arg2 as the result code.
	 	android_ui_handler.obtainMessage(MSG_ORDER_RSP, nSeq, nRet).sendToTarget();
	 }
	 @Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_ORDER_RSP:
			closeProgressDialog();
			// Any nonzero result is treated as an error code and passed to showErr; zero only
			// closes the dialog.
			if(msg.arg2!=0)
				showErr(msg.arg2);
			break;
		case MSG_TIME_OUT: 
			// Only a timeout tagged with arg1 MSG_ORDER_RSP closes the dialog; other timeouts are ignored
			// here.
			if(msg.arg1 == MSG_ORDER_RSP)
				closeProgressDialog();
			break;
		}
	} 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_details_limit_order);
		if(getIntent()!=null)
			ticket = getIntent().getLongExtra("ticket", -1);
		setOnClickListener(R.id.btnMakrtClose);
		setOnClickListener(R.id.btnUpdateSLPrice);
		setOnClickListener(R.id.btnUpdateTPPrice);
		setOnClickListener(R.id.btnUpdatePrice);
	}
	 @Override
	protected void load() {
		setText(R.id.textview_limit_order_ticket,appRuntime.getTraderManager().getOrderOpensn(ticket));
		setText(R.id.textview_goods_name,appRuntime.getTraderManager().getGoodsName(appRuntime.getTraderManager().getOrderGoodsCode(ticket)));
		setText(R.id.textview_bail,appRuntime.getTraderManager().getOrderBail(ticket));
		setText(R.id.textview_limit_type,TradeUtils.getLimit_Type(appRuntime.getTraderManager().getOrderMode(ticket)));
		setText(R.id.textview_limit_status,TradeUtils.getLimit_Status(appRuntime.getTraderManager().getOrderStatus(ticket)));
		setText(R.id.textview_tp_price,appRuntime.getTraderManager().getOrderTpPrice(ticket));
		setText(R.id.edittext_sl_price, appRuntime.getTraderManager().getOrderSlPrice(ticket));
		setText(R.id.textview_limit_time, appRuntime.getTraderManager().getOrderTime(ticket));
		setText(R.id.textview_limit_price, appRuntime.getTraderManager().getOrderPrice(ticket));
		setText(R.id.textview_limit_qty, appRuntime.getTraderManager().getOrderAmount(ticket));
		// Any direction value other than OrderDirection.Buy.value() is shown with the short sell
		// label.
		setText(R.id.textview_buy_or_sell,appRuntime.getTraderManager().getOrderDirection(ticket)==OrderDirection.Buy.value()?R.string.string_buy_short:R.string.string_sell_short);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful close screen (REQ_CODE) also ends this screen, since the order it showed
		// is gone.
		if(requestCode == REQ_CODE && resultCode==RESULT_OK){
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch(v.getId()){
		// The SL and price buttons share one branch: both open HandlerOrderActivity with
		// "isUpdate" set, so that screen edits the existing order.
		case R.id.btnUpdateSLPrice:
		case R.id.btnUpdatePrice:
			intent = new Intent();
			intent.putExtra("ticket", ticket);
			intent.putExtra("isUpdate",true);
			intent.setClass(this, HandlerOrderActivity.class);
			changeWindow(intent);
			break;
		case R.id.btnUpdateTPPrice:
			intent = new Intent();
			intent.putExtra("ticket", ticket);
			intent.putExtra("isUpdate",true);
			intent.setClass(this, HandlerOrderActivity.class);
			changeWindow(intent);
			break;
		// No "isUpdate" extra is sent here, and the result comes back under REQ_CODE so that
		// onActivityResult can finish this screen.
		case R.id.btnMakrtClose:
			intent = new Intent();
			intent.putExtra("ticket", ticket);
			intent.setClass(this, HandlerOrderActivity.class);
			changeWindowForResult(intent, REQ_CODE);
			break;
		}
	}
}
