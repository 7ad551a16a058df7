/*
 * Shows one open position and keeps it live. onCreate takes the ticket from the "ticket" extra,
 * stores the order's goods code in code and calls load(), which fills every field from the trader
 * manager and colors the current price and floating P/L by the P/L direction. Quote callbacks for
 * that goods post MSG_REAL_QUOTE, whose handler on the UI thread runs load() again. The close,
 * stop-loss and take-profit buttons each open HandlerOrderActivity for a result, and a successful
 * result or a zero order reply finishes this screen.
 */
package com.brilaria.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.R;

/** 持仓单信息 */
public class DetailsHoldOrderActivity extends ZLActivity {

	long ticket = 0; // 单号
	String code=null;
	/**
	 * Held as fields because load() recolors these two views on every refresh.
	 */
	TextView textview_order_fpl;
	TextView textview_with_close_price;
	@Override
	public void onRealQuote(String goodsCode) {
		 super.onRealQuote(goodsCode);
		// The incoming code must contain the stored one; code is null until onCreate sets it, so
		// earlier quotes are ignored.
		if (code!=null && goodsCode.contains(code)) {
			android_ui_handler.sendEmptyMessage(MSG_REAL_QUOTE);
		}	
	}

	@Override
	public void onOrderRep(int nSeq,int ret) {
		super.onOrderRep(nSeq,ret);
		// The reply is posted as MSG_ORDER_RSP, with the sequence in arg1 and the result code in
		// arg2.
		android_ui_handler.obtainMessage(MSG_ORDER_RSP, nSeq,ret).sendToTarget();
	}


	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_REAL_QUOTE:
			// MSG_REAL_QUOTE comes from a matching quote and reloads all fields, including the current
			// price and floating P/L.
			load();
			break;
		case MSG_ORDER_RSP:
			closeProgressDialog();
			// A zero result is success: a toast, then the screen closes; any other code is shown
			// as an error and the screen stays open.
			if (msg.arg2 == 0) {
				makeText("提交单据成功!");
				finish();
			} else {
				showErr(msg.arg2);
			}
			break;
		case MSG_TIME_OUT:
			// A timeout with arg1 MSG_ORDER_RSP is the order dialog's timeout.
			if (msg.arg1 == MSG_ORDER_RSP) {
				closeProgressDialog();
				makeText("提交单据超时!");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_details_hold_order);
		textview_order_fpl=findTextViewById(R.id.textview_order_fpl);
		textview_with_close_price=findTextViewById(R.id.textview_with_close_price);
		if (getIntent() != null) {
			ticket = getIntent().getLongExtra("ticket", -1);
		}
		// code must be set before quotes can trigger reloads; it is the same goods code load()
		// uses for the price.
		code = appRuntime.getTraderManager().getOrderGoodsCode(this.ticket);
		setOnClickListener(R.id.btnMakrtClose);
		setOnClickListener(R.id.btnUpdateSLPrice);
		setOnClickListener(R.id.btnUpdateTPPrice);
		// The first load() fills the screen; later ones come from MSG_REAL_QUOTE.
		load();
	}

	/**
	 * Refills every field from the trader manager by ticket; the current price uses the closing
	 * side, the real sell quote for a buy position and the real buy quote for a sell.
	 */
	@Override
	protected void load() {
		//当前价
		setText(R.id.textview_with_close_price, appRuntime.getTraderManager().getOrderDirection(this.ticket) == OrderDirection.Buy.value() ? 
					appRuntime.getTraderManager().getRealSell(appRuntime.getTraderManager().getOrderGoodsCode(this.ticket)):
					appRuntime.getTraderManager().getRealBuy(appRuntime.getTraderManager().getOrderGoodsCode(this.ticket)));
		//单号
		setText(R.id.textview_open_order_ticket, appRuntime.getTraderManager().getOrderOpensn(this.ticket));
		//商品名称
		setText(R.id.textview_goods_name, appRuntime.getTraderManager().getGoodsName(appRuntime.getTraderManager().getOrderGoodsCode(this.ticket)));
		//保证金
		setText(R.id.textview_bail, appRuntime.getTraderManager().getOrderBail(this.ticket));
		//浮动盈亏
		setText(R.id.textview_order_fpl, appRuntime.getTraderManager().getOrderPl(this.ticket));
		//调期费
		setText(R.id.textview_daySwap, appRuntime.getTraderManager().getOrderSumSwap(this.ticket));
		// 手续费
		setText(R.id.textview_charge, appRuntime.getTraderManager().getOrderOpenCharge(this.ticket));
		// 开仓时间
		setText(R.id.textview_open_time, appRuntime.getTraderManager().getOrderOpenTime(this.ticket));
		// 止盈价
		setText(R.id.edittext_tp_price, appRuntime.getTraderManager().getOrderTpPrice(this.ticket));
		//止损价
		setText(R.id.edittext_sl_price, appRuntime.getTraderManager().getOrderSlPrice(this.ticket));
		//持仓价
		setText(R.id.textview_hold_price,appRuntime.getTraderManager().getOrderHolderPrice(this.ticket));
		//开仓价格
		setText(R.id.textview_open_price, appRuntime.getTraderManager().getOrderOpenPrice(this.ticket));
		//开仓数量
		setText(R.id.textview_open_qty, appRuntime.getTraderManager().getOrderOpenAmount(this.ticket));
		//买卖方向
		setText(R.id.textview_buy_or_sell, (appRuntime.getTraderManager().getOrderDirection(this.ticket) == OrderDirection.Buy.value()) ? R.string.string_buy_short: R.string.string_sell_short);
		
		// Positive uses the rise color, negative the fall color and zero the default, applied to
		// both views together so a refresh that changes sign repaints both.
		short dir = appRuntime.getTraderManager().getOrderFPLDirection(this.ticket);//方向浮动盈亏
		if (dir > 0) {
			textview_with_close_price.setTextColor(getResources().getColor(R.color.level_rise));
			textview_order_fpl.setTextColor(getResources().getColor(R.color.level_rise));
		} else if (dir < 0) {
			textview_order_fpl.setTextColor(getResources().getColor(R.color.level_fall));
			textview_with_close_price.setTextColor(getResources().getColor(R.color.level_fall));
		}
		else{
			textview_order_fpl.setTextColor(getResources().getColor(R.color.level_default));
			textview_with_close_price.setTextColor(getResources().getColor(R.color.level_default));
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// REQ_CODE covers closing and updating alike; any successful result from
		// HandlerOrderActivity also closes this screen.
		if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Market close sends only the ticket and isHoldOrder, without isUpdate, which is how it
		// differs from the two update branches.
		case R.id.btnMakrtClose:
			// 市价平仓
			Intent intent = new Intent();
			intent.putExtra("ticket", this.ticket);
			intent.putExtra("isHoldOrder", true);
			intent.setClass(this, HandlerOrderActivity.class);
			changeWindowForResult(intent, REQ_CODE);
			break;
		// btnUpdatePrice falls through into the stop-loss branch; both send isUpdate.
		case R.id.btnUpdateSLPrice:
		case R.id.btnUpdatePrice:
			// 更新止损价
			intent = new Intent();
			intent.putExtra("ticket", this.ticket);
			intent.putExtra("isUpdate", true);
			intent.putExtra("isHoldOrder", true);
			intent.setClass(this, HandlerOrderActivity.class);
			changeWindowForResult(intent, REQ_CODE);
			break;
		// The take-profit intent carries the same extras as the stop-loss one, so both open the
		// same update screen.
		case R.id.btnUpdateTPPrice:
			//更新止盈价
			intent = new Intent();
			intent.putExtra("ticket", this.ticket);
			intent.putExtra("isUpdate", true);
			intent.putExtra("isHoldOrder", true);
			intent.setClass(this, HandlerOrderActivity.class);
			changeWindowForResult(intent, REQ_CODE);
			break;
		default:
			break;
		}
	}
}
