/*
 * Lists the user's limit orders with one row per ticket and no summary row. load() gets the ticket
 * ids from the trade engine, or an empty array when the trader manager reports no limit orders. It
 * then tells LimitOrderAdapter to rebind. The adapter reads the shared tickets array and fetches
 * each row's goods name, serial, amount, price and direction from the engine. Tapping a row opens
 * DetailsHoldOrderActivity with that row's ticket.
 */
package com.brilaria.core.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.core.OrderDirection;
import com.brilaria.core.R;
import com.brilaria.core.ui.DetailsHoldOrderActivity;
import com.brilaria.core.ui.widget.UIListView;

@SuppressLint("NewApi")
public class LimitOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	UIListView lsView = null;
	LimitOrderAdapter mAdapter = null;
	/**
	 * Ticket ids from the last load(). It is null until the first load, and getCount shows no rows
	 * while it is null.
	 */
	long[] tickets;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_order, container, false);
	    lsView = (UIListView) rootView.findViewById(R.id.zlListView);
		lsView.setOnItemClickListener(this);
		// load() calls notifyDataSetChanged on this adapter, so the view has to be created before
		// the first load.
		mAdapter = new LimitOrderAdapter();
		lsView.setAdapter(mAdapter);
	    return rootView;
	}
	
	@Override
	public void load() {
		// When the count is zero, tickets becomes an empty array instead of keeping the previous
		// list.
		if (appRuntime.getTraderManager().getLimitOrderCount() > 0) {
			tickets = this.mTradeEngine.getLimitOrderTickets();
		} else {
			tickets = new long[0];
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row is exactly one ticket, so the position indexes tickets directly.
		Intent intent = new Intent();

		intent.setClass(getZLActivity(), DetailsHoldOrderActivity.class);
		// The ticket id is passed as a long extra under the key "ticket".
		intent.putExtra("ticket", tickets[position]);	
		getZLActivity().startActivity(intent);
	}

	public class LimitOrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// There is one row per ticket, and there are no extra rows.
			return (tickets != null) ? tickets.length : 0;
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
			// The ticket is read before inflation because every row, new or recycled, binds the
			// ticket at its position.
			long ticket = tickets[position];
			ViewHolder mViewHolder = null;
			// A holder is created only when a view is inflated. Recycled views bring it back
			// through their tag.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				// The row reuses the hold-order item layout, and the ids below are looked up in
				// it.
				convertView = inflateView(R.layout.view_item_hold_order);
                
                mViewHolder.textview_goods_name = (TextView) convertView.findViewById(R.id.textview_goods_name);
                mViewHolder.textview_order_ticket = (TextView) convertView.findViewById(R.id.textview_order_ticket);
                mViewHolder.textview_open_qty = (TextView) convertView.findViewById(R.id.textview_open_qty);
                mViewHolder.textview_open_price = (TextView) convertView.findViewById(R.id.textview_open_price);
                mViewHolder.textview_buy_sell   = (TextView) convertView.findViewById(R.id.textview_buy_sell);

                convertView.setTag(mViewHolder);
			} else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
			// Every field is rebound on each call, so a recycled row always shows the ticket for
			// its current position.
			String jCode = mTradeEngine.getOrderGoodsCode(ticket);
			mViewHolder.textview_goods_name.setText(mTradeEngine.getGoodsName(jCode));
			mViewHolder.textview_order_ticket.setText(mTradeEngine.getOrderOpensn(ticket));
            mViewHolder.textview_open_qty.setText(mTradeEngine.getOrderOpenAmount(ticket));
            // The open-price view is filled from the engine's holder price for the ticket.
            mViewHolder.textview_open_price.setText(mTradeEngine.getOrderHolderPrice(ticket));
            // Unlike the hold list, the direction here is read from the trade engine, not from the
            // trader manager.
            mViewHolder.textview_buy_sell.setText(((mTradeEngine.getOrderDirection(ticket) == OrderDirection.Buy.value())?R.string.string_buy_short:R.string.string_sell_short));
			return convertView;
		}
	}
	
	/**
	 * Caches the five row views per inflated row, so findViewById isn't repeated on recycled rows.
	 */
	class ViewHolder {
        public TextView textview_goods_name;
        public TextView textview_order_ticket;
        public TextView textview_open_qty;
        public TextView textview_open_price;
        public TextView textview_buy_sell;
	}
}
