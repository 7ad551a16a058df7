/*
 * Lists fund flow records in two segments: segment 0 shows the current flows, the other shows
 * history flows fetched for a chosen date range. tickets holds the record ids of whichever set was
 * loaded last, and FundsFlowAdapter reads each row's fields from the trader engine by id. A
 * history query shows a progress dialog and sends the request; the response callback posts
 * MSG_HISTORY_FUNDS_FLOW_RSP, and handleMessage then reloads the history list or shows the error.
 * Both date fields share one SelectDate popup, which is told through its tag which field to fill.
 */
package com.brilaria.core.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class FundsFlowListActivity extends ZLActivity implements UISegmentView.OnSegmentViewClickListener, SelectDate.OnSelectDateListener
{

	/**
	 * Ids of the rows on show; kept as an empty array rather than null when there are none.
	 */
	long[] tickets = new long[0];
	UIListView lsView = null;
	SelectDate selectDate = null; 
	FundsFlowAdapter mAdapter = null;
	UISegmentView mSegmentView = null;
	/**
	 * Set in onCreate to yesterday's date at midnight.
	 */
	Date cDate = new Date();
	@Override
	protected void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
		case MSG_HISTORY_FUNDS_FLOW_RSP:
			// 历史资金流水应答
			closeProgressDialog();
			// arg2 carries the response's result code; 0 means success and anything else is shown
			// as an error.
			if(msg.arg2==0)
			{
				loadHistoryFundFlow();
			}
			else
			{
				showErr(msg.arg2);
			}
			break;
		case MSG_TIME_OUT:
			// 请求超时
			if(msg.arg1 == MSG_HISTORY_FUNDS_FLOW_RSP)
			{
				// Only a timeout of the history request, named in arg1, closes the dialog.
				closeProgressDialog();
			}
			break;
		}
	}

	@Override
	public void onHistroyFundFlowsRsp(int nSeq, int nRet, String ids)
	{
		super.onHistroyFundFlowsRsp(nSeq, nRet, ids);
		// The response callback may come from a non-UI thread, so the list is reloaded through the
		// UI handler, with the result code in arg2.
		android_ui_handler.obtainMessage(MSG_HISTORY_FUNDS_FLOW_RSP, nSeq, nRet).sendToTarget();
	}
	
	protected void loadHistoryFundFlow(){
		// With no history records the list is emptied rather than asking for ids.
		if(appRuntime.getTraderManager().getHistoryFundFlowCount()>0){
			tickets = appRuntime.getTraderManager().getHistoryFundFlowAllId();
		}
		else {
			tickets = new long[0];
		}
		mAdapter.notifyDataSetChanged();
	}
	
	protected void loadFundFlow(){
		if(appRuntime.getTraderManager().getFundFlowCount()>0){
			tickets = appRuntime.getTraderManager().getFundFlowAllId();
		}
		else {
			tickets = new long[0];
		}
		mAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.top_back_segment_bar);
        setContentView(R.layout.activity_funds_flow);
        
        mSegmentView = (UISegmentView)findViewById(R.id.segmentView_fund_flow);
        mSegmentView.setOnSegmentViewClickListener(this);
        lsView = (UIListView)findViewById(R.id.zlListView);
        mAdapter = new FundsFlowAdapter();
        lsView.setAdapter(mAdapter);
        
        setOnClickListener(R.id.textview_start_date);
        setOnClickListener(R.id.textview_end_date);
        setOnClickListener(R.id.textview_query);
        
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date());
        // Steps back one day; on the 1st, day 0 rolls back to the last day of the previous month,
        // so 1 March gives the last day of February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)-1);
        SimpleDateFormat format = new SimpleDateFormat ("yyyy-MM-dd");
        String currDate = format.format(calendar.getTime());
        try 
        {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving midnight of
            // that date.
            cDate = format.parse(currDate); 
        } 
        catch (ParseException e) 
        {
            e.printStackTrace();
        }
        setText(R.id.textview_start_date,currDate);
        setText(R.id.textview_end_date,currDate);
        
        // Starts on the current-flow segment; this must follow the adapter's creation, since the
        // load calls notifyDataSetChanged on it.
        onSegmentViewClick(mSegmentView, 0);
	}

	@Override
	public void onSegmentViewClick(View v, int position)
	{
		// Position 0 hides the date bar and shows current flows; any other position shows the bar
		// and the history loaded by the last query.
		if(position==0)
		{
			findViewById(R.id.searchbar).setVisibility(View.GONE);
			loadFundFlow();
			
		}
		else
		{
			findViewById(R.id.searchbar).setVisibility(View.VISIBLE);
			loadHistoryFundFlow();
		
		}
	}

	@Override
	public void onSelectedDate(SelectDate sender, String date)
	{
		// The popup's tag holds the id of the date field that opened it, so the picked date goes
		// into that field.
		int id = Integer.parseInt(sender.getTag().toString());
		setText(id, date);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.textview_start_date:
		{
			// One popup is created on first use and shared by both date fields; only its tag
			// changes between them.
			if(selectDate==null)
			{
				selectDate = new SelectDate(this);
				selectDate.setOnSelectDateListener(this);
			}
			
			selectDate.setTag(R.id.textview_start_date);
			selectDate.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		}
		break;
		case R.id.textview_end_date:
		{
			if(selectDate==null)
			{
				selectDate = new SelectDate(this);
				selectDate.setOnSelectDateListener(this);
			}
			
			selectDate.setTag(R.id.textview_end_date);
			selectDate.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		}
			break;
		case R.id.textview_query:
		{
			// Dates are sent as shown in the fields, which onCreate fills as yyyy-MM-dd.
			String start = findTextViewById(R.id.textview_start_date).getText().toString();
			String end = findTextViewById(R.id.textview_end_date).getText().toString();
			if(StringUtils.isEmpty(start))
			{
				makeText("开始日期不能为空！");
				return;
			}
			
			if(StringUtils.isEmpty(end))
			{
				makeText("结束日期不能为空！");
				return;
			}
			
			try
			{
				// The dialog is opened before sending so that its timeout can close it; a
				// negative return means the request was never sent, so the dialog is closed
				// straight away.
				showProgressDialog(MSG_HISTORY_FUNDS_FLOW_RSP);
				int effect = appRuntime.getTraderManager().historyFundFlowsReq(start, end);
				
				if(effect<0)
				{
					makeErr(effect);
					closeProgressDialog();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
			break;
		}
	}
	
	/**
	 * One row per id in tickets, each showing serial number, amount, type, balance and time
	 * fetched from the trader engine for that id.
	 */
	public class FundsFlowAdapter extends BaseAdapter{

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

		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final long ticket = tickets[position];
			
			ViewHolder mViewHolder;
			
			if(convertView == null)
			{
				mViewHolder = new ViewHolder();
				convertView = inflateView(R.layout.view_item_funds_flow);
				
				mViewHolder.textview_funds_flow_tciket = findTextViewById(convertView,R.id.textview_funds_flow_tciket);
				mViewHolder.textview_funds_flow_amount = findTextViewById(convertView, R.id.textview_funds_flow_amount);
				mViewHolder.textview_funds_flow_type = findTextViewById(convertView, R.id.textview_funds_flow_type);
				mViewHolder.textview_funds_flow_ban = findTextViewById(convertView, R.id.textview_funds_flow_ban);
				mViewHolder.textview_start_time = findTextViewById(convertView, R.id.textview_start_time);

				convertView.setTag(mViewHolder);
			}
			else
			{
				mViewHolder = (ViewHolder)convertView.getTag();
			}
			
			mViewHolder.textview_funds_flow_tciket.setText(String.valueOf(TraderManager.sharedEngine().getFundFlowChangeSn(ticket)));
			mViewHolder.textview_funds_flow_amount.setText(TraderManager.sharedEngine().getFundFlowChangeFund(ticket));
			// The raw type value is turned into display text by TradeUtils; the other fields are
			// set as the engine returns them, the serial number through String.valueOf.
			mViewHolder.textview_funds_flow_type.setText(TradeUtils.getFundFlow_Type(TraderManager.sharedEngine().getFundFlowType(ticket)));
			mViewHolder.textview_funds_flow_ban.setText(TraderManager.sharedEngine().getFundFlowBalance(ticket));
			mViewHolder.textview_start_time.setText(TraderManager.sharedEngine().getFundFlowChangeTime(ticket));
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches the five text views of a row, stored with setTag so recycled rows skip the lookups.
	 */
	class ViewHolder
	{
		public TextView textview_funds_flow_amount;
		public TextView textview_funds_flow_ban;
		public TextView textview_funds_flow_tciket;
		public TextView textview_funds_flow_type;
		public TextView textview_start_time;
	}
	
}
