/*
 * Shows limit orders as a list and opens a detail screen for the tapped order. load refills the
 * shared tickets array from the trader manager and tells LimitOrderAdapter to redraw; the adapter
 * reads each ticket's goods name, order number, quantity, price and direction from the manager.
 * onItemClick passes the ticket at the tapped position to DetailsLimitOrderActivity.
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

public class LimitOrderListActivity extends ZLActivity implements AdapterView.OnItemClickListener {

	UIListView lsView;

	/**
	 * A zero count gives an empty array instead of calling getLimitOrderTickets; the null check
	 * lets load run before onCreate has built the adapter without failing.
	 */
	@Override
	protected void load() {
		
		if(appRuntime.getTraderManager().getLimitOrderCount() > 0){
			tickets = appRuntime.getTraderManager().getLimitOrderTickets();
		}else {
			tickets = new long[0];
		}
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}

	LimitOrderAdapter mAdapter;
	/**
	 * Null until load first runs; getCount reports zero rows then.
	 */
	long []tickets;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setContentView(R.layout.activity_list_limit_order);
		addRefreshLayoutListener(R.id.refresh_view);
		lsView = (UIListView)findViewById(R.id.zlListView);
		lsView.setOnItemClickListener(this);
		
		mAdapter = new LimitOrderAdapter();
		lsView.setAdapter(mAdapter);
	}
	
	/**
	 * Caches a row's five text views in the row view's tag so recycled rows skip the lookups.
	 */
	class ViewHolder {  
        public TextView textview_goods_name;  
        public TextView textview_order_ticket;
        public TextView textview_open_qty;
        public TextView textview_open_price;
        public TextView textview_buy_sell;
    } 
	
	public class LimitOrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tickets != null ? tickets.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The goods name needs two lookups: the order's goods code first, then the name for that
		 * code.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			long ticket = tickets[position];

	        ViewHolder mViewHolder=null;  
			if (convertView==null) {  
	            mViewHolder=new ViewHolder();  
	            convertView = inflateView(R.layout.view_item_limit_order);  
	            mViewHolder.textview_goods_name = (TextView)convertView.findViewById(R.id.textview_goods_name);
	            mViewHolder.textview_order_ticket = (TextView)convertView.findViewById(R.id.textview_order_ticket);
	            mViewHolder.textview_open_qty = (TextView)convertView.findViewById(R.id.textview_open_qty);
	            mViewHolder.textview_open_price = (TextView)convertView.findViewById(R.id.textview_open_price);
	            mViewHolder.textview_buy_sell = (TextView)convertView.findViewById(R.id.textview_buy_sell);
	            convertView.setTag(mViewHolder);  
	        } else {  
	            mViewHolder=(ViewHolder) convertView.getTag();  
	        }  

			String jCode = appRuntime.getTraderManager().getOrderGoodsCode(ticket);
			mViewHolder.textview_goods_name.setText(appRuntime.getTraderManager().getGoodsName(jCode));
			mViewHolder.textview_order_ticket.setText(appRuntime.getTraderManager().getOrderOpensn(ticket));
			mViewHolder.textview_open_qty.setText(appRuntime.getTraderManager().getOrderAmount(ticket));
			mViewHolder.textview_open_price.setText(appRuntime.getTraderManager().getOrderPrice(ticket));
			// Any direction other than the Buy value, including an unknown one, shows the short
			// sell label; setText here takes a string resource id.
			mViewHolder.textview_buy_sell.setText(appRuntime.getTraderManager().getOrderDirection(ticket)== OrderDirection.Buy.value() ? R.string.string_buy_short
					: R.string.string_sell_short);
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
	}
	

	/**
	 * pos indexes tickets directly, and the ticket is passed as a long extra named "ticket".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent();
		intent.setClass(this, DetailsLimitOrderActivity.class);
		intent.putExtra("ticket", tickets[pos]);
		startActivity(intent);
	}

}
