/*
 * Lists the user's channels as a pick list and returns the chosen one to the caller. onCreate
 * reads the channel ids from the shared trader engine only when the engine reports at least one.
 * The adapter then reads each row's name, account, deposit type and sign status from the engine by
 * id. Tapping a row returns that id under the "channel" extra with RESULT_OK and closes the
 * screen, while back reports RESULT_CANCELED.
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
import com.brilaria.core.Channel;
import com.brilaria.core.R;
import com.brilaria.core.TradeUtils;
import com.brilaria.core.TraderManager;
import com.brilaria.core.ui.widget.UIListView;

/**
 * 用户渠道
 */
public class ChannelActivity extends ZLActivity implements AdapterView.OnItemClickListener{
	UIListView zlListView;
	/**
	 * Stays null when the engine reports no channels; the adapter then shows zero rows, so there
	 * is no row to tap.
	 */
	int[] channels;
	ChannelAdapter mAdapter;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_channel);
		//获取列表控件
		zlListView=(UIListView) findViewById(R.id.zlListView);
		if (TraderManager.sharedEngine().getUserChannelCount() > 0) {
			channels=TraderManager.sharedEngine().getChannels();
		}
		//设置适配器
		zlListView.setOnItemClickListener(this);
		mAdapter=new ChannelAdapter();
		this.zlListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
    	// Positions index channels directly, so row order is the array's order.
    	intent.putExtra("channel", channels[position]);
    	setResult(RESULT_OK, intent);
    	finish();
	}
	
	public class ChannelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return channels != null ? channels.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified by position; row data comes from channels[position] in getView,
			// not from getItem.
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
			 int channel= channels[position];
			
			// A recycled row reuses the holder stored in its tag, which saves the four view
			// lookups.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflateView(R.layout.view_item_channel);
				mViewHolder.textview_bank_name = findTextViewById(convertView, R.id.textview_bank_name);
				mViewHolder.textview_bank_account = findTextViewById(convertView, R.id.textview_bank_account);
				mViewHolder.textview_bank_type = findTextViewById(convertView, R.id.textview_bank_type);
				mViewHolder.textview_sign_status = findTextViewById(convertView, R.id.textview_sign_status);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// A manual channel fills only the name line and clears what a recycled view showed.
			if (Channel.valueOf(channel)==Channel.Manual) {
				mViewHolder.textview_bank_name.setText(R.string.string_tip_manual_inout_monery);
				mViewHolder.textview_bank_account.setText("");
				mViewHolder.textview_bank_type.setText("");
				mViewHolder.textview_sign_status.setText("");
			}else{
				// Non-manual rows fill all four lines, so reusing a row that showed a manual
				// channel overwrites its text.
				mViewHolder.textview_bank_account.setText(TraderManager.sharedEngine().getChannelBankAccount(channel));
				mViewHolder.textview_bank_name.setText(TraderManager.sharedEngine().getChannelName(channel));
				mViewHolder.textview_bank_type.setText(TradeUtils.getBank_Type(TraderManager.sharedEngine().getChannelBankDepositType(channel)));
				mViewHolder.textview_sign_status.setText(TradeUtils.getSign_Status(TraderManager.sharedEngine().getChannelSignStatus(channel)));
			}
			return convertView;
		}
	}

	class ViewHolder {
		public TextView textview_bank_name;
		public TextView textview_bank_account;
		public TextView textview_bank_type;
		public TextView textview_sign_status;
	}
}
