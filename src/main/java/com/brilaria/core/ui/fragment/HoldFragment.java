/*
 * Lists held orders. load checks the hold count, splits the engine's comma-separated ticket string
 * into longs, records the goods code of each ticket at the same index and asks the adapter to
 * redraw. The adapter's row count is the ticket array length. Each row is the price item layout,
 * inflated once and then reused through convertView.
 */
package com.brilaria.core.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.core.R;
import com.brilaria.core.ui.widget.UIListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HoldFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	UIListView lsView = null;
	HoldOrderAdapter mAdapter = null;

	/**
	 * Null before the first load; getCount treats null as zero rows.
	 */
	long[] tickets;
	List<String> goodcodes  = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hold, container, false);

		lsView = (UIListView) rootView.findViewById(R.id.zlListView);
		lsView.setOnItemClickListener(this);
		mAdapter = new HoldOrderAdapter();
		lsView.setAdapter(mAdapter);

		return rootView;
	}
	
	@Override
	public void load() {
		if(appRuntime.getTraderManager().getHoldOrderCount() > 0){
			String ticks = mTradeEngine.getHoldOrderTicks();
			// For example, "101,102" gives tickets {101, 102} and one goods code per ticket; a
			// piece that is not a number makes Long.parseLong throw NumberFormatException.
			String[] tics = ticks.split(",");
			tickets = new long[tics.length];
			// Rebuilt on every load, so the codes stay in step with the tickets by index.
			goodcodes.clear();
			for(int i = 0 ;i< tics.length;++i){
				tickets[i] = Long.parseLong(tics[i]);
				goodcodes.add(mTradeEngine.getOrderGoodsCode(tickets[i]));
			}
		}else{
			// With no holds the array is emptied, so the list shows no rows after
			// notifyDataSetChanged.
			tickets = new long[0];
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

	}

	public class HoldOrderAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return tickets != null ? tickets.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, rather than ticket data.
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
			if (convertView == null) {
				// A holder is created and tagged only when no recycled view is passed in.
				ViewHolder mViewHolder = new ViewHolder();
				convertView = inflateView(R.layout.view_item_price);
				convertView.setTag(mViewHolder);
			}
			return convertView;
		}
	}
	
	class ViewHolder{
		public TextView textview_goods_code,textview_goods_name;
	}
}
