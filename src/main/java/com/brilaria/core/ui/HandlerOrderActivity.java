/*
 * Lets the user act on one existing order named by the "ticket" intent extra. A Buy or Sell
 * position can have its stop-loss and take-profit changed, or be closed with an optional reverse
 * amount and deviation; any other mode is a pending order whose price, stop-loss and take-profit
 * can be changed, or which can be cancelled. onCreate reads the order from the trader manager,
 * picks a layout and finds the views, and loadView then fills live prices and hints. Quote
 * callbacks send MSG_REAL_QUOTE through android_ui_handler so loadView runs again there. Each
 * submit confirms first, then sends the request under a progress dialog tagged MSG_ORDER_RSP; the
 * reply comes back through onOrderRep.
 */
package com.brilaria.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.OrderMode;
import com.brilaria.core.R;
import com.brilaria.core.STHint;
import com.brilaria.core.ui.widget.UIDialog;
import com.brilaria.core.ui.widget.UIDialog.Buttons;
import com.brilaria.core.ui.widget.UIDialog.OnDialogListener;

import org.apache.commons.lang.StringUtils;

public class HandlerOrderActivity extends ZLActivity {

	/**
	 * Replaced in onCreate by the order's stored mode, or by Buy or Sell for a held order. It
	 * picks the layout, which real price is shown and which hint calculation loadView uses.
	 */
	OrderMode mode = OrderMode.Buy;
	String goodsCode;
	/**
	 * Stays -1 when the intent carries no "ticket" extra; every trader manager call here is keyed
	 * by it.
	 */
	long ticket = -1;
	/**
	 * True means change the order; false means close a position or cancel a pending order.
	 */
	boolean isUpdate = false;
	
	/**
	 * Found in both layouts, so loadView uses it without a null check when it sets the colour.
	 */
	TextView textview_goods_price;
	/**
	 * textview_back_amount and textview_diff exist only in the market layout's close branch, so
	 * they stay null in every other case.
	 */
	TextView textview_back_amount;
	TextView textview_diff;

	/**
	 * The hint views below are looked up only when isUpdate is true. In close or cancel mode they
	 * stay null, which is why loadView and onCreate check each one before use.
	 */
	private TextView textview_sl_price_dir;
	private TextView textview_sl_price;
	private TextView textview_tp_price_dir;
	private TextView textview_tp_price;
	/**
	 * Set only for a pending-order update; its watcher is what feeds the price field.
	 */
	private EditText editview_price;
	private TextView textview_price_dir;
	private TextView textview_price;
	
	/**
	 * Last price parsed from the price edit box. While it is 0, loadView's pending-order branch
	 * leaves the stop-loss and take-profit hints unwritten.
	 */
	double price = 0;
	/**
	 * Reused output object: calcMarketHint and calcLimitHint write their hint strings into it, and
	 * loadView copies them into the views.
	 */
	STHint hit = new STHint();

