package com.brilaria.core.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.R;

/** 平仓 */
public class CloseOrderActivity extends ZLActivity {

	/**
	 * Stays 0 if there is no intent, or becomes -1 when the intent lacks "ticket". Every engine
	 * lookup below then uses that value.
	 */
	long ticket = 0; //单号
	String code=null;
	
	@Override
	public void onRealQuote(String goodsCode) {
		 super.onRealQuote(goodsCode);
		 if (code != null &&  code.contains(goodsCode)) {
	    		// MSG_REAL_QUOTE signals a fresh quote for this order's goods. code is never assigned
	    		// here, so this branch only fires if a subclass sets it.
	    		android_ui_handler.sendEmptyMessage(MSG_REAL_QUOTE);
		}	
	}

	@Override
	public void onOrderRep(int nSeq,int ret) {
		super.onOrderRep(nSeq,ret);
		// Order replies travel as MSG_ORDER_RSP, with the sequence in arg1 and the result code in
		// arg2, so the dialog can be closed on the UI thread.
		android_ui_handler.obtainMessage(MSG_ORDER_RSP, nSeq,ret).sendToTarget();
	}


	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_ORDER_RSP:
			closeProgressDialog();
			if (msg.arg2 != 0) {
				showErr(msg.arg2);
			}
			break;
		case MSG_TIME_OUT:
			// A timeout with arg1 MSG_ORDER_RSP closes the order's dialog.
			if (msg.arg1 == MSG_ORDER_RSP) {
				closeProgressDialog();
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_close_order);
		if (getIntent() != null) {
			ticket = getIntent().getLongExtra("ticket", -1);
		}
		//设置单号
		setText(R.id.textview_open_order_ticket, appRuntime.getTraderManager().getOrderOpensn(this.ticket));
		//设置商品名称
		setText(R.id.textview_goods_name, appRuntime.getTraderManager().getGoodsName(appRuntime.getTraderManager().getOrderGoodsCode(this.ticket)));
		//设置当前市价
		String goods = appRuntime.getTraderManager().getOrderGoodsCode(this.ticket);
		setText(R.id.textview_price, appRuntime.getTraderManager().getOrderDirection(this.ticket) == OrderDirection.Buy.value() ?
				appRuntime.getTraderManager().getRealSell(goods) : appRuntime.getTraderManager().getRealBuy(goods));
		//设置当前时间
		setText(R.id.textview_price_time, appRuntime.getTraderManager().getRealTime(goods));
		//设置手数
		setText(R.id.edittext_open_qty, appRuntime.getTraderManager().getOrderOpenAmount(this.ticket));
		/** 设置方向 */
		setText(R.id.textview_dir, (appRuntime.getTraderManager().getOrderDirection(this.ticket) == OrderDirection.Buy.value()) ? R.string.string_buy_short: R.string.string_sell_short);
		setOnClickListener(R.id.btnSubmit);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		showProgressDialog(MSG_ORDER_RSP);
		// An empty or non-numeric quantity closes the progress dialog again and is refused.
		double jOrderAmount, jBackhandAmount;
		try {
			jOrderAmount = Double.parseDouble(findEditTextById(R.id.edittext_open_qty).getText().toString());
			jBackhandAmount = Double.parseDouble(findEditTextById(R.id.edittext_open_qty).getText().toString());
		} catch (NumberFormatException e) {
			closeProgressDialog();
			makeText("手数不正确");
			return;
		}
		// 返回负值表示出错
		int nRet = appRuntime.getTraderManager().closeOrder(this.ticket, jOrderAmount, jBackhandAmount,-1);
		// A negative return is a synchronous failure. Success is reported later through
		// onOrderRep.
		if (nRet<0) {
			 showErr(nRet);
		}	
	}
}
