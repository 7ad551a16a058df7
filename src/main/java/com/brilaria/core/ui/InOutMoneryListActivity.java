/*
 * Shows a list of fund transfer records, either the current ones or a history queried by date
 * range, chosen by a segment control whose tab 0 shows the current list and hides the search bar.
 * Both modes share the ids array: loadCurrInOutMonery and loadHistoryInOutFund replace it from the
 * trader manager and notify InOutFundAdapter, which reads each row's fields by id. A history query
 * is sent from the query button under a progress dialog. The reply arrives in
 * onHistoryInOutMoneryRsp and is posted as a UI_INOUT_FUND_LIST_RSP message; handleMessage then
 * closes the dialog and either reloads history or shows the error code.
 */
package com.brilaria.core.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.R;
import com.brilaria.core.TradeUtils;
import com.brilaria.core.TraderManager;
import com.brilaria.core.ui.widget.UIListView;
import com.brilaria.core.ui.widget.UISegmentView;
import com.brilaria.widget.SelectDate;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class InOutMoneryListActivity extends ZLActivity implements UISegmentView.OnSegmentViewClickListener, SelectDate.OnSelectDateListener{

	
	/**
	 * A timeout closes the progress dialog only when its arg1 matches the history-load tag, so
	 * timeouts for other requests leave the dialog open; a list reply with result code 0 in arg2
	 * reloads the history ids, and any other code goes to showErr.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_TIME_OUT:
			if(msg.arg1 == TAG_LOAD_HISTORY_INOUT_FUNDS){
				closeProgressDialog();
			}
			break;
		// arg2 is the nRet passed by onHistoryInOutMoneryRsp; the nSeq in arg1 and the exchids
		// object are not read here.
		case UI_INOUT_FUND_LIST_RSP:
			closeProgressDialog();
			if(msg.arg2 == 0){
				loadHistoryInOutFund();
			}else {
				showErr(msg.arg2);
			}
			break;
		}
	}

	/**
	 * The chosen date text is stored as-is in the field, and the query button later sends that
	 * text unchanged as the start or end date.
	 */
	@Override
	public void onSelectedDate(SelectDate sender, String result) {
		// the picker's tag holds the id of the text view to fill
		int tag = Integer.parseInt(sender.getTag().toString());
		setText(tag, result);
	}

	/**
	 * Does no view work itself; it packs the sequence number, result code and exchids string into
	 * a message for the UI handler.
	 */
	@Override
	public void onHistoryInOutMoneryRsp(int nSeq, int nRet, String exchids) {
		android_ui_handler.sendMessage(android_ui_handler.obtainMessage(UI_INOUT_FUND_LIST_RSP, nSeq, nRet, exchids));
	}

	/**
	 * The notice value is not used; the search bar's visibility serves as the mode flag, since
	 * only tab 0 hides it.
	 */
	@Override
	public void onInOutMoneryNotify(long notice) {
		android_ui_handler.post(new Runnable(){

			@Override
			public void run() {
				// Only the current list follows the notice; queried history stays as shown.
				if (findViewById(R.id.searchbar).getVisibility() != View.VISIBLE)
					loadCurrInOutMonery();
			}});
	}

	/**
	 * Used as the progress dialog tag for history queries; a timeout message carries it in arg1 to
	 * say which dialog timed out.
	 */
	protected static final int TAG_LOAD_HISTORY_INOUT_FUNDS = 30;
	/**
	 * Equal to the tag value, so the reply message code and the dialog tag are both 30.
	 */
	protected static final int UI_INOUT_FUND_LIST_RSP = TAG_LOAD_HISTORY_INOUT_FUNDS;
	
	
	
	
	
	
	UISegmentView mSegmentView = null;
	UIListView zlListView;
	InOutFundAdapter mInOutFundAdapter;
	SelectDate selectDate;
	
	/**
	 * Ticket ids of the rows now shown, from whichever list was last loaded; null until the first
	 * load, which getCount treats as zero rows.
	 */
	long []ids;
	/**
	 * The adapter must be set before the final onSegmentViewClick call, because the load methods
	 * call notifyDataSetChanged on it; both date fields start at today's date and the screen opens
	 * on tab 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(R.layout.top_back_segment_bar);
		this.setContentView(R.layout.activity_list_inoutmonery);
		mSegmentView = (UISegmentView)findViewById(R.id.segmentView_fund_flow);
		mSegmentView.setOnSegmentViewClickListener(this);
		mSegmentView.setItems(R.array.inout_funds_arrays);
		
		zlListView = (UIListView)findViewById(R.id.zlListView);
		
		mInOutFundAdapter = new InOutFundAdapter();
		
		zlListView.setAdapter(mInOutFundAdapter);

		setOnClickListener(R.id.textview_start_date);
		setOnClickListener(R.id.textview_end_date);
		setOnClickListener(R.id.textview_query);
		
		// The pattern gives a four-digit year, two-digit month and two-digit day joined by
		// hyphens, in the device's default time zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		setText(R.id.textview_start_date, sdf.format(new Date()));
		setText(R.id.textview_end_date, sdf.format(new Date()));
		onSegmentViewClick(mSegmentView,0);
	}

	/**
	 * Switching to a history tab only redisplays history already held by the trader manager; a
	 * fresh history request needs the query button.
	 */
	@Override
	public void onSegmentViewClick(View v, int id) {
		if(id == 0){
			findViewById(R.id.searchbar).setVisibility(View.GONE);
			loadCurrInOutMonery();
		}else {
			findViewById(R.id.searchbar).setVisibility(View.VISIBLE);
			loadHistoryInOutFund();
		}
	}

	/**
	 * Left empty; loading here is driven by segment clicks, the notice callback and the history
	 * reply instead.
	 */
	@Override
	protected void load() {
		
	}

	
	/**
	 * Caches a row's four text views in the row view's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	public class ViewHolder {  
        public TextView textview_bank_name;  
        public TextView textview_inout_type;
        public TextView textview_amount;
        public TextView textview_status;
    } 
	
	
	/**
	 * An empty array rather than null is used when the count is zero, so the adapter shows no
	 * rows.
	 */
	void loadCurrInOutMonery(){
		if(appRuntime.getTraderManager().getInOutFundCount() > 0){
			ids = appRuntime.getTraderManager().getInOutFundAllId();
		}else {
			ids = new long[0];
		}
		mInOutFundAdapter.notifyDataSetChanged();
	}
	/**
	 * Same pattern as the current list but from the history store; called both on a tab switch and
	 * after a successful reply.
	 */
	protected void loadHistoryInOutFund() {
		if(appRuntime.getTraderManager().getHistoryInOutFundCount() > 0){
			ids = appRuntime.getTraderManager().getHistoryInOutFundAllId();
		}else {
			ids = new long[0];
		}
		mInOutFundAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Rows map one-to-one onto ids; getItem and getItemId just return the position.
	 */
	public class InOutFundAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return ids == null ? 0 : ids.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// position indexes the same ids array whose length getCount reported.
			long ticket = ids[position];

	        ViewHolder mViewHolder=null;  
			if (convertView==null) {  
	            mViewHolder=new ViewHolder();  
	            convertView = inflateView(R.layout.view_item_inout_funds);  
	            mViewHolder.textview_bank_name = (TextView)convertView.findViewById(R.id.textview_bank_name);
	            mViewHolder.textview_inout_type = (TextView)convertView.findViewById(R.id.textview_inout_type);
	            mViewHolder.textview_amount = (TextView)convertView.findViewById(R.id.textview_amount);
	            mViewHolder.textview_status = (TextView)convertView.findViewById(R.id.textview_status);
	            convertView.setTag(mViewHolder);  
	        } else {  
	            mViewHolder=(ViewHolder) convertView.getTag();  
	        }  

			// These values come through TraderManager.sharedEngine() rather than appRuntime; the
			// channel id is turned into a bank name, and the type and status codes into text by
			// TradeUtils.
			mViewHolder.textview_bank_name.setText(TraderManager.sharedEngine().getChannelName(TraderManager.sharedEngine().getInOutFundChannelId(ticket)));
			mViewHolder.textview_inout_type.setText(TradeUtils.getInOut_Funds_Type(TraderManager.sharedEngine().getInOutFundInoutType(ticket)));
			mViewHolder.textview_amount.setText(TraderManager.sharedEngine().getInOutFundAmount(ticket));
			mViewHolder.textview_status.setText(TradeUtils.getInOut_Funds_Status(TraderManager.sharedEngine().getInOutFundExchStatus(ticket)));
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
	}
	
	/**
	 * Returns true without inflating any menu resource here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * action_curr_query reloads the current list without changing the segment or the search bar;
	 * other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_curr_query){
			loadCurrInOutMonery();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	


	/**
	 * One SelectDate popup is made on first use and shared by both date fields; its tag, set
	 * before each show, tells onSelectedDate which field to fill.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_start_date:
			if(selectDate == null){
				selectDate = new SelectDate(this);
				selectDate.setOnSelectDateListener(this);
			}
			// The tag is the view id as an Integer, whose decimal text onSelectedDate parses back.
			selectDate.setTag(R.id.textview_start_date);
			selectDate.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.textview_end_date:
			if(selectDate == null){
				selectDate = new SelectDate(this);
				selectDate.setOnSelectDateListener(this);
			}
			selectDate.setTag(R.id.textview_end_date);
			selectDate.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.textview_query:
			String start_date = findTextViewById(R.id.textview_start_date).getText().toString();
			String end_date = findTextViewById(R.id.textview_end_date).getText().toString();
			
			// Only emptiness is checked; neither the order of the two dates nor their format is
			// checked here.
			if(StringUtils.isEmpty(start_date)){
				// The toast says the start date cannot be empty; the one below says the same for
				// the end date.
				makeText("开始日期不能为空！");
				return;
			}
			
			if(StringUtils.isEmpty(end_date)){
				makeText("结束日期不能为空！");
				return;
			}
			// The dialog is tagged so that a matching timeout can close it; a negative return
			// means the request failed at once, so the error is shown and the dialog closed, while
			// a non-negative one waits for the reply message.
			showProgressDialog(TAG_LOAD_HISTORY_INOUT_FUNDS);
			int effect = appRuntime.getTraderManager().historyInOutFundReq(start_date, end_date);
			if(effect < 0){
				makeErr(effect);
				closeProgressDialog();
			}
			
			break;
		}
	}

}