	/**
	 * Runs on the UI thread. For MSG_ORDER_RSP, arg1 is opensn and arg2 is the return code passed
	 * to onOrderRep.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {	
		case MSG_ORDER_RSP:
			closeProgressDialog();
			// A code of 0 counts as success: the caller gets RESULT_OK and the screen closes. Any
			// other code is shown through showErr and the screen stays open.
			if (msg.arg2 == 0) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				showErr(msg.arg2);
			}
			break;
		case MSG_REAL_QUOTE:
			loadView();
			break;
		// Closes the progress dialog only when the message refers to the dialog opened with MSG_ORDER_RSP
		// for an order request.
		case MSG_TIME_OUT:
			if (msg.arg1 == MSG_ORDER_RSP) {				
				closeProgressDialog();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Refreshes the display from live data and does nothing until goodsCode is known. Buy,
	 * Buy_Limit and Buy_Stop show the real buy price; every other mode shows the real sell price.
	 * Hints are copied only when the calculation returns 0, so on failure the views keep their old
	 * text.
	 */
	void loadView(){	
		if(goodsCode!=null){		
			if(textview_goods_price!=null){
				if(mode==OrderMode.Buy || mode==OrderMode.Buy_Limit || mode==OrderMode.Buy_Stop)
					textview_goods_price.setText(appRuntime.getTraderManager().getRealBuy(goodsCode));
				else
					textview_goods_price.setText(appRuntime.getTraderManager().getRealSell(goodsCode));
			}
			
			if(mode==OrderMode.Buy || mode==OrderMode.Sell){				
				// Market positions need no entry price, so the hint depends only on the goods code
				// and mode.
				if(appRuntime.getTraderManager().calcMarketHint(goodsCode, mode.value(), hit)==0){
					if(textview_sl_price_dir!=null)textview_sl_price_dir.setText(hit.slPriceDirection);
					if(textview_sl_price!=null)textview_sl_price.setText(hit.slPrice);
					if(textview_tp_price_dir!=null)textview_tp_price_dir.setText(hit.tpPriceDirection);
					if(textview_tp_price!=null)textview_tp_price.setText(hit.tpPrice);
				}
			}
			else{
				// For pending orders the hint depends on the typed price. The entry price hint is
				// always refreshed, but stop-loss and take-profit hints appear only after a
				// positive price has been parsed.
				if(appRuntime.getTraderManager().calcLimitHint(goodsCode, price, mode.value(), hit)==0){
					if(price>0){
						if(textview_sl_price_dir!=null)textview_sl_price_dir.setText(hit.slPriceDirection);
						if(textview_sl_price!=null)textview_sl_price.setText(hit.slPrice);
						if(textview_tp_price_dir!=null)textview_tp_price_dir.setText(hit.tpPriceDirection);
						if(textview_tp_price!=null)textview_tp_price.setText(hit.tpPrice);
					}
					
					if(textview_price!=null)textview_price.setText(hit.price);
					if(textview_price_dir!=null)textview_price_dir.setText(hit.priceDirection);
				}
			}

			// Colours the live price by its last move: 1 gives real_high, -1 gives real_low, and
			// any other value gives real_default.
			int direction =appRuntime.getTraderManager().getRealDirection(goodsCode);
			if(direction ==1){
				textview_goods_price.setTextColor(getResources().getColor(R.color.real_high));
			}else if(direction ==-1){
				textview_goods_price.setTextColor(getResources().getColor(R.color.real_low));
			}else{
				textview_goods_price.setTextColor(getResources().getColor(R.color.real_default));
			}	
		}
	}
	
	/**
	 * Uses a substring test, so any notified code string that contains this order's code starts a
	 * refresh. The message moves the work into handleMessage, which calls loadView.
	 */
	@Override
	public void onRealQuote(String goodsCode) {
		super.onRealQuote(goodsCode);
		if(goodsCode!=null){
			if(goodsCode.contains(this.goodsCode)){
				android_ui_handler.sendEmptyMessage(MSG_REAL_QUOTE);
			}
		}
	}

	/**
	 * jDiff stays -1 until a positive whole number is entered in the deviation dialog, and that
	 * value goes to closeOrder. jBackhandAmount stays 0 until a positive amount is entered.
	 */
	int jDiff = -1;
	double jBackhandAmount = 0;
	/**
	 * The j* prices and amount are parsed when submit is pressed and read later inside the confirm
	 * callbacks, so they are fields rather than locals.
	 */
	double amount = 0;
	double jPrice = 0;
	double jSLPrice = 0;
	double jTPPrice = 0;
	/**
	 * Gives the caller RESULT_CANCELED, so it can tell this apart from the RESULT_OK a successful
	 * order reply sets.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * Packs opensn into arg1 and the return code into arg2.
	 */
	@Override
	public void onOrderRep(int opensn, int ret) {	
		super.onOrderRep(opensn,ret);
		// Hands the reply to handleMessage case MSG_ORDER_RSP on the UI thread.
		android_ui_handler.obtainMessage(MSG_ORDER_RSP,opensn,ret).sendToTarget();
	}
	
