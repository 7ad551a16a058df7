/*
 * Shows price charts for one goods at a time from the trader manager's comma-separated code list,
 * either an intraday trend line or a candle chart of the chosen period. A tab change sets
 * mKDataType and which diagram is visible, then reloads the current goods through switchGoods, and
 * the arrow buttons step through the list. switchGoods asks for missing history through
 * historyReq, which also posts a timeout message. onHistroyQuoteRsp removes that message and
 * rebinds the visible diagram on the single _thread, which fills the diagram's own data buffers in
 * place. Zoom, drag and selection callbacks from the widgets recompute indicators or fill the
 * price labels.
 */
package com.brilaria.core.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.KDataType;
import com.brilaria.core.KUnit;
import com.brilaria.core.R;
import com.brilaria.core.TraderManager;
import com.brilaria.core.ui.widget.RangeDiagram;
import com.brilaria.core.ui.widget.SuperDiagram;
import com.brilaria.core.ui.widget.TrendDiagram;

public class DiagramActivity extends ZLActivity implements RangeDiagram.OnRangeDiagramListener,TrendDiagram.OnTrendDiagramListener{
	/**
	 * Shared by both bind methods, so at most one bind runs at a time; a request made while it is
	 * alive is dropped, not queued.
	 */
	Thread _thread = null;
	TextView textview_diagram_open,textview_diagram_low,textview_diagram_close,textview_diagram_high,textview_diagram_date,textview_diagram_time,textview_up_down_price,textview_last_price;
	TrendDiagram mTrendDiagram;
	RangeDiagram mRangeDiagram;
	/**
	 * Empty until onCreate splits the code list; if the count is 0 it stays empty and every
	 * switchGoods index is out of range.
	 */
	String[] goods = new String[0];
	int selected = 0;
	/**
	 * Null until switchGoods accepts an index; the callbacks below check for this before matching
	 * codes.
	 */
	String selectedGoods = null;
	KDataType mKDataType = KDataType.MinuteOne;
	void setRangeDiagramBindData(final short nType){
		if(_thread==null || !_thread.isAlive()){
			_thread = new Thread(new Runnable() {
				public void run() {
					int hasCount = mRangeDiagram.getDisplayCount();
					// Fills mRangeDiagram.mKData in place, capped by its kData array length, for
					// the current display index and count; the return value is how many entries
					// were read.
					final int iCount = TraderManager.sharedEngine().getGoodsKData(selectedGoods, nType, mRangeDiagram.mKData, mRangeDiagram.mKData.kData.length, mRangeDiagram.getDisplayIndex(), hasCount);
					if(iCount>0){
						mRangeDiagram.setBind();
						if(mRangeDiagram.mKData.macd_min>0 && mRangeDiagram.mKData.macd_min<=0){
							if(TraderManager.sharedEngine().calcGoodsKData(selectedGoods, mRangeDiagram.mKData, mRangeDiagram.mKData.Count, mRangeDiagram.getDisplayIndex(), hasCount))
							mRangeDiagram.notifyDataSetChanged();
						}
					}
				}
			});
			_thread.start();
		}
	}
	void setTrendDiagramBindData(){
		if(_thread==null || !_thread.isAlive()){
			_thread = new Thread(new Runnable() {
				public void run() {
					// Asks for up to 1440 trend points, one per minute of a day, written into the
					// trend diagram's own buffer.
					final int iCount =  TraderManager.sharedEngine().getGoodsTrendData(selectedGoods, mTrendDiagram.mTrendData,1440);
					if(iCount>0)
						mTrendDiagram.setBind();
				}
			});
			_thread.start();
		}
	}
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_REAL_QUOTE:
			if(textview_last_price!=null)
				textview_last_price.setText(TraderManager.sharedEngine().getRealPrice(selectedGoods));
			break;
		}
	} 
	@Override
	public void onHistroyQuoteRsp(int nSeq, int nRet,String code,short decimal,short nType,int iCount) {
		// Only answers for the goods now shown are used; a late answer for a goods the user has
		// left is ignored.
		if(code!=null && code.equals(selectedGoods)){
			android_ui_handler.removeMessages(MSG_TIME_OUT);
			if(mRangeDiagram.getVisibility()==View.VISIBLE)
				setRangeDiagramBindData(mKDataType.value());
			else
				setTrendDiagramBindData();
		}
	}
	@Override
	public void onHistoryQuoteNotifyDataSetChanged(String code) {
		// Also checks selectedGoods, null until a goods is shown, and mRangeDiagram, because this
		// callback can arrive before onCreate has found the views.
		if(code!=null && selectedGoods!=null && code.contains(selectedGoods) && mRangeDiagram!=null){
			if(mRangeDiagram.getVisibility()==View.VISIBLE)
				setRangeDiagramBindData(mKDataType.value());
			else
				mTrendDiagram.notifyDataSetChanged();
		}
	}
	@Override
	public void onRealQuote(String code) {
		if(code!=null && selectedGoods!=null && code.contains(selectedGoods))
			android_ui_handler.sendEmptyMessage(MSG_REAL_QUOTE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		setContentView(R.layout.activity_diagram);
		actionBar.setCustomView(R.layout.view_diagram_bar);
		setOnClickListener(R.id.imageview_arrow_previous);
		setOnClickListener(R.id.imageview_arrow_next);
		textview_diagram_open = findTextViewById(R.id.textview_diagram_open);
		textview_diagram_low = findTextViewById(R.id.textview_diagram_low);
		textview_diagram_close = findTextViewById(R.id.textview_diagram_close);
		textview_diagram_high = findTextViewById(R.id.textview_diagram_high);
		textview_diagram_date = findTextViewById(R.id.textview_diagram_date);
		textview_diagram_time = findTextViewById(R.id.textview_diagram_time);
		textview_up_down_price = findTextViewById(R.id.textview_up_down_price);
		textview_last_price = findTextViewById(R.id.textview_last_price);
		mTrendDiagram = (TrendDiagram) findViewById(R.id.trenddiagram_trend);
		mRangeDiagram = (RangeDiagram) findViewById(R.id.rangediagram_kline);
		mRangeDiagram.setOnRangeDiagramListener(this);
		mTrendDiagram.setOnTrendDiagramListener(this);
		// The list is split only when the count is positive; otherwise goods keeps its empty
		// array.
		if (appRuntime.getTraderManager().getGoodsCodeCount() > 0)
			goods = appRuntime.getTraderManager().getGoodsCodes().split(",");
		RadioGroup rgs = (RadioGroup) findViewById(R.id.rg_tab);
		rgs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_diagram_min_one:
					mKDataType = KDataType.MinuteOne;
					break;
				case R.id.tab_diagram_min_five:
					mKDataType = KDataType.MinuteFive;
					break;
				case R.id.tab_diagram_min_ten:
					mKDataType = KDataType.MinuteTen;
					break;
				case R.id.tab_diagram_min_fifteen:
					mKDataType = KDataType.MinuteFifteen;
					break;
				case R.id.tab_diagram_min_thirty:
					mKDataType = KDataType.MinuteThirty;
					break;
				case R.id.tab_diagram_min_sixty:
					mKDataType = KDataType.MinuteSixty;
					break;
				// The trend tab returns early, so mKDataType keeps the period last chosen, and the
				// candle chart is hidden.
				case R.id.tab_diagram_trend:
					mRangeDiagram.setVisibility(View.INVISIBLE);
					mTrendDiagram.setVisibility(View.VISIBLE);
					switchGoods(selected);
					return;
				case R.id.tab_diagram_week:
					mKDataType = KDataType.Week;
					break;
				case R.id.tab_diagram_month:
					mKDataType = KDataType.Month;
					break;
				// Any tab id not listed, such as the day tab, falls back to Day.
				default:
					mKDataType = KDataType.Day;
					break;
				}
				// All period tabs end here: the candle chart is shown and the same goods is
				// reloaded at the new period.
				mRangeDiagram.setVisibility(View.VISIBLE);
				mTrendDiagram.setVisibility(View.INVISIBLE);
				switchGoods(selected);
			}
		});
		// Set after the listener is attached, so that if this changes the checked button the
		// listener shows the trend view and loads goods index 0.
		findRadioButtonById(R.id.tab_diagram_trend).setChecked(true);
	}
	@Override
	protected void load() {
		super.load();
	}
	boolean switchGoods(int idx) {
		boolean result = true;
		// An index outside goods shows a toast and returns false, leaving selected and
		// selectedGoods unchanged.
		if (idx < 0) {
			makeText("已是到最前");
			result = false;
		} else if (idx >= goods.length) {
			makeText("已到最后");
			result = false;
		} else {
			// Labels are reset to the placeholder before the new goods loads, so no values from
			// the old goods remain.
			clearValue();
			selected = idx;
			final String jCode = goods[idx];
			selectedGoods = jCode;
			setText(R.id.textview_diagram_goods_name,appRuntime.getTraderManager().getGoodsName(jCode));
			setText(R.id.textview_diagram_goods_code, selectedGoods);
			if(mRangeDiagram.getVisibility()==View.VISIBLE){
				// Keeps twice the visible count cached: with 60 visible and 100 cached, iCount is
				// 120, so 20 more are requested.
				int iCount = mRangeDiagram.getDisplayCount() * 2;
				int oCount =  TraderManager.sharedEngine().getGoodsKDataCount(selectedGoods, mKDataType.value());
				mRangeDiagram.switchGoods(jCode,TraderManager.sharedEngine().getDiagrameLastPrice(jCode));
				if(textview_last_price!=null)
					textview_last_price.setText(TraderManager.sharedEngine().getRealPrice(selectedGoods));
				if (iCount > oCount)
					historyReq(jCode, mKDataType, iCount - oCount);
				setRangeDiagramBindData(mKDataType.value());
			}else{
				// Start and end are minutes of the day; for start 360 and end 1740, _end_time is
				// 300, giving "06:00" to "05:00", and the last argument is (1740 - 360) * 60 =
				// 82800.
				long start = TraderManager.sharedEngine().getGoodsStartTime(jCode);
				long end =  TraderManager.sharedEngine().getGoodsEndTime(jCode);
				// end time may run past midnight (minutes of day)
				int _end_time = (int) (end >= 1440 ? end - 1440 : end);
				String endTime = String.format("%02d:%02d", _end_time / 60 ,_end_time % 60);
				mTrendDiagram.switchGoods(jCode,TraderManager.sharedEngine().getDiagrameLastPrice(jCode), String.format("%02d:%02d", start/60 ,start%60), endTime, (int)(end - start)*60);
				int oCount = TraderManager.sharedEngine().getGoodsKDataCount(selectedGoods, KDataType.MinuteOne.value());
				// If fewer one-minute bars are cached than minutes in the session, a full day of
				// 1440 is requested.
				if(oCount<end - start)
					historyReq(jCode,KDataType.MinuteOne,1440);
				// With nothing cached yet the bind waits for the history answer, which calls
				// setTrendDiagramBindData.
				if(oCount>0)
					setTrendDiagramBindData();
			}
		}
		return result;
	}
	/**
	 * Resets each label to the placeholder string; each view is null-checked before use.
	 */
	void clearValue(){
		if (textview_diagram_open != null)
			textview_diagram_open.setText(R.string.string_corss_line);
		if (textview_diagram_close != null)
			textview_diagram_close.setText(R.string.string_corss_line);
		if (textview_diagram_high != null)
			textview_diagram_high.setText(R.string.string_corss_line);
		if (textview_diagram_low != null)
			textview_diagram_low.setText(R.string.string_corss_line);
		if (textview_diagram_date != null)
			textview_diagram_date.setText(R.string.string_corss_line);
		if (textview_diagram_time != null)
			textview_diagram_time.setText(R.string.string_corss_line); 
		if(textview_last_price != null)
			textview_last_price.setText(R.string.string_corss_line);
	}
	void historyReq(String jCode,KDataType mKDataType,int num) {
		// timeout message, removed when the history response arrives
		Message msg = android_ui_handler.obtainMessage(MSG_TIME_OUT, MSG_HISTORY_QUOTE, MSG_HISTORY_QUOTE);
		android_ui_handler.sendMessageDelayed(msg, TIME_OUT);
		// The cached count is sent as the start offset, so the request continues after the bars
		// already held.
		int oCount = TraderManager.sharedEngine().getGoodsKDataCount(selectedGoods, mKDataType.value());
		int nRet = TraderManager.sharedEngine().historyQuoteReq(selectedGoods, mKDataType.value(), oCount, num);
		// A negative return removes all pending MSG_TIME_OUT messages at once, since no answer
		// will cancel them.
		if (nRet < 0)
			android_ui_handler.removeMessages(MSG_TIME_OUT);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageview_arrow_previous:
			switchGoods(selected - 1);
			break;
		case R.id.imageview_arrow_next:
			switchGoods(selected + 1);
			break;
		}
	}
	@Override
	public void onRangeDiagramZoom(RangeDiagram sender, SuperDiagram.Zoom zoom, int hasCount, int displayIndex, int displayCount) {
		// Unlike the move and reset callbacks, zoom redraws even if the calculation returns false.
		TraderManager.sharedEngine().calcGoodsKData(selectedGoods, mRangeDiagram.mKData, hasCount, displayIndex, displayCount);
		mRangeDiagram.notifyDataSetChanged();
	}
	@Override
	public void onResetCalc(RangeDiagram sender,SuperDiagram.TouchDirection direction,int hasCount,int displayIndex,int displayCount) {
		boolean calculated = TraderManager.sharedEngine().calcGoodsKData(selectedGoods, mRangeDiagram.mKData, hasCount, displayIndex, displayCount);
		if(calculated)
			mRangeDiagram.notifyDataSetChanged();
	}
	@Override
	public void onMoveRangeDiagram(RangeDiagram sender,SuperDiagram.TouchDirection direction,int hasCount,int displayIndex,int displayCount) {
		boolean calculated = TraderManager.sharedEngine().calcGoodsKData(selectedGoods, mRangeDiagram.mKData, hasCount, displayIndex, displayCount);
		if(calculated)
			mRangeDiagram.notifyDataSetChanged();
		// Dragging right while displayCount exceeds displayIndex asks for twice the visible count
		// of older bars.
		if(direction == SuperDiagram.TouchDirection.Right && displayCount > displayIndex)
			historyReq(selectedGoods,mKDataType, mRangeDiagram.getDisplayCount()*2);
	}
	void loadDiagramView(KUnit selectUnit) {
		// Any exception while reading the unit is printed, and labels not yet set keep their old
		// text.
		try {
			if (textview_diagram_open != null)
				textview_diagram_open.setText(selectUnit.str_open);
			if (textview_diagram_close != null)
				textview_diagram_close.setText(selectUnit.str_close);
			if (textview_diagram_high != null)
				textview_diagram_high.setText(selectUnit.str_high);
			if (textview_diagram_low != null)
				textview_diagram_low.setText(selectUnit.str_low);
			if (textview_diagram_date != null)
				textview_diagram_date.setText(selectUnit.getDate());
			if (textview_diagram_time != null)
				textview_diagram_time.setText(selectUnit.getTime()); 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void onTrendSelected(TrendDiagram sender,KUnit selectUnit) {
		// Trend and candle selections share loadDiagramView, so both fill the same open, high,
		// low, close and time labels.
		loadDiagramView(selectUnit);
	}
	@Override
	public void onSelected(RangeDiagram sender, KUnit selectUnit) {
		loadDiagramView(selectUnit);
	}
}
