/*
 * Builds a form for closing a position in one goods code. The Buy/Sell tabs set the direction and
 * reload the quantity field from the trade engine's amount for that code and direction. The same
 * reload runs on load, when the goods code is set, and on a real-time quote that mentions the
 * code. Back amount and diff are set through numeric edit dialogs. Submit validates the inputs,
 * asks for confirmation and calls closeGoods, showing a progress dialog tagged MSG_ORDER_RSP that
 * is closed with an error if the call returns negative.
 */
package com.brilaria.core.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderDirection;
import com.brilaria.core.R;
import com.brilaria.core.ui.widget.UIDialog;

public class CloseGoodsFragment extends BaseFragment {

	/**
	 * These are the values sent to closeGoods. diff -1 and back_amount 0 go out when those fields
	 * were never filled, and a later submit keeps a prior parsed value if the field now shows the
	 * placeholder.
	 */
	OrderDirection dir = OrderDirection.Buy;
	double amount = 0;
	double back_amount = 0;
	int diff = -1;
	
	private TextView textview_diff,textview_back_amount;
	private EditText editview_amount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflateView(R.layout.fragment_close_goods);
		setOnClickListener(rootView,R.id.textview_diff);
		setOnClickListener(rootView,R.id.textview_back_amount);
		setOnClickListener(rootView,R.id.btnSubmit);
		textview_diff = (TextView) rootView.findViewById(R.id.textview_diff);
		editview_amount = (EditText) rootView.findViewById(R.id.edittext_qty);
		textview_back_amount = (TextView) rootView.findViewById(R.id.textview_back_amount);
		RadioGroup rgs = (RadioGroup)rootView.findViewById(R.id.rg_tab);
		rgs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.tab_buy){
					dir = OrderDirection.Buy;
				}else if(checkedId == R.id.tab_sell){
					dir = OrderDirection.Sell;
				}
				loadDataView();
			}
			
		});
		// Checking the tab fires the listener, so the quantity is loaded for Buy as soon as the
		// view exists.
		rgs.check(R.id.tab_buy);
		return rootView;
	}
	
	@Override
	public void load() {
		loadDataView();
	}
	
	void loadDataView() {
		// Does nothing before onCreateView has bound the field or while no goods code is set.
		if (editview_amount != null && goodsCode != null) {
			editview_amount.setText(mTradeEngine.getOrderGoodsAmount(goodsCode,dir.value()));
		}
	}
	
	@Override
	public void setGoodsCode(String goodsCode) {
		super.setGoodsCode(goodsCode);
		loadDataView();
	}

	@Override
	public void handleMessage(Object sender,Message msg) {
		// Calls super first so refresh progress and timeout messages are still handled here.
		super.handleMessage(sender,msg);
		switch(msg.what){
		// MSG_REAL_QUOTE is posted from onRealQuote so the amount is reloaded on the UI thread.
		case ZLActivity.MSG_REAL_QUOTE:
			loadDataView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRealQuote(String rsp) {
		super.onRealQuote(rsp);
		if(rsp != null && goodsCode != null){
			// This is a plain substring test on the raw response text.
			if(rsp.contains(goodsCode)){
				// Posted rather than calling loadDataView directly, so the field is written from
				// the handler's thread.
				android_ui_handler.sendEmptyMessage(ZLActivity.MSG_REAL_QUOTE);
			}
		}
	}
	
	void sumbitOrder(){
		try{
			// The quantity to close must be a positive number.
			amount = Double.parseDouble(editview_amount.getText().toString());
			if(amount <= 0){
				getZLActivity().makeText("手数不正确");
				return;
			}
		}catch(Exception is){
			getZLActivity().makeText("手数不正确");
			return;
		}
		try{
			// The not-set placeholder or an empty field leaves back_amount and diff at their last
			// values; only a shown number is parsed, and back_amount must be above zero.
			if(!textview_back_amount.getText().toString().equals(getZLActivity().getString(R.string.string_nosetting)) && textview_back_amount.getText().toString().length() > 0){
				back_amount = Double.parseDouble(textview_back_amount.getText().toString());
				if(back_amount <= 0){
					getZLActivity().makeText(R.string.string_tip_back_amount);
					return;
				}
			}
			if(!textview_diff.getText().toString().equals(getZLActivity().getString(R.string.string_nosetting)) && textview_diff.getText().toString().length() > 0){
				diff = Integer.parseInt(textview_diff.getText().toString());
			}
		}catch(Exception is){
			getZLActivity().makeText(R.string.string_tip_back_amount);
			return;
		}

		// The confirmation shows back_amount as it stands, for example 0 if it was never set.
		String msg = String.format(getString(R.string.string_tip_fast_close_goods), appRuntime.getTraderManager().getGoodsName(goodsCode),back_amount);
		getZLActivity().confirm(msg, new UIDialog.OnDialogListener(){

			@Override
			public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons mButtons) {
				if(mButtons == UIDialog.Buttons.Yes){
					getZLActivity().showProgressDialog(ZLActivity.MSG_ORDER_RSP);
					// amount, back_amount and diff are read from the fields when Yes is pressed,
					// not when the dialog was built.
					int nRet = mTradeEngine.closeGoods(goodsCode, dir.value(),amount,back_amount,diff);
					if(nRet < 0){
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
		switch(v.getId()){
		case R.id.btnSubmit:
			sumbitOrder();
			break;
		case R.id.textview_diff:
		{
			final UIDialog zlDialog = new UIDialog(getActivity(), UIDialog.DialogType.Edit);
			zlDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The placeholder is not copied into the dialog, so the dialog opens empty when
			// nothing is set.
			if(!textview_diff.getText().toString().equals(getZLActivity().getString(R.string.string_nosetting))){
				zlDialog.setText(textview_diff.getText().toString());
			}
			zlDialog.setOnDialogListener(new UIDialog.OnDialogListener(){
				@Override
				public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons mButtons) {
					boolean result = false;
					String text = dialog.getText();
					try{
						int number = Integer.parseInt(text);
						// Only a positive integer is shown; "0" or non-numeric input leaves the
						// text as it was and returns false.
						if(number > 0){
							textview_diff.setText(String.format("%d", number));
							result = true;
						}
					}catch(Exception is){
						
					}
					return result;
				}
				
			});
			zlDialog.show();
		}
			break;
		case R.id.textview_back_amount:
		{
			final UIDialog zlDialog = new UIDialog(getActivity(), UIDialog.DialogType.Edit);
			zlDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
			if(!textview_back_amount.getText().toString().equals(getZLActivity().getString(R.string.string_nosetting))){
				zlDialog.setText(textview_back_amount.getText().toString());
			}
			zlDialog.setOnDialogListener(new UIDialog.OnDialogListener(){
				@Override
				public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons mButtons) {
					boolean result = false;
					String text = dialog.getText();
					try{
						double number = Double.parseDouble(text);
						if(!(number <= 0)){
							// The value is shown with two decimals, for example 12 becomes
							// "12.00", which sumbitOrder later parses back.
							textview_back_amount.setText(String.format("%.2f", number));
							result = true;
						}
					}catch(Exception is){
						
					}
					return result;
				}
				
			});
			zlDialog.show();
		}
			break;
			default:
				break;
		}
	}
}
