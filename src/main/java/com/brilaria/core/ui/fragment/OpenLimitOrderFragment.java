/*
 * Screen for placing a pending order (buy or sell, limit or stop) on the current goods code. It
 * builds the form, keeps the order type in mode, and refreshes the suggested price and
 * stop-loss/take-profit hints through loadDataView. That refresh runs when the goods code, typed
 * price or order tab changes, or when a real-time quote for this code arrives. Tapping a hint
 * copies it into the matching input. Submitting validates the inputs into the amount and price
 * fields, asks for confirmation, then calls openNewLimitOrder on the trade engine.
 */
package com.brilaria.core.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.ConfigurationManager;
import com.brilaria.core.OrderMode;
import com.brilaria.core.R;
import com.brilaria.core.STHint;
import com.brilaria.core.TraderManager;
import com.brilaria.core.ValidateType;
import com.brilaria.core.ui.widget.UIButton;
import com.brilaria.core.ui.widget.UIDialog;
import com.brilaria.core.ui.widget.UINumberDialog;
import com.brilaria.core.ui.widget.UITextView;
import com.brilaria.widget.SelectDate;

/**
 * 挂单确认
 */
public class OpenLimitOrderFragment extends BaseFragment implements View.OnTouchListener,UINumberDialog.OnIncreasingListener,SelectDate.OnSelectDateListener{
	/**
	 * 止损方向
	 */
	private TextView textview_sl_price_dir;
	/**
	 * 止损值
	 */
	private TextView textview_sl_price;
	/**
	 * 止盈方向
	 */
	private TextView textview_tp_price_dir;
	/**
	 * 止盈值
	 */
	private TextView textview_tp_price;
	/**
	 * 买卖方向
	 */
	private TextView textview_price_dir;
	/**
	 * 买卖价格
	 */
	private TextView textview_price;
	/**
	 * 止损复选框(如果不选中则不发送止损价格)
	 */
	private CheckBox checkbox_sl;
	/**
	 * 止盈复选框(如果不选中则不发送止盈价格)
	 */
	private CheckBox checkbox_tp;
	/**
	 * 手数
	 */
	private UITextView textview_amount;
	/**
	 * 止损价格
	 */
	private EditText editview_sl_price;
	/**
	 * 止盈价格
	 */
	private EditText editview_tp_price;
	/**
	 * 输入的挂单价格
	 */
	double price = 0;
	/**
	 * 成交建议数据对象
	 */
	STHint hit = new STHint();
	/**
	 * 挂单命令
	 */
	OrderMode mode = OrderMode.Buy_Limit;
	
	
	/**
	 * 有效期类型
	 */
	ValidateType eValidType = ValidateType.Day;
	/**
	 * 交易手数
	 */
	double amount = 0;
	/**
	 * 价格
	 */
	double exPrice = 0;
	/**
	 * 止损价格
	 */
	double slPrice = 0;
	/**
	 * 止盈价格
	 */
	double tpPrice = 0;
	
	/**
	 * 有效期截止时间
	 */
	private String szEndDate;
	
	/**
	 * 有效期截止时间复选框
	 */
	private CheckBox checkBox_vail_date;
	/**
	 * 有效期截止时间
	 */
	private TextView textview_vail_date;
	
	/**
	 * The pending-order price input. Its watcher keeps price in step for the hints, while
	 * submitOrder parses it again into exPrice, so the two can differ after invalid input.
	 */
	private EditText editview_price;
	
