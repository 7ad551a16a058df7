/*
 * Shows the full record of one closed order, read-only. onCreate takes the ticket from the
 * "ticket" extra (-1 when absent) and fills each field once from the trader manager; nothing is
 * refreshed afterwards. Order replies and timeouts close the progress dialog, and a nonzero result
 * code is shown as an error.
 */
package com.brilaria.core.ui;

import android.os.Bundle;
import android.os.Message;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.R;

/** 平仓详情 */
public class DetailsCloseOrderActivity extends ZLActivity {

	/**
	 * Stays 0 when there is no intent; getLongExtra gives -1 when the extra is missing.
	 */
	long ticket = 0; // 单号
	/**
	 * code is never assigned here, so the quote callback never posts MSG_REAL_QUOTE.
	 */
	String code = null;

	@Override
	public void onRealQuote(String goodsCode) {
		super.onRealQuote(goodsCode);
		// The match is the stored code containing the incoming one.
		if (code != null && code.contains(goodsCode)) {
			android_ui_handler.sendEmptyMessage(MSG_REAL_QUOTE);
		}
	}

	@Override
	public void onOrderRep(int nSeq, int ret) {
		super.onOrderRep(nSeq, ret);
		// The reply is posted as MSG_ORDER_RSP, which closes the dialog and shows a failure.
		android_ui_handler.obtainMessage(MSG_ORDER_RSP, nSeq, ret)
				.sendToTarget();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only replies and timeouts are handled here; other messages go only to the base class.
		switch (msg.what) {
		// The dialog is closed on every reply; only a nonzero arg2 is an error, so 0 means success
		// and shows nothing.
		case MSG_ORDER_RSP:
			closeProgressDialog();
			if (msg.arg2 != 0) {
				showErr(msg.arg2);
			}
			break;
		case MSG_TIME_OUT:
			// A timeout with arg1 MSG_ORDER_RSP closes the order's progress dialog.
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
		setContentView(R.layout.activity_details_close_order);
		// Every field depends on ticket, so it must be read from the intent before any setText
		// call.
		if (getIntent() != null) {
			ticket = getIntent().getLongExtra("ticket", -1);
		}
		// 开仓价格
		setText(R.id.textview_open_price,
				appRuntime.getTraderManager().getOrderOpenPrice(this.ticket));
		// 平交易单号
		setText(R.id.textview_close_ticket,
				appRuntime.getTraderManager().getOrderCloseSn(this.ticket));
		// 商品名称
		setText(R.id.textview_goods_name,
				appRuntime
						.getTraderManager()
						.getGoodsName(
								appRuntime.getTraderManager().getOrderGoodsCode(
										this.ticket)));
		/** 买卖方向 */
		setText(R.id.textview_buy_or_sell,
				(appRuntime.getTraderManager().getOrderDirection(this.ticket) == OrderDirection.Buy
						.value()) ? R.string.string_buy_short
						: R.string.string_sell_short);
		// 平仓数量
		setText(R.id.textview_clsoe_qty,
				appRuntime.getTraderManager().getOrderCloseAmount(this.ticket));
		// 平仓价格
		setText(R.id.textview_close_price,
				appRuntime.getTraderManager().getOrderClosePrice(this.ticket));
		// 开单号
		setText(R.id.textview_open_ticket,
				appRuntime.getTraderManager().getOrderOpensn(this.ticket));
		// 平仓时间
		setText(R.id.textview_close_time,
				appRuntime.getTraderManager().getOrderCloseTime(this.ticket));
		// 止损价
		setText(R.id.textview_sl_price,
				appRuntime.getTraderManager().getOrderSlPrice(this.ticket));
		// 止盈价
		setText(R.id.textview_tp_price,
				appRuntime.getTraderManager().getOrderTpPrice(this.ticket));
		// 持仓价
		setText(R.id.textview_hold_price,
				appRuntime.getTraderManager()
						.getOrderHolderPrice(this.ticket));
		// 开仓时间
		setText(R.id.textview_open_time,
				appRuntime.getTraderManager().getOrderOpenTime(this.ticket));
		// 手续费
		setText(R.id.textview_charge,
				appRuntime.getTraderManager()
						.getOrderCommissionCharge(this.ticket));
		// 调期费
		setText(R.id.textview_daySwap,
				appRuntime.getTraderManager().getOrderSumSwap(this.ticket));
		// 开平仓盈亏
		setText(R.id.textview_openclose_pl,
				appRuntime.getTraderManager().getOrderOpenClosePl(this.ticket));

		// The close P/L field takes getOrderPl, a separate value from the open-to-close P/L set
		// just above.
		setText(R.id.textview_close_pl, appRuntime.getTraderManager()
				.getOrderPl(this.ticket));
		
	}
}
