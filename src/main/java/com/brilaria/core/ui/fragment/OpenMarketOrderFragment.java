package com.brilaria.core.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.OrderMode;
import com.brilaria.core.R;
import com.brilaria.core.STHint;
import com.brilaria.core.ui.widget.UIDialog;
import com.brilaria.core.ui.widget.UINumberDialog;
import com.brilaria.core.ui.widget.UITextView;

/**
 * 市价开仓: buy or sell a number of lots at the current quote, with an optional stop-loss and
 * take-profit and an allowed deviation in points.
 */
public class OpenMarketOrderFragment extends BaseFragment implements UINumberDialog.OnIncreasingListener {
	OrderMode mode = OrderMode.Buy;
	STHint hit = new STHint();
	/**
	 * Allowed deviation in points; -1 while not set.
	 */
	int diff = -1;
	double amount = 0;
	double slPrice = 0;
	double tpPrice = 0;

	private UITextView textview_amount;
	private TextView textview_sl_price_dir, textview_sl_price, textview_tp_price_dir, textview_tp_price, textview_diff;
	private EditText editview_sl_price, editview_tp_price;
	private CheckBox checkbox_sl, checkbox_tp;

	/**
	 * Resets the lot count to the goods' minimum and refreshes the hints; the view check covers
	 * calls made before onCreateView.
	 */
	@Override
	public void setGoodsCode(String goods) {
		super.setGoodsCode(goods);
		if (goods != null && textview_amount != null) {
			textview_amount.setText(String.valueOf(mTradeEngine.getGoodsMinPerAmount(goodsCode)));
			loadDataView();
		}
	}