	 /**
	  * Resets the lot field to the goods' minimum per-order amount and refreshes the hints.
	  * textview_amount is still null before onCreateView, which is why onCreateView repeats the
	  * same fill.
	  */
	 @Override
     public void setGoodsCode(String goods) {
     	super.setGoodsCode(goods);
     	if(goods!=null){
     		if(textview_amount!=null){
     			textview_amount.setText(String.valueOf(mTradeEngine.getGoodsMinPerAmount(goodsCode)));
     		}
     		loadDataView();
     	}
     }
	 /**
	  * 不加载数据
	  */
	 @Override
             public void load() {
             }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflateView(R.layout.fragment_open_limit_order);
		setOnClickListener(rootView,R.id.btnSubmit);
		textview_sl_price_dir = (TextView)rootView.findViewById(R.id.textview_sl_price_dir);
		textview_sl_price = (TextView)rootView.findViewById(R.id.textview_sl_price);
		textview_tp_price_dir = (TextView)rootView.findViewById(R.id.textview_tp_price_dir);
		textview_tp_price = (TextView)rootView.findViewById(R.id.textview_tp_price);
		
		textview_price_dir = (TextView)rootView.findViewById(R.id.textview_price_dir);
		textview_price = (TextView)rootView.findViewById(R.id.textview_price);
		
