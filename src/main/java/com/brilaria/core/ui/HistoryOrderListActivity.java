/*
 * Lists the trader's history orders between a start and end date and opens a detail screen for a
 * tapped row. The query button sends historyOrderReq with a progress dialog. onHistoryOrderRsp
 * forwards the reply to handleMessage, which reloads the ticket array through load() on success.
 * HistoryOrderAdapter then builds each row by asking the trader manager for fields by ticket. The
 * picked dates, the start-date default and close-time checks all compare against cDate, which
 * onCreate sets to the end of yesterday.
 */
package com.brilaria.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.OrderStatus;
import com.brilaria.core.R;
import com.brilaria.core.TradeType;
import com.brilaria.core.TradeUtils;
import com.brilaria.core.ui.widget.UIListView;
import com.brilaria.widget.SelectDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class HistoryOrderListActivity extends ZLActivity implements
		AdapterView.OnItemClickListener, SelectDate.OnSelectDateListener {
	SelectDate selectDate;
	UIListView lsView;
	HistoryOrderAdapter mAdapter;
	/**
	 * Cutoff that picked dates and order close times must fall before; onCreate replaces this
	 * initial "now" with yesterday at 23:59:59.
	 */
	Date cDate = new Date();

	/**
	 * Ticket ids of the loaded history orders, indexed by list position in both the adapter and
	 * onItemClick; null until load() first runs.
	 */
	long[] tickets;

	/**
	 * Copies the ticket list from the trader manager and redraws the list; called after a
	 * successful history response.
	 */
	@Override
	protected void load() {
		if (appRuntime.getTraderManager().getHistroyOrderCount() > 0) {
			tickets = appRuntime.getTraderManager().getHistroyOrderTickets();
		} else {
			// An empty array rather than null keeps getCount at zero and leaves tickets[position]
			// unreachable when no orders exist.
			tickets = new long[0];
		}
		// The adapter exists only after onCreate, so a load before that just stores the tickets.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// A timeout closes the dialog only when arg1 names MSG_HISTORY_ORDER_RSP, so failures
		// from other requests leave this progress dialog open.
		case MSG_TIME_OUT:
			if (msg.arg1 == MSG_HISTORY_ORDER_RSP) {
				closeProgressDialog();
			}
			break;
		case MSG_HISTORY_ORDER_RSP:
			closeProgressDialog();
			// arg2 is the nRet passed to onHistoryOrderRsp; zero counts as success and any other
			// code goes to showErr.
			if (msg.arg2 == 0) {
				load();
			} else {
				showErr(msg.arg2);
			}
			break;
		}
	}

	@Override
	public void onHistoryOrderRsp(int nSeq, int nRet, String ids) {
		// Dropping a queued response first leaves at most one pending reply, so handleMessage
		// reloads once per latest answer. nSeq travels as arg1, nRet as arg2 and ids as obj.
		android_ui_handler.removeMessages(MSG_HISTORY_ORDER_RSP);
		android_ui_handler.obtainMessage(MSG_HISTORY_ORDER_RSP, nSeq, nRet, ids).sendToTarget();
	}

	/**
	 * Writes a picked date into the field whose view id is in the popup's tag, but only if it lies
	 * before cDate. Dates parse as midnight: if today is the 10th, cDate is the 9th at 23:59:59,
	 * so the 9th is accepted and the 10th is silently ignored.
	 */
	@Override
	public void onSelectedDate(SelectDate sender, String date) {
		try {
			if (cDate.after(new SimpleDateFormat("yyyy-MM-dd").parse(date))) {
				// The tag holds the boxed view id set in onClick, so toString and parseInt recover
				// the same int.
				int id = Integer.parseInt(sender.getTag().toString());
				setText(id, date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the list and click targets, then sets cDate and pre-fills both date fields with
	 * yesterday's date.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_list_history_order);

		lsView = (UIListView) findViewById(R.id.zlListView);
		mAdapter = new HistoryOrderAdapter();
		lsView.setAdapter(mAdapter);
		lsView.setOnItemClickListener(this);

		setOnClickListener(R.id.textview_start_date);
		setOnClickListener(R.id.textview_end_date);
		setOnClickListener(R.id.textview_query);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Calendar is lenient by default, so subtracting a day on the 1st rolls back to the last
		// day of the previous month instead of failing.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String currDate = format.format(calendar.getTime());

		try {
			SimpleDateFormat format2 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Appending 23:59:59 makes yesterday's whole day count as earlier than cDate, while
			// any time today does not.
			cDate = format2.parse(currDate + " 23:59:59");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setText(R.id.textview_start_date, currDate);
		setText(R.id.textview_end_date, currDate);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_start_date:
			// One popup is created lazily and shared by both date fields; only its tag changes
			// between them.
			if(selectDate==null){
				selectDate = new SelectDate(this);
				selectDate.setOnSelectDateListener(this);
			}
			// The tag tells onSelectedDate which TextView receives the chosen date.
			selectDate.setTag(R.id.textview_start_date);
			selectDate.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM,
					0, 0);
			break;
		case R.id.textview_end_date:
			if(selectDate==null){
				selectDate = new SelectDate(this);
				selectDate.setOnSelectDateListener(this);
			}
			selectDate.setTag(R.id.textview_end_date);
			selectDate.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM,
					0, 0);
			break;
		case R.id.textview_query:
			String start = findTextViewById(R.id.textview_start_date).getText()
					.toString();
			String end = findTextViewById(R.id.textview_end_date).getText()
					.toString();
			// Empty fields stop the query with a toast before any dialog or request is started.
			if (StringUtils.isEmpty(start)) {
				makeText("开始日期不能为空！");
				return;
			}
			if (StringUtils.isEmpty(end)) {
				makeText("结束日期不能为空！");
				return;
			}
			// The dialog uses key MSG_HISTORY_ORDER_RSP so that handleMessage can close it on
			// either the response or a failure notice.
			showProgressDialog(MSG_HISTORY_ORDER_RSP);

			// A negative return is treated as a failed send: the dialog is closed at once and no
			// error text is shown.
			if (appRuntime.getTraderManager().historyOrderReq(start, end) < 0) {
				closeProgressDialog();
				return;
			}
			break;
		}
	};

	/**
	 * Returns true for null or empty input and for a "yyyy-MM-dd HH:mm:ss" time before cDate; a
	 * time at or after cDate gives false, and so does an unparseable string, which reaches the
	 * catch.
	 */
	boolean isDate(String date) {
		try {
			boolean isvalidate = true;
			if (date != null && date.length() != 0) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				isvalidate = cDate.after(format.parse(date));
			}
			return isvalidate;
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	}

	/**
	 * Passes the tapped row's ticket as the long extra "ticket"; position maps straight into
	 * tickets.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, DetailsCloseOrderActivity.class);
		intent.putExtra("ticket", tickets[position]);
		startActivity(intent);
	}

	/**
	 * Row adapter over tickets; every displayed value is fetched from the trader manager on each
	 * getView call rather than cached.
	 */
	public class HistoryOrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tickets != null ? tickets.length : 0;
		}

		/**
		 * Both item and id are just the position; callers must index tickets themselves to get the
		 * order.
		 */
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

		/**
		 * Binds one order row using the ViewHolder pattern: a new view is inflated and its fields
		 * cached only when no recycled view is given.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			long ticket = tickets[position];

			ViewHolder mViewHolder;

			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflateView(R.layout.view_item_history_order);
				mViewHolder.textview_goods_name = findTextViewById(
						convertView, R.id.textview_goods_code);
				mViewHolder.textview_order_status = findTextViewById(
						convertView, R.id.textview_order_status);
				mViewHolder.textview_close_order_ticket = findTextViewById(
						convertView, R.id.textview_close_order_ticket);
				mViewHolder.textview_close_order_pl = findTextViewById(
						convertView, R.id.textview_close_order_pl);
				mViewHolder.textview_order_direction = findTextViewById(
						convertView, R.id.textview_order_direction);
				mViewHolder.textview_order_qty = findTextViewById(
						convertView, R.id.textview_order_qty);
				mViewHolder.textview_open_order_qty = findTextViewById(
						convertView, R.id.textview_open_order_qty);
				mViewHolder.textview_open_order_price = findTextViewById(
						convertView, R.id.textview_open_order_price);
				mViewHolder.textview_close_order_qty = findTextViewById(
						convertView, R.id.textview_close_order_qty);
				mViewHolder.textview_close_order_price = findTextViewById(
						convertView, R.id.textview_close_order_price);
				mViewHolder.textview_commission = findTextViewById(
						convertView, R.id.textview_commission);
				mViewHolder.textview_order_stop_price = findTextViewById(
						convertView, R.id.textview_order_stop_price);
				mViewHolder.textview_order_tp_price = findTextViewById(
						convertView, R.id.textview_order_tp_price);
				mViewHolder.textview_start_time = findTextViewById(
						convertView, R.id.textview_start_time);
				mViewHolder.textview_end_time = findTextViewById(
						convertView, R.id.textview_end_time);
				// Storing the holder in the tag lets later recycled views skip the findViewById
				// lookups.
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			String jCode = appRuntime.getTraderManager().getOrderGoodsCode(
					ticket);
			String goodsName = appRuntime.getTraderManager().getGoodsName(jCode);

			mViewHolder.textview_goods_name.setText(String.format("%s(%s)",
					goodsName, jCode));
			mViewHolder.textview_order_status.setText(TradeUtils
					.getHistoryOrder_Status(appRuntime.getTraderManager()
							.getOrderStatus(ticket)));
			mViewHolder.textview_close_order_ticket
					.setText(appRuntime.getTraderManager()
							.getOrderCloseSn(ticket));
			// Any direction value other than Buy is shown with the short sell label.
			mViewHolder.textview_order_direction
					.setText(appRuntime.getTraderManager().getOrderDirection(
							ticket) == OrderDirection.Buy.value() ? R.string.string_buy_short
							: R.string.string_sell_short);
			mViewHolder.textview_order_qty.setText(appRuntime.getTraderManager()
					.getOrderAmount(ticket));
			mViewHolder.textview_open_order_qty
					.setText(appRuntime.getTraderManager().getOrderOpenAmount(
							ticket));
			mViewHolder.textview_open_order_price
					.setText(appRuntime.getTraderManager().getOrderOpenPrice(
							ticket));
			mViewHolder.textview_close_order_qty
					.setText(appRuntime.getTraderManager().getOrderCloseAmount(
							ticket));
			mViewHolder.textview_close_order_price
					.setText(appRuntime.getTraderManager().getOrderClosePrice(
							ticket));
			mViewHolder.textview_commission
					.setText(appRuntime.getTraderManager()
							.getOrderCommissionCharge(ticket));
			mViewHolder.textview_order_stop_price
					.setText(appRuntime.getTraderManager().getOrderSlPrice(
							ticket));
			mViewHolder.textview_order_tp_price
					.setText(appRuntime.getTraderManager().getOrderTpPrice(
							ticket));
			String startTime = appRuntime.getTraderManager()
					.getOrderTime(ticket);
			String endTime = appRuntime.getTraderManager().getOrderCloseTime(
					ticket);
			// Close details are shown only when the order is a Close trade, its status is Deal and
			// its close time passes isDate, so an empty close time also qualifies.
			if (appRuntime.getTraderManager().getOrderTradeType(ticket) == TradeType.Close
					.value()
					&& appRuntime.getTraderManager().getOrderStatus(ticket) == OrderStatus.Deal
							.value() && isDate(endTime)) {
				mViewHolder.textview_close_order_pl
						.setText(appRuntime.getTraderManager()
								.getOrderPl(ticket));
				mViewHolder.textview_end_time.setText(endTime);
				mViewHolder.textview_commission
						.setText(appRuntime.getTraderManager()
								.getOrderCommissionCharge(ticket));
			} else {
				// Every close field is reset here because recycled rows may still hold a previous
				// closed order's values; the commission shows the open charge instead.
				mViewHolder.textview_commission.setText(appRuntime
						.getTraderManager().getOrderOpenCharge(ticket));
				mViewHolder.textview_end_time.setText("");
				mViewHolder.textview_close_order_ticket.setText("");
				mViewHolder.textview_close_order_pl.setText("0.00");
				mViewHolder.textview_close_order_qty.setText("0.00");
				mViewHolder.textview_close_order_price.setText("0.00");
			}
			mViewHolder.textview_start_time.setText(startTime);
			return convertView;
		}

	}

	/**
	 * Caches one row's TextViews so getView can rebind a recycled view without searching it again.
	 */
	class ViewHolder {
		public TextView textview_close_order_pl, textview_close_order_price,
				textview_close_order_qty, textview_close_order_ticket,
				textview_commission, textview_end_time, textview_goods_name,
				textview_open_order_price, textview_open_order_qty,
				textview_order_direction, textview_order_qty,
				textview_order_status, textview_order_stop_price,
				textview_order_tp_price, textview_start_time;
	}

}