	@Override
	public void load() {
		loadDataView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflateView(R.layout.fragment_open_market_order);
		for (int id : new int[] { R.id.btnSubmit, R.id.button_add, R.id.button_lost, R.id.edittext_open_qty,
				R.id.textview_diff, R.id.textview_sl_price, R.id.textview_tp_price }) {
			setOnClickListener(rootView, id);
		}
		textview_amount = (UITextView) rootView.findViewById(R.id.edittext_open_qty);
		textview_sl_price_dir = (TextView) rootView.findViewById(R.id.textview_sl_price_dir);
		textview_sl_price = (TextView) rootView.findViewById(R.id.textview_sl_price);
		textview_tp_price_dir = (TextView) rootView.findViewById(R.id.textview_tp_price_dir);
		textview_tp_price = (TextView) rootView.findViewById(R.id.textview_tp_price);
		textview_diff = (TextView) rootView.findViewById(R.id.textview_diff);
		editview_sl_price = (EditText) rootView.findViewById(R.id.edittext_sl_price);
		editview_tp_price = (EditText) rootView.findViewById(R.id.edittext_tp_price);
		checkbox_sl = (CheckBox) rootView.findViewById(R.id.checkbox_sl);
		checkbox_tp = (CheckBox) rootView.findViewById(R.id.checkbox_tp);
		RadioGroup rgs = (RadioGroup) rootView.findViewById(R.id.rg_tab);
		rgs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mode = checkedId == R.id.tab_sell ? OrderMode.Sell : OrderMode.Buy;
				loadDataView();
			}
		});
		rgs.check(R.id.tab_buy);
		setGoodsCode(goodsCode);
		return rootView;
	}

	/**
	 * Shows the engine's stop-loss and take-profit hints for the chosen direction.
	 */
	void loadDataView() {
		if (goodsCode != null && textview_amount != null && mTradeEngine.calcMarketHint(goodsCode, mode.value(), hit) == 0) {
			textview_sl_price_dir.setText(hit.slPriceDirection);
			textview_sl_price.setText(hit.slPrice);
			textview_tp_price_dir.setText(hit.tpPriceDirection);
			textview_tp_price.setText(hit.tpPrice);
		}
	}

	@Override
	public void handleMessage(Object sender, Message msg) {
		super.handleMessage(sender, msg);
		if (msg.what == ZLActivity.MSG_REAL_QUOTE) {
			loadDataView();
		}
	}

	@Override
	public void onRealQuote(String goodsCodes) {
		super.onRealQuote(goodsCodes);
		if (goodsCodes != null && goodsCode != null && goodsCodes.contains(goodsCode)) {
			android_ui_handler.sendEmptyMessage(ZLActivity.MSG_REAL_QUOTE);
		}
	}

	/**
	 * 提交市价单
	 */
	void submitOrder() {
		try {
			amount = Double.parseDouble(textview_amount.getText().toString());
			if (amount <= 0) {
				getZLActivity().makeText("手数不正确");
				return;
			}
		} catch (Exception e) {
			getZLActivity().makeText("手数不正确");
			return;
		}
		try {
			slPrice = checkbox_sl.isChecked() ? Double.parseDouble(editview_sl_price.getText().toString()) : 0;
			if (slPrice < 0) {
				getZLActivity().makeText("止损不能小于0");
				return;
			}
		} catch (Exception e) {
			getZLActivity().makeText("止损不能小于0");
			return;
		}
		try {
			tpPrice = checkbox_tp.isChecked() ? Double.parseDouble(editview_tp_price.getText().toString()) : 0;
			if (tpPrice < 0) {
				getZLActivity().makeText("止盈不能小于0");
				return;
			}
		} catch (Exception e) {
			getZLActivity().makeText("止盈不正确");
			return;
		}
		String msg = String.format(getString(R.string.string_tip_open_market_order),
				mTradeEngine.getGoodsName(goodsCode),
				getString(mode == OrderMode.Buy ? R.string.string_buy : R.string.string_sell),
				amount,
				mTradeEngine.calcGoodsPrice(goodsCode, tpPrice),
				mTradeEngine.calcGoodsPrice(goodsCode, slPrice));
		getZLActivity().confirm(msg, new UIDialog.OnDialogListener() {
			@Override
			public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons mButtons) {
				if (mButtons == UIDialog.Buttons.Yes) {
					getZLActivity().showProgressDialog(ZLActivity.MSG_ORDER_RSP);
					// Take-profit before stop-loss, as the other order calls pass them; the last
					// argument is the allowed deviation in points.
					int nRet = mTradeEngine.openNewMakertOrder(goodsCode, mode.value(), amount, tpPrice, slPrice, diff);
					if (nRet < 0) {
						getZLActivity().closeProgressDialog();
						getZLActivity().makeErr(nRet);
					}
				}
				return false;
			}
		});
	}

	/**
	 * The lot count one step up or down, or null when that leaves the goods' per-order range.
	 */
	String stepAmount(double number, int sign) {
		number = number + sign * mTradeEngine.getGoodsStepAmount(goodsCode);
		if (number < mTradeEngine.getGoodsMinPerAmount(goodsCode) || number > mTradeEngine.getGoodsMaxPerAmount(goodsCode)) {
			return null;
		}
		return mTradeEngine.getGoodsToAmount(goodsCode, number);
	}

	@Override
	public String onIncreasing(UINumberDialog dialog, EditText editText, double number, UINumberDialog.Increasing increasing) {
		String amount = stepAmount(number, increasing == UINumberDialog.Increasing.Add ? 1 : -1);
		if (amount != null) {
			editText.setText(amount);
		}
		return amount;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			submitOrder();
			break;
		case R.id.button_lost:
		case R.id.button_add:
			try {
				String amount = stepAmount(Double.parseDouble(textview_amount.getText().toString()),
						v.getId() == R.id.button_add ? 1 : -1);
				if (amount != null) {
					textview_amount.setText(amount);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.textview_sl_price:
			editview_sl_price.setText(textview_sl_price.getText());
			checkbox_sl.setChecked(true);
			break;
		case R.id.textview_tp_price:
			editview_tp_price.setText(textview_tp_price.getText());
			checkbox_tp.setChecked(true);
			break;
		case R.id.edittext_open_qty: {
			UINumberDialog dialog = new UINumberDialog(getActivity());
			dialog.setOnIncreasingListener(this);
			dialog.setNumbers(mTradeEngine.getGoodsPerAmountArray(goodsCode));
			dialog.setOnDialogListener(new UINumberDialog.OnDialogListener() {
				@Override
				public boolean onDialogClick(UINumberDialog dialog, UINumberDialog.Buttons mButtons) {
					try {
						String d = dialog.getText();
						if (Double.parseDouble(d) <= 0) {
							return false;
						}
						textview_amount.setText(d);
					} catch (Exception e) {
						return false;
					}
					return true;
				}
			});
			dialog.show(textview_amount.getText());
			break;
		}
		case R.id.textview_diff: {
			UIDialog dialog = new UIDialog(getActivity(), UIDialog.DialogType.Edit);
			dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
			if (diff > 0) {
				dialog.setText(String.valueOf(diff));
			}
			dialog.setOnDialogListener(new UIDialog.OnDialogListener() {
				@Override
				public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons mButtons) {
					if (mButtons != UIDialog.Buttons.Yes) {
						return false;
					}
					String d = dialog.getText();
					try {
						// Empty input clears the deviation; only a positive whole number is taken.
						if (d.length() == 0) {
							diff = -1;
							textview_diff.setText(R.string.string_nosetting);
							return true;
						}
						int number = Integer.parseInt(d);
						if (number > 0) {
							diff = number;
							textview_diff.setText(String.valueOf(number));
							return true;
						}
					} catch (Exception e) {
					}
					return false;
				}
			});
			dialog.show();
			break;
		}
		}
	}
}
