package com.brilaria.core.ui.fragment;

import android.content.Intent;
import android.os.Message;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.ConfigurationManager;
import com.brilaria.core.R;
import com.brilaria.core.ui.OpenOrderActivity;
import com.brilaria.core.ui.widget.UIListView;

/**
 * 报价: the goods chosen in SearchGoodsActivity, or every goods when none were chosen, each with
 * its live quote. A row opens the order screen for that goods.
 */
public class PriceFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	UIListView lsView = null;
	PriceAdapter mAdapter = null;
	/**
	 * Stays null until the first load(); the adapter treats null as an empty list.
	 */
	String[] codes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_price, container, false);
		addRefreshLayoutListener(rootView, R.id.refresh_view);
		lsView = (UIListView) rootView.findViewById(R.id.zlListView);
		lsView.setOnItemClickListener(this);
		mAdapter = new PriceAdapter();
		lsView.setAdapter(mAdapter);
		return rootView;
	}

	@Override
	public void handleMessage(Object sender, Message msg) {
		super.handleMessage(sender, msg);
		switch (msg.what) {
		case ZLActivity.MSG_REAL_QUOTE: // 刷新报价: the goods stay, only their quotes are shown again
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case ZLActivity.MSG_REFRESH_PROGRESS: // a pull-to-refresh ended
			if (msg.arg1 == msg.arg2) {
				load();
			}
			break;
		}
	}

	@Override
	public void onRealQuote(String code) {
		if (null == code || code.length() == 0 || codes == null) return;
		for (String good : codes) {
			if (code.contains(good)) {
				android_ui_handler.sendEmptyMessage(ZLActivity.MSG_REAL_QUOTE);
				break;
			}
		}
	}

	@Override
	public void load() {
		String[] setting = ConfigurationManager.sharedConfig().getSetting();
		if (setting != null && setting.length > 0) {
			codes = setting;
		} else if (mTradeEngine.getGoodsCodeCount() > 0) {
			codes = mTradeEngine.getGoodsCodes().split(",");
		} else {
			codes = new String[0];
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getZLActivity(), OpenOrderActivity.class);
		intent.putExtra("GoodsCode", codes[position]);
		getZLActivity().changeWindowForResult(intent, ZLActivity.REQ_CODE);
	}

	public class PriceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return codes != null ? codes.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return codes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflateView(R.layout.view_item_price);
				holder = new ViewHolder();
				holder.textview_goods_name = (TextView) convertView.findViewById(R.id.textview_goods_name);
				holder.textview_buy = (TextView) convertView.findViewById(R.id.textview_buy);
				holder.textview_sell = (TextView) convertView.findViewById(R.id.textview_sell);
				holder.textview_high = (TextView) convertView.findViewById(R.id.textview_high);
				holder.textview_low = (TextView) convertView.findViewById(R.id.textview_low);
				holder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String code = codes[position];
			holder.textview_goods_name.setText(mTradeEngine.getGoodsName(code));
			holder.textview_buy.setText(mTradeEngine.getRealBuy(code));
			holder.textview_sell.setText(mTradeEngine.getRealSell(code));
			holder.textview_high.setText(mTradeEngine.getRealHigh(code));
			holder.textview_low.setText(mTradeEngine.getRealLow(code));
			holder.textview_time.setText(mTradeEngine.getRealTime(code));
			int color;
			switch (mTradeEngine.getRealDirection(code)) {
			case -1:
				color = getResources().getColor(R.color.level_fall);
				break;
			case 1:
				color = getResources().getColor(R.color.level_rise);
				break;
			default:
				color = getResources().getColor(R.color.level_default);
				break;
			}
			holder.textview_buy.setTextColor(color);
			holder.textview_sell.setTextColor(color);
			return convertView;
		}
	}

	class ViewHolder {
		TextView textview_goods_name, textview_buy, textview_sell, textview_high, textview_low, textview_time;
	}
}
