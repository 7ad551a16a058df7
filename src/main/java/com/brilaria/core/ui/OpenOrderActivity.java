/*
 * Hosts an order screen with three pages (market open, limit open, close) in a view pager kept in
 * step with a radio-button tab bar, above a quote header for one selected goods code. Goods codes
 * come from the trader manager as a comma-separated string; the arrow buttons and a picker move
 * the selection, and switchGoods pushes the code to every page and refreshes the header. Trade and
 * quote callbacks are relayed to the UI handler as messages, which rebind the visible page as
 * listener or finish the activity after a successful order. switchGoods needs the fragments array
 * filled first, since it calls every page.
 */
package com.brilaria.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.R;
import com.brilaria.core.ui.fragment.BaseFragment;
import com.brilaria.core.ui.fragment.CloseGoodsFragment;
import com.brilaria.core.ui.fragment.OpenLimitOrderFragment;
import com.brilaria.core.ui.fragment.OpenMarketOrderFragment;
import com.brilaria.core.ui.widget.UIViewPager;
import com.brilaria.widget.SelectPickerView;

import org.apache.commons.lang.StringUtils;

public class OpenOrderActivity extends ZLActivity implements
		SelectPickerView.OnSelectPickerViewListener {
	UIViewPager mPager;
	/**
	 * Codes and their "name (code)" labels are parallel arrays; both stay empty when the trader
	 * manager reports no codes, and switchGoods then changes nothing.
	 */
	String[] goods = new String[0];
	String[] goodsname = new String[0];
	/**
	 * Index into goods of the current selection; only switchGoods changes it.
	 */
	int selected = 0;
	RadioGroup rgs;
	@Override
	public void onBackPressed() {
		// Reports a cancel so the caller can tell a plain back press from a submitted order.
		this.setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		//行情推送
		case MSG_REAL_QUOTE: {

			// The visible page is made the trade and message listener on each quote, because a
			// page change may have left another fragment registered; the instanceof checks skip
			// rebinding when the right page class already holds it.
			int item = mPager.getCurrentItem();
			if (item == 0) {
				if (!(onTradeBizListener instanceof OpenMarketOrderFragment)) {
					this.setOnTradeBizListener(fragments[0]);
					this.setOnMessageListener(fragments[0]);
				}
			} else if (item == 1) {
				if (!(onTradeBizListener instanceof OpenLimitOrderFragment)) {
					this.setOnTradeBizListener(fragments[1]);
					this.setOnMessageListener(fragments[1]);
				}
			} else if (item == 2) {
				if (!(onTradeBizListener instanceof CloseGoodsFragment)) {
					this.setOnTradeBizListener(fragments[2]);
					this.setOnMessageListener(fragments[2]);
				}
			}
			loadRealView();
		}
			break;
		// order reply
		case MSG_ORDER_RSP: {
			closeProgressDialog();
			// arg2 carries the return code posted by onOrderRep; zero means success, any other
			// value goes to makeErr.
			if (msg.arg2 == 0) {
				this.makeText("提交成功");
				Intent intent = new Intent();
				intent.putExtra("iscloseleftmenu", true);
				this.setResult(RESULT_OK,intent);
				finish();
			} else {
				makeErr(msg.arg2);
			}
		}
			break;

		// request timed out
		case MSG_TIME_OUT:{
			// Only a timeout on an order request (MSG_ORDER_RSP) closes the dialog; timeouts for
			// other requests are ignored here.
			if(msg.arg1 == MSG_ORDER_RSP){
				closeProgressDialog();
				this.makeText("提交单据超时");
			}
		}break;

		default:
			break;
		}
	}

	//收到交易事件回调
	@Override
	public void onOrderRep(int nSeq, int nRet) {
		super.onOrderRep(nSeq, nRet);
		// Trade callbacks arrive off the UI thread, so the result is posted to the handler as
		// MSG_ORDER_RSP with arg1 = sequence and arg2 = return code.
		android_ui_handler.obtainMessage(MSG_ORDER_RSP,
				nSeq, nRet).sendToTarget();
	}

	//行情变化通知集合回调
	@Override
	public void onRealQuote(String codes) {
		super.onRealQuote(codes);
		//判断当前商品是否在变化通知中，如果在发送消息同步UI更新
		if (selectedGoods != null && codes != null && codes.contains(selectedGoods)) {
			android_ui_handler
					.sendEmptyMessage(MSG_REAL_QUOTE);
		}
	}
	/**
	 * Maps each tab button to its pager page and retitles the activity with the button's text; any
	 * unknown id falls to page 0. The current-item checks skip setCurrentItem when the pager is
	 * already on that page.
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.tab_market_open_order:
			default:
				if(mPager.getCurrentItem()!=0){
					mPager.setCurrentItem(0);
				}
				break;
			case R.id.tab_limit_open_order:
				if(mPager.getCurrentItem()!=1){
					mPager.setCurrentItem(1);
				}
				break;
			case R.id.tab_close_goods:
				if(mPager.getCurrentItem()!=2){
					mPager.setCurrentItem(2);
				}
				break;
			}
			RadioButton item = (RadioButton) findViewById(checkedId);
			setTitle(item.getText());
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_trader);
		setOnClickListener(R.id.imageview_left_up);
		setOnClickListener(R.id.imageview_right_down);
		setOnClickListener(R.id.textview_goods_name);
		String goodsCode = null;
		int selectIndex = 0;
		if (this.getIntent() != null) {
			goodsCode = this.getIntent().getStringExtra("GoodsCode");
		}

		// The code string is split only when the count is positive. selectIndex stays 0 when the
		// intent has no GoodsCode or the code is not in the list.
		if (appRuntime.getTraderManager().getGoodsCodeCount() > 0L) {
			goods = appRuntime.getTraderManager().getGoodsCodes().split(",");
			goodsname = new String[goods.length];
			for (int i = 0; i < goods.length; i++) {
				goodsname[i] = String.format(
						"%s (%s)",
						appRuntime.getTraderManager().getGoodsName(
								goods[i]), goods[i]);
				if(StringUtils.equals(goodsCode, goods[i])){
					selectIndex = i;
				}
			}
		}
		rgs = (RadioGroup) findViewById(R.id.rg_tab);
		rgs.setOnCheckedChangeListener(listener);


		fragments[1] = new OpenLimitOrderFragment();
		fragments[2] = new CloseGoodsFragment();

		fragments[0] = new OpenMarketOrderFragment();
		mPager = (UIViewPager) findViewById(R.id.viewpager);
		// With the limit equal to the page count, no page is destroyed when off-screen, so
		// setGoodsCode and listener rebinding reach all three fragments.
		mPager.setOffscreenPageLimit(fragments.length);
		mPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager()));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0: rgs.check(R.id.tab_market_open_order);
						break;
					case 1: rgs.check(R.id.tab_limit_open_order);
						break;
					case 2: rgs.check(R.id.tab_close_goods);
						break;
				}
				// The selected page becomes the receiver of handler messages and trade events, and
				// is given the current goods code if one is chosen.
				BaseFragment page = fragments[position];
				setOnMessageListener(page);
				setOnTradeBizListener(page);
				if(null != selectedGoods){
					page.setGoodsCode(selectedGoods);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Runs last because it writes into every fragment and into the arrow views, which must
		// already exist.
		switchGoods(selectIndex);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The tab extra holds the view id of one radio button; without it the market tab is
		// checked. Since this runs on every resume, returning to the activity resets the tab to
		// the intent's choice.
		int checkedId = R.id.tab_market_open_order;
		if (this.getIntent() != null) {
			checkedId = this.getIntent().getIntExtra("tab", R.id.tab_market_open_order);
		}
		rgs.check(checkedId);
		RadioButton item = (RadioButton) findViewById(checkedId);
		item.setChecked(true);


	}



	/**
	 * Reads each quote field fresh from the trader manager for selectedGoods and writes it into
	 * the header views.
	 */
	void loadRealView() {
		this.setText(R.id.textview_goods_name, appRuntime.getTraderManager().getGoodsName(selectedGoods));
		this.setText(R.id.textview_high, appRuntime.getTraderManager().getRealHigh(selectedGoods));
		this.setText(R.id.textview_low, appRuntime.getTraderManager().getRealLow(selectedGoods));
		this.setText(R.id.textview_last, appRuntime.getTraderManager().getRealPrice(selectedGoods));
		this.setText(R.id.textview_time, appRuntime.getTraderManager().getRealTime(selectedGoods));

		String buy = appRuntime.getTraderManager().getRealBuy(selectedGoods);
		String sell = appRuntime.getTraderManager().getRealSell(selectedGoods);

		// A price of three or more characters is split so its last two characters show in the
		// separate decimal view: "12345" shows as "123" and "45", while "12" stays whole with an
		// empty decimal part.
		String strBuy = buy;
		String strBuyDemical = "";
		int length = buy.length();
		if (length >= 3) {
			strBuy = buy.substring(0, length - 2);
			strBuyDemical = buy.substring(length - 2);
		}
		this.setText(R.id.textview_buy, strBuy);
		this.setText(R.id.textview_buy_decimal, strBuyDemical);

		String strSell = sell;
		String strSellDemical = "";
		length = sell.length();
		if (length >= 3) {
			strSell = sell.substring(0, length - 2);
			strSellDemical = sell.substring(length - 2);
		}
		this.setText(R.id.textview_sell, strSell);
		this.setText(R.id.textview_sell_decimal, strSellDemical);
	}

	String selectedGoods = null;
	//Fragment 列表(注：从左至右顺序要与RadioButton 的排列顺序一至)
	BaseFragment[] fragments = new BaseFragment[3];

	void switchGoods(int idx) {
		// Out-of-range indices are ignored, so nothing happens past either end; the up arrow is
		// hidden at index 0 and the down arrow at the last index, and with a single code both are
		// hidden.
		if (idx >= 0 && idx < goods.length) {
			if(idx==0){
				findViewById(R.id.imageview_left_up).setVisibility(View.INVISIBLE);
			}else{
				findViewById(R.id.imageview_left_up).setVisibility(View.VISIBLE);
			}
			if(idx+1==goods.length){
				findViewById(R.id.imageview_right_down).setVisibility(View.INVISIBLE);
			}else{
				findViewById(R.id.imageview_right_down).setVisibility(View.VISIBLE);
			}
			selected = idx;
			selectedGoods = goods[idx];
			// Every page, visible or not, gets the code, so switching tabs later shows the same
			// goods.
			for (BaseFragment page : fragments) {
				page.setGoodsCode(selectedGoods);
			}
			loadRealView();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageview_left_up:
			switchGoods(selected-1);
			break;
		case R.id.imageview_right_down:
			switchGoods(selected+1);
			break;
		case R.id.textview_goods_name:{
			// A new picker is built on each tap, bound to the labels and opened at the current
			// index; its onSelected callback routes back to switchGoods.
			SelectPickerView mPickerView = new SelectPickerView(
					OpenOrderActivity.this);
			mPickerView.setTextSize(18);
			mPickerView.setOnSelectPickerViewListener(this);
			mPickerView.setBind(goodsname);
			mPickerView.setCurrentItem(selected);
			mPickerView.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM,
					0, 0);
		}
		break;
		}
	}

	@Override
	public void onSelected(SelectPickerView sender, int newValue) {
		switchGoods(newValue);
	}


	@Override
	public void onChangedListener(SelectPickerView wheel, int oldValue,
			int newValue) {
	}
	/**
	 * Serves the fragments array directly, so page positions equal array indices and the tab order
	 * in onPageSelected.
	 */
	class FragmentViewPagerAdapter extends FragmentPagerAdapter {
		public FragmentViewPagerAdapter(FragmentManager fm){
			super(fm);
		}
		@Override
		public int getCount() {
			return fragments.length;
		}
		@Override
		public Fragment getItem(int pIndex) {
			return fragments[pIndex];
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	public class ViewHolder {

	}
}
