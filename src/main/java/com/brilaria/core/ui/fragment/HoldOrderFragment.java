/*
 * Lists the user's held orders with one row per order ticket, followed by a final summary row that
 * shows the total held amount. load() pulls the ticket ids from the trade engine, stores them in
 * tickets and records each order's goods code in goodcodes. onRealQuote then checks incoming quote
 * codes against goodcodes and posts a refresh message, and handleMessage answers that message by
 * calling load() again. HoldOrderAdapter reads the shared tickets array on every bind, so each
 * change to tickets must be followed by notifyDataSetChanged. Tapping an order row opens
 * DetailsHoldOrderActivity for that ticket.
 */
package com.brilaria.core.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.R;
import com.brilaria.core.ui.DetailsHoldOrderActivity;
import com.brilaria.core.ui.widget.UIListView;

import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("NewApi")
public class HoldOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	UIListView lsView = null;
	HoldOrderAdapter mAdapter = null;	
	/**
	 * Goods codes seen in held orders, used to filter quote pushes. Entries are only ever added,
	 * so codes of closed orders still trigger reloads; the quote thread reads a copy while load()
	 * adds.
	 */
	CopyOnWriteArrayList<String> goodcodes = new CopyOnWriteArrayList<String>(); 
	/**
	 * Ticket ids from the last load(). It is null until the first load, which the adapter treats
	 * as no rows at all, not even the summary row.
	 */
	long[] tickets;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_hold_order, container, false);
	    addRefreshLayoutListener(rootView, R.id.refresh_view);
	    lsView = (UIListView) rootView.findViewById(R.id.jcListView);
		lsView.setOnItemClickListener(this);
		// load() calls notifyDataSetChanged on this adapter, so onCreateView has to run before the
		// first load.
		mAdapter = new HoldOrderAdapter();
		lsView.setAdapter(mAdapter);
	    return rootView;
	}
	
	@Override
	public void handleMessage(Object sender, Message msg) {
		super.handleMessage(sender, msg);
		switch (msg.what) {
		// MSG_REAL_QUOTE is the refresh request posted by onRealQuote, so the reload runs on the
		// handler's thread, not the quote thread.
		case ZLActivity.MSG_REAL_QUOTE: // 刷新数据
			load();
			break;
		}
	}
	
	@Override
	public void onRealQuote(String code) {
		// A null or empty quote code can't match any goods code, so it is dropped before the loop.
		if (null == code || code.length() == 0) return;
		for (String good : goodcodes) {
			// The match is a substring test, so any pushed code that contains a recorded goods
			// code counts. The break means one push sends at most one refresh message, however
			// many codes match.
			if (code.contains(good)) {
				android_ui_handler.sendEmptyMessage(ZLActivity.MSG_REAL_QUOTE);
				break;
			}
		}
	}
	
	@Override
	public void load() {
		// The count comes from the trader manager, while the tickets come from the trade engine. A
		// zero count skips the engine call entirely.
		if (appRuntime.getTraderManager().getHoldOrderCount() > 0) {
			tickets = this.mTradeEngine.getHoldOrderTickets();
			for (int i = 0; i < tickets.length; i++) {
				String code = mTradeEngine.getOrderGoodsCode(tickets[i]);
				// Skips codes that are already recorded, so goodcodes holds each code only once
				// even though load() runs again on every matching quote.
				if (!goodcodes.contains(code)) {
					goodcodes.add(code);
				}
			}
		} else {
			// An empty array, not null, keeps getCount at 1, so the summary row still shows when
			// there are no orders.
			tickets = new long[0];
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last position is the summary row and has no ticket. With 3 tickets, positions 0 to 2
		// open details, while position 3 fails this check and does nothing.
		if (tickets.length > position) {
			Intent intent = new Intent();

			intent.setClass(getZLActivity(), DetailsHoldOrderActivity.class);
			intent.putExtra("ticket", tickets[position]);	
			getZLActivity().startActivity(intent);
		}
	}

	/**
	 * Rows 0 to tickets.length-1 are orders and row tickets.length is the summary. Both
	 * getItemViewType and onItemClick rely on this layout.
	 */
	public class HoldOrderAdapter extends BaseAdapter {
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SUM  = 1;

		@Override
		public int getCount() {
		    // The +1 is for the summary row. For example, 2 tickets give 3 rows.
		    return ((tickets != null) ? tickets.length + 1 : 0);
		}
		
		@Override
		public int getViewTypeCount() {
			// Declaring two types makes the list recycle order rows and summary rows separately,
			// so a convertView always comes from the same layout as its type.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Every position below tickets.length is an order, and the one position past the end
			// is the summary.
			return (tickets.length > position) ? TYPE_ITEM : TYPE_SUM;
		}
		
		@Override
		public Object getItem(int position) {
		    // The item is just the position. The ticket is looked up in tickets by that position
		    // while binding.
		    return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int type = getItemViewType(position);
			ViewHolder mViewHolder = null;
			// A holder is built only when a view is inflated. Recycled views bring their holder
			// back through the tag.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				
				if (type == TYPE_ITEM) {
					convertView = inflateView(R.layout.view_item_hold_order);

		            mViewHolder.textview_order_ticket = (TextView) convertView.findViewById(R.id.textview_order_ticket);
		            mViewHolder.textview_end_time     = (TextView) convertView.findViewById(R.id.textview_end_time);
		            mViewHolder.textview_goods_code   = (TextView) convertView.findViewById(R.id.textview_goods_code);
		            mViewHolder.textview_price        = (TextView) convertView.findViewById(R.id.textview_price);
		            mViewHolder.textview_price_dec    = (TextView) convertView.findViewById(R.id.textview_price_dec);
		            mViewHolder.textview_fpl_title    = (TextView) convertView.findViewById(R.id.textview_fpl_title);
		            mViewHolder.textview_fpl          = (TextView) convertView.findViewById(R.id.textview_fpl);
		            
		            mViewHolder.textview_buy_sell     = (TextView) convertView.findViewById(R.id.textview_buy_sell);
		            mViewHolder.textview_amount       = (TextView) convertView.findViewById(R.id.textview_amount);
		            mViewHolder.textview_open_price   = (TextView) convertView.findViewById(R.id.textview_open_price);
		            mViewHolder.textview_hold_price   = (TextView) convertView.findViewById(R.id.textview_hold_price);
		            mViewHolder.textview_sl           = (TextView) convertView.findViewById(R.id.textview_sl);
		            mViewHolder.textview_tp           = (TextView) convertView.findViewById(R.id.textview_tp);
		            mViewHolder.textview_charge       = (TextView) convertView.findViewById(R.id.textview_charge);
				} else {
					convertView = inflateView(R.layout.view_item_sum_hold_order);
					// The summary layout fills only textview_amount, and the other holder fields
					// stay null. The summary branch below therefore touches nothing else.
					mViewHolder.textview_amount = (TextView) convertView.findViewById(R.id.textview_amount);
				}

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			if (type == TYPE_ITEM) {
				long ticket = tickets[position];
				String jCode = mTradeEngine.getOrderGoodsCode(ticket);
				
	            mViewHolder.textview_order_ticket.setText(mTradeEngine.getOrderOpensn(ticket));
	            mViewHolder.textview_end_time.setText(mTradeEngine.getOrderOpenTime(ticket));
	            mViewHolder.textview_goods_code.setText(mTradeEngine.getGoodsName(jCode));
	            // The order direction decides the buy/sell label, the quote shown, and the colors
	            // further down.
	            int dir = appRuntime.getTraderManager().getOrderDirection(ticket);
	            mViewHolder.textview_buy_sell.setText((dir == OrderDirection.Buy.value())?R.string.string_buy_short:R.string.string_sell_short);
	            // Shows the open amount followed by the localized amount unit string.
	            mViewHolder.textview_amount.setText(String.format("%s%s", mTradeEngine.getOrderOpenAmount(ticket), getResources().getString(R.string.string_title_amount)));
	            mViewHolder.textview_open_price.setText(mTradeEngine.getOrderOpenPrice(ticket));
	            mViewHolder.textview_hold_price.setText(mTradeEngine.getOrderHolderPrice(ticket));	            
	            mViewHolder.textview_sl.setText(mTradeEngine.getOrderSlPrice(ticket));
	            mViewHolder.textview_tp.setText(mTradeEngine.getOrderTpPrice(ticket));
	            mViewHolder.textview_charge.setText(mTradeEngine.getOrderCommissionCharge(ticket));	            
	            
	            String buy;
	            if (dir == OrderDirection.Buy.value()) // 买入
	                buy = mTradeEngine.getRealSell(jCode);// 当前买入价即是卖出报价
	            else
	            	buy = mTradeEngine.getRealBuy(jCode);
	            String strBuy = buy;
	            String strBuyDemical = "";
	            int len = strBuy.length();
	            // Splits off the last two characters so they appear in the smaller decimal view.
	            // For example, "1234.56" has length 7 and becomes "1234." plus "56". Strings
	            // shorter than 3 characters stay whole, with an empty decimal part.
	            if (len >= 3) {
	            	strBuy = buy.substring(0, len - 2);
	            	strBuyDemical = buy.substring(len - 2);
	            }
		    	mViewHolder.textview_price.setText(strBuy);
		    	mViewHolder.textview_price_dec.setText(strBuyDemical);
	            
	            // Buy orders color the amount and direction with the rise color, and sell orders
	            // use the fall color.
	            if (dir == OrderDirection.Buy.value()) {
	            	int color = getResources().getColor(R.color.level_rise);
	            	mViewHolder.textview_amount.setTextColor(color);
	            	mViewHolder.textview_buy_sell.setTextColor(color);
	            } else {
	            	int color = getResources().getColor(R.color.level_fall);
	            	mViewHolder.textview_amount.setTextColor(color);
	            	mViewHolder.textview_buy_sell.setTextColor(color);
	            }
	            
	            mViewHolder.textview_fpl.setText(mTradeEngine.getOrderPl(ticket));
	            // The sign of the floating profit/loss direction picks the color, and a negative
	            // sign also picks the fall title.
	            short fpldir = appRuntime.getTraderManager().getOrderFPLDirection(ticket);
	            // The title is reset to the rise text on every bind, so a recycled row that last
	            // showed a fall title doesn't keep it.
	            mViewHolder.textview_fpl_title.setText(R.string.string_title_fpl_rise);
	            if (fpldir > 0) {
	            	mViewHolder.textview_fpl.setTextColor(getResources().getColor(R.color.level_rise));
	            	mViewHolder.textview_fpl_title.setTextColor(getResources().getColor(R.color.level_rise));
	            }
	            else if (fpldir < 0) {
	            	mViewHolder.textview_fpl.setTextColor(getResources().getColor(R.color.level_fall));
	            	mViewHolder.textview_fpl_title.setTextColor(getResources().getColor(R.color.level_fall));
	            	mViewHolder.textview_fpl_title.setText(R.string.string_title_fpl_fall);
	            } else {
	            	mViewHolder.textview_fpl_title.setTextColor(getResources().getColor(R.color.level_default));
	            	mViewHolder.textview_fpl.setTextColor(getResources().getColor(R.color.level_default));
	            }

	            // The quote's direction colors the price: -1 gives fall, 1 gives rise, and any
	            // other value gives the default color.
	            int realdir = mTradeEngine.getRealDirection(jCode);
				switch (realdir) {
				case -1:
				    mViewHolder.textview_price.setTextColor(getResources().getColor(R.color.level_fall));
				    mViewHolder.textview_price_dec.setTextColor(getResources().getColor(R.color.level_fall));
				    break;
				case 1:
				    mViewHolder.textview_price.setTextColor(getResources().getColor(R.color.level_rise));
				    mViewHolder.textview_price_dec.setTextColor(getResources().getColor(R.color.level_rise));
				    break;
				default:
				    mViewHolder.textview_price.setTextColor(getResources().getColor(R.color.level_default));
				    mViewHolder.textview_price_dec.setTextColor(getResources().getColor(R.color.level_default));
				    break;
				}				
			} else {
				// The summary row shows only the total held amount, taken from the engine.
				mViewHolder.textview_amount.setText(mTradeEngine.getOrderHoldTotalAmount());
			}

			return convertView;
		}
	}
	
	/**
	 * Caches the row's views so they are looked up once per inflated view. In summary rows, only
	 * textview_amount is set.
	 */
	class ViewHolder {
        public TextView textview_order_ticket;
        public TextView textview_goods_code;
        public TextView textview_end_time;
        public TextView textview_open_price;
        public TextView textview_hold_price;
        public TextView textview_amount;
        public TextView textview_buy_sell;
        public TextView textview_sl;
        public TextView textview_tp;
        public TextView textview_charge;
        public TextView textview_price;
        public TextView textview_price_dec;
        public TextView textview_fpl;
        public TextView textview_fpl_title;
	}
}