		// Touching a hint view copies its text into the matching input through onTouch.
		textview_tp_price.setOnTouchListener(this);
		textview_sl_price.setOnTouchListener(this);
		textview_price.setOnTouchListener(this);
		checkbox_sl = (CheckBox)rootView.findViewById(R.id.checkbox_sl);
		checkbox_tp = (CheckBox)rootView.findViewById(R.id.checkbox_tp);
		textview_amount = (UITextView)rootView.findViewById(R.id.edittext_open_qty);
		editview_sl_price = (EditText)rootView.findViewById(R.id.edittext_sl_price);
		editview_tp_price = (EditText)rootView.findViewById(R.id.edittext_tp_price);
		editview_price = (EditText)rootView.findViewById(R.id.edittext_price);
		if(goodsCode!=null){
			textview_amount.setText(String.valueOf(mTradeEngine.getGoodsMinPerAmount(goodsCode)));
		}
		textview_amount.setOnClickListener(this);
		UIButton adds = (UIButton)rootView.findViewById(R.id.button_add);
		adds.setOnClickListener(this);
		UIButton losts = (UIButton)rootView.findViewById(R.id.button_lost);
		losts.setOnClickListener(this);
		checkBox_vail_date = (CheckBox)rootView.findViewById(R.id.checkBox_vail_date);
		textview_vail_date = (UITextView)rootView.findViewById(R.id.textview_vail_date);
		textview_vail_date.setOnClickListener(this);
		// Each edit reparses the price and refreshes the hints for it.
		editview_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try{
				// Unparsable text, including an emptied field, throws here, so price keeps its
				// last value and the hints are not refreshed.
				price = Double.parseDouble(s.toString());
				loadDataView();
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}});
		RadioGroup rgs = (RadioGroup)rootView.findViewById(R.id.rg_tab);
		rgs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// default comes first, so any id not listed, including tab_buy_limit, maps to
				// Buy_Limit.
				switch(checkedId){
				default:
					mode = OrderMode.Buy_Limit;
					break;
				case R.id.tab_sell_limit:
					mode = OrderMode.Sell_Limit;
					break;
				case R.id.tab_buy_stop:
					mode = OrderMode.Buy_Stop;
					break;
				case R.id.tab_sell_stop:
					mode = OrderMode.Sell_Stop;
					break;
				}
				loadDataView();
			}
		});
		
		// The change listener is already attached, so checking this tab sets mode to Buy_Limit and
		// refreshes the hints.
		getZLActivity().findRadioButtonById(rootView, R.id.tab_buy_limit).setChecked(true);
		// If the site lacks buy limit, its tab is hidden and buy stop becomes the starting tab and
		// mode.
		if(!ConfigurationManager.sharedConfig().isSupportLimitBuy(appRuntime.defaultSiteId())){
			rootView.findViewById(R.id.tab_buy_limit).setVisibility(View.GONE);
			rgs.check(R.id.tab_buy_stop);
			mode = OrderMode.Buy_Stop;
		}
		if(!ConfigurationManager.sharedConfig().isSupportLimitSell(appRuntime.defaultSiteId())){
			rootView.findViewById(R.id.tab_sell_limit).setVisibility(View.GONE);
		}
		// When buy stop is unsupported, buy limit becomes the starting tab and mode, or, with
		// neither buy kind supported, sell limit or else sell stop through the listener.
		if(!ConfigurationManager.sharedConfig().isSupportStopBuy(appRuntime.defaultSiteId())){
			rootView.findViewById(R.id.tab_buy_stop).setVisibility(View.GONE);
			if(ConfigurationManager.sharedConfig().isSupportLimitBuy(appRuntime.defaultSiteId())){
				rgs.check(R.id.tab_buy_limit);
				mode = OrderMode.Buy_Limit;
			}else{
				rgs.check(ConfigurationManager.sharedConfig().isSupportLimitSell(appRuntime.defaultSiteId()) ? R.id.tab_sell_limit : R.id.tab_sell_stop);
			}
		}
		if(!ConfigurationManager.sharedConfig().isSupportStopSell(appRuntime.defaultSiteId())){
			rootView.findViewById(R.id.tab_sell_stop).setVisibility(View.GONE);
		}
		// Fills the hints for the starting mode once the tabs are settled.
		loadDataView();
		return rootView;
	}
	/**
	 * Asks the trade engine to fill the shared hit object for the current goods, price and mode,
	 * and shows it only when the call returns 0. Nothing happens while goodsCode is null.
	 */
	void loadDataView(){
		if(goodsCode!=null){
			if(mTradeEngine.calcLimitHint(goodsCode,price,mode.value(), hit)==0){
				// Stop-loss and take-profit hints need an entered price: while price is still 0,
				// only the price and its direction are shown.
				if(price>0){
					if(textview_sl_price_dir!=null){textview_sl_price_dir.setText(hit.slPriceDirection);}//止损方向
					if(textview_sl_price!=null){textview_sl_price.setText(hit.slPrice);}//止损值
					if(textview_tp_price_dir!=null){textview_tp_price_dir.setText(hit.tpPriceDirection);}//止盈方向
					if(textview_tp_price!=null){textview_tp_price.setText(hit.tpPrice);}//止盈值
					
				}
				if(textview_price!=null){textview_price.setText(hit.price);}//买卖价格
				if(textview_price_dir!=null){textview_price_dir.setText(hit.priceDirection);}//买卖方向
			}
		}
	}
	@Override
	public void handleMessage(Object sender,Message msg) {
		super.handleMessage(sender, msg);
		switch (msg.what) {
		// MSG_REAL_QUOTE is posted by onRealQuote, so the refresh runs on the UI handler.
		case ZLActivity.MSG_REAL_QUOTE:
			loadDataView();
			break;
		}
	}
	@Override
	public void onRealQuote(String goodsCodes) {
		super.onRealQuote(goodsCodes);
		// The quote update names codes in one string, so a substring match decides whether this
		// screen refreshes.
		if(goodsCodes!=null && goodsCodes.contains(goodsCode)){
			android_ui_handler.sendEmptyMessage(ZLActivity.MSG_REAL_QUOTE);
		}
	}
	/**
	 * 提交挂单
	 */
	void submitOrder(){
		// Checks run in order (lots, price, stop loss, take profit), and the first failure shows a
		// toast and returns before any dialog opens.
		try{
			amount = Double.parseDouble(textview_amount.getText().toString());
			if(amount<=0){
				getZLActivity().makeText("手数不正确");
				return;
			}
		}catch(Exception e){
			getZLActivity().makeText("手数不正确");
			return;
		}
		try{
			exPrice = Double.parseDouble(editview_price.getText().toString());
			// A price of 0 or below, or unparsable input, is rejected.
			if(exPrice<=0){
				getZLActivity().makeText("价格不能小于0");
				return;
			}
		}catch(Exception e){
			getZLActivity().makeText("价格不能小于0");
			return;
		}
		try{
			// An unchecked box sends 0 for stop loss, and the same holds for take profit below. A
			// checked box accepts 0 but rejects a negative value.
			if(checkbox_sl.isChecked()){
				slPrice = Double.parseDouble(editview_sl_price.getText().toString());
				if(slPrice<0){
					getZLActivity().makeText("止损不能小于0");
					return;
				}
			}else{
				slPrice = 0;
			}
		}catch(Exception e){
			getZLActivity().makeText("止损不能小于0");
			return;
		}
		try{
			if(checkbox_tp.isChecked()){
				tpPrice = Double.parseDouble(editview_tp_price.getText().toString());
				if(tpPrice<0){
					getZLActivity().makeText("止盈不能小于0");
					return;
				}
			}else{
				tpPrice = 0;
			}
		}catch(Exception e){
			getZLActivity().makeText("止盈不正确");
			return;
		}
		/**
		 * 选择了非当日的有效期时按指定截止日期挂单, 否则为当日有效
		 */
		if(checkBox_vail_date.isChecked() && !textview_vail_date.getText().toString().equals(getZLActivity().getString(R.string.string_vail_today))){
			//将选择的有效期结束时间赋值
			szEndDate = textview_vail_date.getText().toString();
			//有效期类型
			eValidType = ValidateType.Gtc;
		}else{
			// Day orders carry no end date.
			szEndDate = null;
			eValidType = ValidateType.Day;
		}
		
		// Turns the mode into its title text for the confirmation message. It stays empty only if
		// the mode matches no listed case.
		String strBuyOrSell = "";
		switch (mode) {
		case Buy_Limit:
			strBuyOrSell = getString(R.string.string_title_buy_limit);
			break;
		case Buy_Stop:
			strBuyOrSell = getString(R.string.string_title_buy_stop);
			break;
		case Sell_Limit:
			strBuyOrSell = getString(R.string.string_title_sell_limit);
			break;
		case Sell_Stop:
			strBuyOrSell = getString(R.string.string_title_sell_stop);
			break;
		}
		// Arguments follow the format string's order: name, order type, price, take profit, stop
		// loss, lots, then either the end date or the today label.
		String msg = String.format(getString(R.string.string_tip_open_limit_order), 
				appRuntime.getTraderManager().getGoodsName(goodsCode),
				strBuyOrSell, 
				appRuntime.getTraderManager().calcGoodsPrice(goodsCode,exPrice),
				appRuntime.getTraderManager().calcGoodsPrice(goodsCode,tpPrice),
				appRuntime.getTraderManager().calcGoodsPrice(goodsCode,slPrice),
				amount ,
				(eValidType == ValidateType.Gtc ? szEndDate: getString(R.string.string_vail_today)));
		// The order is sent only after the user confirms, using the values saved in the fields
		// above.
		getZLActivity().confirm(msg,new UIDialog.OnDialogListener() {
			
			@Override
			public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons mButtons) {
				// The progress dialog is opened with MSG_ORDER_RSP before the call, so the
				// response can close it later.
				if (mButtons == UIDialog.Buttons.Yes) {
					getZLActivity().showProgressDialog(ZLActivity.MSG_ORDER_RSP);
					/* 新建挂单 */
					int nRet = mTradeEngine.openNewLimitOrder(goodsCode,mode.value(),exPrice,tpPrice,slPrice,amount,eValidType.value(),szEndDate);
					// A negative return means the request was not sent, so the progress dialog is
					// closed and the error code is reported.
					if (nRet < 0) {
						getZLActivity().closeProgressDialog();
						getZLActivity().makeErr(nRet);
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			submitOrder();
			break;
		// Lowers the lots by one step, with no change if the result would fall below the minimum.
		// Example: 1.0 with step 0.1 and minimum 0.1 becomes 0.9, but 0.1 stays 0.1. Unparsable
		// text is ignored.
		case R.id.button_lost:
			try{
				double number = Double.parseDouble(textview_amount.getText().toString());
				number = number - appRuntime.getTraderManager().getGoodsStepAmount(goodsCode);
				if(number < appRuntime.getTraderManager().getGoodsMinPerAmount(goodsCode))return;
				textview_amount.setText(appRuntime.getTraderManager().getGoodsToAmount(goodsCode, number));
			}catch(Exception e){
				
			}
			break;
		// Raises the lots by one step unless that would go over the goods' maximum per order. The
		// text is formatted through getGoodsToAmount.
		case R.id.button_add:
			try{
				double number = Double.parseDouble(textview_amount.getText().toString());
				number = number + appRuntime.getTraderManager().getGoodsStepAmount(goodsCode);
				if(number > appRuntime.getTraderManager().getGoodsMaxPerAmount(goodsCode))return;
				textview_amount.setText(appRuntime.getTraderManager().getGoodsToAmount(goodsCode, number));
			}catch(Exception e){
				
			}
			break;
		// The lots view carries this id. It opens a number dialog preset with the goods' per-order
		// amounts, and this fragment handles its step buttons in onIncreasing.
		case R.id.edittext_open_qty:{//手数输入
			final UINumberDialog dialog = new UINumberDialog(getActivity());
			dialog.setOnIncreasingListener(this);
			double[] array = TraderManager.sharedEngine().getGoodsPerAmountArray(goodsCode);
			dialog.setNumbers(array);
			dialog.setOnDialogListener(new UINumberDialog.OnDialogListener() {
				
				@Override
				public boolean onDialogClick(UINumberDialog dialog, UINumberDialog.Buttons mButtons) {
					// Only a positive number is copied into the lots field. Zero, negatives and
					// unparsable text leave it as it was and return false.
					try {
						String d = dialog.getText();
						if (Double.parseDouble(d)<=0) {
							return false;
						}
						textview_amount.setText(d);//手数
					} catch (Exception e) {
						return false;
					}
					return true;
				}
			});
			dialog.show(textview_amount.getText());
			break;
		}
		// Opens the date picker. onSelectedDate writes the picked date into the validity view,
		// which submitOrder compares with the today label.
		case R.id.textview_vail_date:{//有效期输入
			SelectDate selectDate = new SelectDate(getZLActivity());
			selectDate.setOnSelectDateListener(OpenLimitOrderFragment.this);
			selectDate.setTag(R.id.textview_vail_date);
			selectDate.showAtLocation(textview_vail_date, Gravity.BOTTOM, 0, 0);
			break;
		}
		}
	}

	/**
	 * Every touch event on a hint view overwrites the matching input. Returning false leaves the
	 * event to the view's other handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.textview_price:
			editview_price.setText(((TextView)v).getText());
			break;
		case R.id.textview_sl_price:
			editview_sl_price.setText(((TextView)v).getText());
			break;
		case R.id.textview_tp_price:
			editview_tp_price.setText(((TextView)v).getText());
			break;
		}
		return false;
	}

	@Override
	public void onSelectedDate(SelectDate sender, String date) {
		textview_vail_date.setText(date);
	}

	/**
	 * Steps the number shown in the dialog's input by the goods' step amount. Past the maximum or
	 * below the minimum, it returns null and leaves the input unchanged. Otherwise it writes the
	 * formatted amount and returns it. Any other Increasing value also returns null.
	 */
	@Override
	public String onIncreasing(UINumberDialog dialog ,EditText editText, double number,
			UINumberDialog.Increasing increasing) {
		String smessage = null;
		if(increasing == UINumberDialog.Increasing.Add){
			number = number + appRuntime.getTraderManager().getGoodsStepAmount(goodsCode);
			if(number > appRuntime.getTraderManager().getGoodsMaxPerAmount(goodsCode)){
				return smessage;
			}
			smessage = appRuntime.getTraderManager().getGoodsToAmount(goodsCode, number);
			editText.setText(smessage);
		}else if(increasing == UINumberDialog.Increasing.Lost){
			
			number = number - appRuntime.getTraderManager().getGoodsStepAmount(goodsCode);
			if(number < appRuntime.getTraderManager().getGoodsMinPerAmount(goodsCode)){
				return smessage;
			}
			smessage = appRuntime.getTraderManager().getGoodsToAmount(goodsCode, number);
			editText.setText(smessage);
		}
		return smessage;
	}
}
