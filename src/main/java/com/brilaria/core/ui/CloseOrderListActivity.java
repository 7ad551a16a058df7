/*
 * Shows the closed-order list with pull-to-refresh and opens a detail screen for the tapped entry.
 * load() refetches the ticket array from the trader manager and tells the adapter to redraw. The
 * adapter looks up each row's goods name, close serial, close amount, close price and direction by
 * ticket. Tapping a row starts DetailsCloseOrderActivity with that ticket under the "ticket"
 * extra.
 */
package com.brilaria.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.R;
import com.brilaria.core.ui.widget.UIListView;

/**
 * 平仓交割单列表
 * 
 */
public class CloseOrderListActivity extends ZLActivity implements AdapterView.OnItemClickListener{
	UIListView lsView;
	CloseOrderAdapter mAdapter;
	/**
	 * Null until load() runs; load() stores an empty array when the count is zero, which gives an
	 * empty list.
	 */
	long[] tickets;

	@Override
	protected void load() {
		if (appRuntime.getTraderManager().getCloseOrderCount() > 0) {
			tickets = appRuntime.getTraderManager().getCloseOrderTickets();
		}
		else{
			tickets=new long[0];
		}
		// The null check lets load() run before the adapter exists.
		if (mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_list_close_order);
		// 下拉刷新 UI
		addRefreshLayoutListener(R.id.refresh_view);
		lsView = (UIListView) findViewById(R.id.zlListView);
		lsView.setOnItemClickListener(this);
		mAdapter = new CloseOrderAdapter();
		lsView.setAdapter(this.mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, DetailsCloseOrderActivity.class);
		// The ticket, not the position, is passed, since the detail screen reads everything by
		// ticket.
		intent.putExtra("ticket", tickets[position]);
		startActivity(intent);
	}

	public class CloseOrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null array, before the first load, shows as no rows.
			return tickets != null ? tickets.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder mViewHolder;
			// Rows are keyed by ticket, and every field below is read from the trader manager on
			// each bind, so a redraw shows current values.
			long ticket= tickets[position];
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflateView(R.layout.view_item_close_order);
				mViewHolder.textview_goods_name = (TextView) convertView
						.findViewById(R.id.textview_goods_name);
				mViewHolder.textview_order_ticket = (TextView) convertView
						.findViewById(R.id.textview_order_ticket);
				mViewHolder.textview_open_qty = (TextView) convertView
						.findViewById(R.id.textview_open_qty);
				mViewHolder.textview_open_price = (TextView) convertView
						.findViewById(R.id.textview_open_price);
				mViewHolder.textview_buy_sell = (TextView) convertView
						.findViewById(R.id.textview_buy_sell);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The goods code is resolved first because the name is looked up by code, not by
			// ticket.
			String jCode = appRuntime.getTraderManager().getOrderGoodsCode(ticket);
			mViewHolder.textview_goods_name.setText(appRuntime
					.getTraderManager().getGoodsName(jCode));

			// 交易单号
			mViewHolder.textview_order_ticket.setText(appRuntime
					.getTraderManager().getOrderCloseSn(ticket));
			
			// 平仓量
			mViewHolder.textview_open_qty.setText(appRuntime
					.getTraderManager().getOrderCloseAmount(ticket));

			// 平仓价
			mViewHolder.textview_open_price.setText(appRuntime
					.getTraderManager().getOrderClosePrice(ticket));
			// 买卖方向
			mViewHolder.textview_buy_sell
					.setText(appRuntime.getTraderManager().getOrderDirection(ticket) == OrderDirection.Buy.value() ? R.string.string_buy_short
							: R.string.string_sell_short);

			return convertView;
		}
	}

	class ViewHolder {
		public TextView textview_goods_name;
		public TextView textview_order_ticket;
		public TextView textview_open_qty;
		public TextView textview_open_price;
		public TextView textview_buy_sell;
	}
}