	/**
	 * The order's mode and goodsCode must be loaded before the switch, because they choose the
	 * layout and fill the name and price views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if (getIntent() != null) {
			ticket = getIntent().getLongExtra("ticket", -1);
			isUpdate = getIntent().getBooleanExtra("isUpdate", false);
			mode = OrderMode.valueOf(appRuntime.getTraderManager().getOrderMode(ticket));
			goodsCode = appRuntime.getTraderManager().getOrderGoodsCode(ticket);
			
			// A held order is always treated as a market position: its direction turns into Buy or
			// Sell, whatever mode was stored for it.
			if(getIntent().getBooleanExtra("isHoldOrder", false)){
				mode = OrderDirection.valueOf( appRuntime.getTraderManager().getOrderDirection(ticket)) ==OrderDirection.Buy ?OrderMode.Buy:OrderMode.Sell;
			}
		}

		switch (mode) {
		case Buy:
		case Sell:
			setContentView(R.layout.activity_handler_market_order);

			setText(R.id.textview_goods_name, appRuntime.getTraderManager().getGoodsName(goodsCode));
			textview_goods_price = (TextView) findViewById(R.id.textview_goods_price);

			// The direction label is read again from the order, not taken from mode, so it still
			// matches for pending modes.
			setText(R.id.textview_direction, appRuntime.getTraderManager().getOrderDirection(ticket) == OrderDirection.Buy.value()?R.string.string_buy_short :R.string.string_sell_short);

			setText(R.id.textview_open_ticket, String.valueOf(appRuntime.getTraderManager().getOrderOpensn(ticket)));

			setOnClickListener(R.id.btnMarketSubmit);

			// Update mode fills in the current stop-loss and take-profit, finds the hint views and
			// hides the close section.
			if(isUpdate){
				setTitle(R.string.string_activity_title_update_order);
		
				setText(R.id.edittext_sl_price, appRuntime.getTraderManager().getOrderSlPrice(ticket));
				setText(R.id.edittext_tp_price, appRuntime.getTraderManager().getOrderTpPrice(ticket));

				textview_sl_price_dir = (TextView) findViewById(R.id.textview_sl_price_dir);
				textview_sl_price = (TextView) findViewById(R.id.textview_sl_price);
				textview_tp_price_dir = (TextView) findViewById(R.id.textview_tp_price_dir);
				textview_tp_price = (TextView) findViewById(R.id.textview_tp_price);
		
				textview_price_dir = (TextView) findViewById(R.id.textview_price_dir);
				textview_price = (TextView) findViewById(R.id.textview_price);

				setText(R.id.btnMarketSubmit,R.string.string_button_title_update);
				setVisibility(R.id.view_close, View.GONE);
			}else{	
				setTitle(R.string.string_activity_title_close_order);
				
				// Close mode starts with the full open amount as the quantity, so a submit with no
				// edit closes the whole position.
				setText(R.id.edittext_open_qty, appRuntime.getTraderManager().getOrderOpenAmount(ticket));
				
				textview_diff = (TextView) findViewById(R.id.textview_diff);
				textview_back_amount = (TextView) findViewById(R.id.textview_back_amount);		

				// The deviation and reverse-amount labels act as buttons that open number-entry
				// dialogs.
				setOnClickListener(R.id.textview_diff);
				setOnClickListener(R.id.textview_back_amount);
			
				setVisibility(R.id.view_update, View.GONE);
				setText(R.id.btnMarketSubmit,R.string.string_button_title_close);
		
			}			
			break;
		default:						
			setContentView(R.layout.activity_handler_limit_order);
			setText(R.id.textview_goods_name, appRuntime.getTraderManager().getGoodsName(goodsCode));
			textview_goods_price = (TextView) findViewById(R.id.textview_goods_price);

			setText(R.id.textview_direction, appRuntime.getTraderManager().getOrderDirection(ticket) == OrderDirection.Buy.value()?R.string.string_buy_short :R.string.string_sell_short);

			setText(R.id.textview_limit_ticket, String.valueOf(appRuntime.getTraderManager().getOrderOpensn(ticket)));
			setText(R.id.textview_limit_qty, appRuntime.getTraderManager().getOrderAmount(ticket));

			setOnClickListener(R.id.btnLimitSubmit);
	
			if(isUpdate){
				setTitle(R.string.string_activity_title_update_order);
		
				setText(R.id.edittext_sl_price, appRuntime.getTraderManager().getOrderSlPrice(ticket));
				setText(R.id.edittext_tp_price, appRuntime.getTraderManager().getOrderTpPrice(ticket));

				textview_sl_price_dir = (TextView) findViewById(R.id.textview_sl_price_dir);
				textview_sl_price = (TextView) findViewById(R.id.textview_sl_price);
				textview_tp_price_dir = (TextView) findViewById(R.id.textview_tp_price_dir);
				textview_tp_price = (TextView) findViewById(R.id.textview_tp_price);
		
				textview_price_dir = (TextView) findViewById(R.id.textview_price_dir);
				textview_price = (TextView) findViewById(R.id.textview_price);
				editview_price=findEditTextById(R.id.edittext_price);

				// Each edit parses the text into price and runs loadView again, so the limit hints
				// follow the typed value. An empty or partial entry such as "-" throws, and the
				// earlier price is kept.
				editview_price.addTextChangedListener(new TextWatcher() {		
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						try {
							price =Double.parseDouble(s.toString());							
							loadView();
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});	
				
				// Setting the text after the watcher is attached sends the stored order price
				// through onTextChanged. price is therefore set before the loadView call at the
				// end of onCreate.
				editview_price.setText(appRuntime.getTraderManager().getOrderPrice(ticket));

				setText(R.id.btnLimitSubmit,R.string.string_button_title_update);
				// Update mode hides the cancel section; cancel mode hides the update section
				// instead.
				setVisibility(R.id.view_cancle, View.GONE);
			}else{
				setText(R.id.btnLimitSubmit,R.string.string_button_title_cancle);
				setTitle(R.string.string_activity_title_cancle_order);
				
				setVisibility(R.id.view_update, View.GONE);
			}
			break;								
		}
		
		// Only update mode has these hint views; tapping one copies its value into the matching
		// edit box.
		if(textview_price!=null) textview_price.setOnClickListener(this);
		if(textview_sl_price!=null) textview_sl_price.setOnClickListener(this);
		if(textview_tp_price!=null) textview_tp_price.setOnClickListener(this);
		
		// First fill, before any quote has arrived.
		loadView();
	}
	
	/**
	 * Tapping a hint view copies its shown text into the matching edit box. Submit buttons parse
	 * the input, show a confirm dialog, and only send the request after Yes.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.textview_price:
			setText(R.id.edittext_price,findTextViewById(id).getText());
			break;
		case R.id.textview_sl_price:
			setText(R.id.edittext_sl_price,findTextViewById(id).getText());
			break;
		case R.id.textview_tp_price:
			setText(R.id.edittext_tp_price,findTextViewById(id).getText());
			break;					
		case R.id.btnLimitSubmit:
			if (isUpdate) {		
				try {
					// A price that will not parse stops the submit with a toast before any dialog
					// opens.
					jPrice = Double.parseDouble(findEditTextById(R.id.edittext_price).getText().toString());					
				} catch (Exception e) {
					makeText("输入价格错误");
					break;
				}
				
				try {  
					// A blank stop-loss or take-profit becomes 0 instead of failing the parse.
					jSLPrice=0;
					if(StringUtils.isNotBlank(findEditTextById(R.id.edittext_sl_price).getText().toString())){
						jSLPrice=Double.parseDouble(findEditTextById(R.id.edittext_sl_price).getText().toString());
					}
					
					jTPPrice=0;
					if(StringUtils.isNotBlank(findEditTextById(R.id.edittext_tp_price).getText().toString())){
						jTPPrice =Double.parseDouble(findEditTextById(R.id.edittext_tp_price).getText().toString());
					}
				} catch (Exception e) {
					makeText("输入止盈价错误");
					break;
				}

				// The confirm text shows each price after calcGoodsPrice formats it for this goods
				// code.
				String msg = String.format(getString(R.string.string_tip_change_limit_order),
						appRuntime.getTraderManager().getGoodsName(goodsCode),
						String.valueOf(ticket),
						appRuntime.getTraderManager().calcGoodsPrice(goodsCode,jPrice),
						appRuntime.getTraderManager().calcGoodsPrice(goodsCode,jTPPrice),
						appRuntime.getTraderManager().calcGoodsPrice(goodsCode,jSLPrice));
				
				confirm(msg, new OnDialogListener() {

					@Override
					public boolean onDialogClick(UIDialog dialog,
							Buttons mButtons) {
						if (mButtons == Buttons.Yes) {
							// MSG_ORDER_RSP ties this progress indicator to the order reply
							// handled in handleMessage.
							showProgressDialog(MSG_ORDER_RSP);
							// A negative return means the request failed at once, so no reply will
							// close the progress dialog; it is closed here and the error is shown.
							int nRet = appRuntime.getTraderManager().modifyLimitOrder(ticket, jPrice, jTPPrice, jSLPrice);
							if (nRet < 0) {
								closeProgressDialog();
								showErr(nRet);
							}
						}
						return false;
					}
				});
			} else {
				// Cancelling needs only the ticket, so the prompt shows just the goods name and
				// the ticket.
				String msg = String.format(
						getString(R.string.string_tip_cancle_limit_order),
						appRuntime.getTraderManager().getGoodsName(goodsCode), String.valueOf(ticket));
				confirm(msg, new OnDialogListener() {

					@Override
					public boolean onDialogClick(UIDialog dialog,
							Buttons mButtons) {
						if (mButtons == Buttons.Yes) {
							showProgressDialog(MSG_ORDER_RSP);
							int nRet = appRuntime.getTraderManager().cancleOrder(ticket);
							if (nRet < 0) {
								closeProgressDialog();
								showErr(nRet);
							}
						}
						return false;
					}
				});
			}
			break;
		case R.id.textview_diff:
			// Takes the deviation as a whole number. An empty entry resets jDiff to -1 and shows
			// the not-set text. Zero, a negative number or text that will not parse makes the
			// listener return false and leaves jDiff unchanged.
			UIDialog zlDialog = new UIDialog(this, UIDialog.DialogType.Edit);
			zlDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The not-set text is not copied into the dialog, so the dialog opens empty when
			// nothing has been entered yet.
			if(!textview_diff.getText().toString().equals(getString(R.string.string_nosetting))){
				zlDialog.setText(textview_diff.getText().toString());
			}
			
			zlDialog.setOnDialogListener(new OnDialogListener() {
				
				@Override
				public boolean onDialogClick(UIDialog dialog,Buttons mButtons) {
					boolean bRet = false;
					
					String d = dialog.getText();
					try {
						if (d.length() > 0) {
							int number =Integer.parseInt(d);
							if (number <=0)return bRet;
							jDiff =number;
							textview_diff.setText(String.format("%d",number));
						} else {
							jDiff =-1;
							textview_diff.setText(R.string.string_nosetting);
						}
						bRet = true;
					} catch (Exception e) {

					}
					return bRet;
				}
			});
			zlDialog.show();
			break;
		// Takes the reverse amount as a positive number and shows it with two decimals; for
		// example 1.5 shows as "1.50". An empty entry sets it back to 0 and shows the not-set
		// text.
		case R.id.textview_back_amount:
			zlDialog = new UIDialog(this, UIDialog.DialogType.Edit);
			zlDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
			if(!textview_back_amount.getText().toString().equals(getString(R.string.string_nosetting))){
				zlDialog.setText(textview_back_amount.getText().toString());
			}
			
			zlDialog.setOnDialogListener(new OnDialogListener() {
				
				@Override
				public boolean onDialogClick(UIDialog dialog,Buttons mButtons) {
					boolean bRet = false;
					
					String d = dialog.getText();
					try {
						if (d.length() > 0) {
							double number =Double.parseDouble(d);
							if (number <=0)return bRet;
							jBackhandAmount =number;
							textview_back_amount.setText(String.format("%.2f",number));
						} else {
							jBackhandAmount =0;
							textview_back_amount.setText(R.string.string_nosetting);
						}
						bRet = true;
					} catch (Exception e) {

					}
					return bRet;
				}
			});
			zlDialog.show();
			break;
		case R.id.btnMarketSubmit:
			// A position update sends only take-profit and stop-loss through modifyOrder, with
			// blanks sent as 0.
			if (isUpdate) {	
				try {  
					jSLPrice=0;
					if(StringUtils.isNotBlank(findEditTextById(R.id.edittext_sl_price).getText().toString())){
						jSLPrice=Double.parseDouble(findEditTextById(R.id.edittext_sl_price).getText().toString());
					}
					
					jTPPrice=0;
					if(StringUtils.isNotBlank(findEditTextById(R.id.edittext_tp_price).getText().toString())){
						jTPPrice =Double.parseDouble(findEditTextById(R.id.edittext_tp_price).getText().toString());
					}
				} catch (Exception e) {
					makeText("输入止盈价错误");
					break;
				}
				String msg = String.format(
						getString(R.string.string_tip_change_hold_order),
						appRuntime.getTraderManager().getGoodsName(goodsCode),
						String.valueOf(ticket),
						appRuntime.getTraderManager().calcGoodsPrice(goodsCode,jTPPrice),			
						appRuntime.getTraderManager().calcGoodsPrice(goodsCode,jSLPrice));
				confirm(msg, new OnDialogListener() {

					@Override
					public boolean onDialogClick(UIDialog dialog,
							Buttons mButtons) {
						if (mButtons == Buttons.Yes) {
							showProgressDialog(MSG_ORDER_RSP);
							int nRet = appRuntime.getTraderManager().modifyOrder(ticket, jTPPrice,jSLPrice);
							if (nRet < 0) {
								closeProgressDialog();
								showErr(nRet);
							}
						}
						return false;
					}
				});
			} else {
				try {
					// The close quantity must parse and be greater than 0; otherwise a toast is
					// shown and nothing is sent.
					amount = Double.parseDouble(findEditTextById(R.id.edittext_open_qty).getText().toString());
					if(amount<=0){
						makeText("手数不正确");
						break;
					}					
				} catch (Exception e) {
					makeText("手数不正确");
					break;
				}

				String msg = String.format(
						getString(R.string.string_tip_close_hold_order),
						appRuntime.getTraderManager().getGoodsName(goodsCode),
						String.valueOf(ticket),
						amount,
						jBackhandAmount);
				confirm(msg, new OnDialogListener() {

					@Override
					public boolean onDialogClick(UIDialog dialog,
							Buttons mButtons) {
						if (mButtons == Buttons.Yes) {
							showProgressDialog(MSG_ORDER_RSP);
							// jBackhandAmount and jDiff carry whatever the two dialogs last
							// stored, or their defaults of 0 and -1.
							int nRet = appRuntime.getTraderManager().closeOrder(ticket, amount, jBackhandAmount,jDiff);
							if (nRet < 0) {
								closeProgressDialog();
								showErr(nRet);
							}
						}
						return false;
					}
				});
			}
			break;
		default:
			break;
		}
	}


}
