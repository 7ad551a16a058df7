/*
 * Serves as the main screen: LoginActivity opens it when the Android major version is below 5.
 * Four fragments sit in a pager that cannot be swiped, and radio tabs switch between them.
 * Whichever tab is selected decides which fragment receives the activity's trade and message
 * callbacks. Two sliding menus route to other activities. Notices arrive through onNoticeNotify,
 * go through the handler, and become a label that opens NoticeActivity. Back asks for
 * confirmation, and destruction tears down the app runtime and ends the process.
 */
package com.brilaria.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brilaria.app.ZLActivity;
import com.brilaria.core.PwdType;
import com.brilaria.core.R;
import com.brilaria.core.ui.fragment.FundsFragment;
import com.brilaria.core.ui.fragment.HoldOrderFragment;
import com.brilaria.core.ui.fragment.MoreFragment;
import com.brilaria.core.ui.fragment.PriceFragment;
import com.brilaria.core.ui.widget.UIDialog;
import com.brilaria.core.ui.widget.UIListView;
import com.brilaria.core.ui.widget.UIViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends ZLActivity implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	private FrameLayout mContainer; // 主容器，用于View window显示
	UIViewPager mPager;
	/**
	 * Each fragment is created once per activity. The pager adapter returns these same instances,
	 * and they are also the objects registered as listeners.
	 */
	PriceFragment mPriceFragment = new PriceFragment();
	HoldOrderFragment mHoldOrderFragment = new HoldOrderFragment();
	FundsFragment mFundsFragment = new FundsFragment();
	MoreFragment mMoreFragment = new MoreFragment();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.destroy();
		// Ends the whole process right after the runtime teardown, so no other component outlives
		// the main screen.
		System.exit(0);
	}

	public void onNoticeNotify(long noticeId) {
		// The id is cast to int for arg1 and arg2, but its decimal string goes in obj. That string
		// becomes the notice label's tag and is parsed back with Long.parseLong, so the full long
		// value survives.
		android_ui_handler.obtainMessage(MSG_NOTICE_NOTIFY, (int) noticeId,
				(int) noticeId, String.valueOf(noticeId)).sendToTarget();
	}

	/**
	 * Results from OpenOrderActivity, started with REQ_CODE, are ignored, and the base
	 * implementation is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public void onBackPressed() {
		// Only the Yes button finishes the activity; any other button just closes the prompt.
		UIDialog mDialog = new UIDialog(this, UIDialog.DialogType.Confirm);
		mDialog.setOnDialogListener(new UIDialog.OnDialogListener() {
			@Override
			public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons button) {
				if (button == UIDialog.Buttons.Yes) {
					MainActivity.this.finish();
				}
				return false;
			}
		});
		mDialog.show(getString(R.string.string_tip_exit_system));
	}

	@Override
	public void setTitle(CharSequence title) {
		// Titles are dropped silently while no textview_title view can be found.
		if (this.findViewById(R.id.textview_title) != null)
			setText(R.id.textview_title, title);
	}

	/**
	 * Returns false when there is no support action bar; the left and right actions then stay
	 * unbound.
	 */
	private boolean initCustomActionBar() {
		ActionBar mActionbar = getSupportActionBar();
		if (null == mActionbar)
			return false;
		mActionbar
				.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionbar
				.setDisplayShowCustomEnabled(true);
		mActionbar
				.setCustomView(R.layout.top_back_center_bar);
		setOnClickListener(mActionbar.getCustomView(), R.id.actionview_left);
		setOnClickListener(mActionbar.getCustomView(), R.id.actionview_right);
		return true;
	}

	SlidingMenu menu;
	LeftMenuAdapter mLeftMenuAdapter;
	UIListView zlListView;
	List<HashMap<String, Object>> lmData = new ArrayList<HashMap<String, Object>>();

	/**
	 * Rows come from lmData: each row shows the "title" entry, and onItemClick uses the "clazz"
	 * entry. getItem and getItemId return placeholders, so callers must index lmData directly.
	 */
	public class LeftMenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return lmData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Row views are reused when Android passes one back, and only inflated when
			// convertView is null.
			if (convertView == null) {
				convertView = inflateView(R.layout.leftmenu_row);
			}

			HashMap<String, Object> hash = lmData.get(position);

			TextView tv = (TextView) convertView.findViewById(R.id.row_title);
			tv.setText(hash.get("title").toString());

			return convertView;

		}

	}

	void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(2);
		menu.setTouchModeAbove(1);
		menu.setShadowWidth(150);
		menu.setBehindOffset(250);
		menu.setFadeDegree(0.35f);
		// The menu layouts are attached before the listeners below are registered, so the menu
		// item ids can be found when clicks are wired.
		menu.attachToActivity(this, 0);
		// 设置左侧框
		menu.setMenu(R.layout.leftmenu);
		// 设置右侧框
		menu.setSecondaryMenu(R.layout.rightmenu);

		
		
		setOnClickListener(R.id.leftmenu_market_open_order);
		setOnClickListener(R.id.leftmenu_limit_open_order);
		setOnClickListener(R.id.leftmenu_market_close_goods);
		
		
		setOnClickListener(R.id.leftmenu_chart);
		setOnClickListener(R.id.leftmenu_limit_order);
		setOnClickListener( R.id.leftmenu_close_order);
		setOnClickListener( R.id.leftmenu_history_order);
		setOnClickListener( R.id.btnExit);

		setOnClickListener( R.id.leftmenu_inont_monery);
		setOnClickListener( R.id.leftmenu_query_inoutmonery);
		setOnClickListener( R.id.leftmenu_query_funds_flow);
		setOnClickListener( R.id.leftmenu_notice);
		setOnClickListener( R.id.leftmenu_update_login_password);
		setOnClickListener( R.id.leftmenu_update_funds_password);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContainer = (FrameLayout) findViewById(R.id.content);
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		// The pager must exist before the price tab is clicked below, because onCheckedChanged
		// calls mPager.
		initViewPager();
		findRadioButtonById(R.id.tab_price).setOnCheckedChangeListener(this);
		findRadioButtonById(R.id.tab_order).setOnCheckedChangeListener(this);
		findRadioButtonById(R.id.tab_account).setOnCheckedChangeListener(this);
		findRadioButtonById(R.id.tab_more).setOnCheckedChangeListener(this);
		// Clicking the price tab fires onCheckedChanged, which shows page 0 and registers
		// PriceFragment for trade and message callbacks.
		findRadioButtonById(R.id.tab_price).performClick();
		initCustomActionBar();
		initSlidingMenu();
		// Repeated after the action bar is set up; the title set during performClick may have been
		// dropped by setTitle's guard.
		setTitle(getString(R.string.tab_price));
		setOnClickListener( R.id.textview_notice);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		try {
			if (isChecked) {
				switch (button.getId()) {
				case R.id.tab_price:
					mPager.setCurrentItem(0);
					this.setOnTradeBizListener(mPriceFragment);
					this.setOnMessageListener(mPriceFragment);
					break;
				case R.id.tab_order:
					mPager.setCurrentItem(1);
					this.setOnTradeBizListener(mHoldOrderFragment);
					this.setOnMessageListener(mHoldOrderFragment);
					mHoldOrderFragment.load();
					break;
				case R.id.tab_account:
					mPager.setCurrentItem(2);
					this.setOnTradeBizListener(mFundsFragment);
					this.setOnMessageListener(mFundsFragment);
					mFundsFragment.load();
					break;
				case R.id.tab_more:
					mPager.setCurrentItem(3);
					break;
				default:
					break;
				}

				setTitle(button.getText());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initViewPager() {
		mPager = (UIViewPager) this.findViewById(R.id.viewpager_tab);
		// With touch disabled, pages change only through the tabs. An offscreen limit of 3 keeps
		// all four pages alive at once.
		mPager.setTouchEnabled(false);
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 4;
			}

			@Override
			public Fragment getItem(int pIndex) {
				Fragment mFragment;
				switch (pIndex) {
				case 0:
					mFragment = mPriceFragment;
					break;
				case 1:
					mFragment = mHoldOrderFragment;
					break;
				case 2:
					mFragment = mFundsFragment;
					break;
				case 3:
					mFragment = mMoreFragment;
					break;
				// Any index outside 0–3 falls back to the price fragment; with getCount at 4 this
				// should not be reached.
				default:
					mFragment = mPriceFragment;
					break;
				}
				return mFragment;
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
		});
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The left action bar button, which opens the goods search, is visible only on
				// page 0.
				if (position > 0) {
					getSupportActionBar().getCustomView()
							.findViewById(R.id.actionview_left)
							.setVisibility(View.GONE);
				} else {
					getSupportActionBar().getCustomView()
							.findViewById(R.id.actionview_left)
							.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onRealQuote(String data) {
		super.onRealQuote(data);
		switch (mPager.getCurrentItem()) {
		case 0:
			this.setOnTradeBizListener(mPriceFragment);
			this.setOnMessageListener(mPriceFragment);
			break;
		case 1:
			this.setOnTradeBizListener(mHoldOrderFragment);
			this.setOnMessageListener(mHoldOrderFragment);
			break;
		case 2:
			this.setOnTradeBizListener(mFundsFragment);
			this.setOnMessageListener(mFundsFragment);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_NOTICE_NOTIFY:
			// The notice id string from obj is stored as the label's tag; onClick reads it back
			// from there.
			setVisibility(R.id.textview_notice, View.VISIBLE);
			this.findViewById(R.id.textview_notice).setTag(msg.obj);
			setText(R.id.textview_notice, R.string.string_tip_notice);
			makeText(R.string.string_tip_notice);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// position indexes lmData directly; "clazz" must hold a fully qualified class name within
		// this package.
		HashMap<String, Object> hash = lmData.get(position);

		Intent intent = new Intent();
		intent.setClassName(getPackageName(), hash.get("clazz").toString());
		changeWindow(intent);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_notice:{
			Intent intent = new Intent();
			// Reads the id stored by handleMessage. The label is hidden once the notice screen
			// opens.
			intent.putExtra("notice",Long.parseLong(this.findTextViewById(R.id.textview_notice).getTag().toString()));
			intent.setClass(MainActivity.this, NoticeActivity.class);
			changeWindow(intent);
			setVisibility(R.id.textview_notice, View.GONE);
		}
		break;
		case R.id.leftmenu_market_open_order:
		case R.id.leftmenu_limit_open_order:
		case R.id.leftmenu_market_close_goods:{
			// The menu item's tag must be "1", "2" or "3". Any other number opens
			// OpenOrderActivity with no "tab" extra, and a non-numeric tag makes parseInt throw.
			int tabId = Integer.parseInt(v.getTag().toString());
			Intent intent = new Intent();
			if(tabId==1){
				intent.putExtra("tab", R.id.tab_market_open_order);
			}else if(tabId==2){
				intent.putExtra("tab", R.id.tab_limit_open_order);
			}else if(tabId==3){
				intent.putExtra("tab", R.id.tab_close_goods);
			}
			intent.setClass(MainActivity.this, OpenOrderActivity.class);
			changeWindowForResult(intent, REQ_CODE);
		}
		break;
		case R.id.leftmenu_chart:
			changeTo(DiagramActivity.class);
			break;
		case R.id.leftmenu_limit_order:
			changeTo(LimitOrderListActivity.class);
			break;    
		case R.id.leftmenu_close_order:
			changeTo(CloseOrderListActivity.class);
			break;
		case R.id.leftmenu_history_order:
			changeTo(HistoryOrderListActivity.class);
			break;
		case R.id.leftmenu_inont_monery:
			changeTo(InOutMoneryActivity.class);
			break;
		case R.id.leftmenu_query_inoutmonery:
			changeTo(InOutMoneryListActivity.class);
			break;
		case R.id.leftmenu_query_funds_flow:
			changeTo(FundsFlowListActivity.class);
			break;
		case R.id.leftmenu_notice:
			changeTo(NoticeListActivity.class);
			break;
		case R.id.leftmenu_update_login_password:{
			Intent intent = new Intent();
			// The pwdtype extra tells ModifyPasswordActivity whether the login or the funds
			// password is being changed.
			intent.putExtra("pwdtype",PwdType.LoginPwd.value());
			intent.setClass(this, ModifyPasswordActivity.class);
			changeWindow(intent);
		}
			break;
		case R.id.leftmenu_update_funds_password:{
			Intent intent = new Intent();
			intent.putExtra("pwdtype",PwdType.FundsPwd.value());
			intent.setClass(this, ModifyPasswordActivity.class);
			changeWindow(intent);
		}
			break;
		case R.id.btnExit:
			// The exit menu item uses the same confirmation as the Back key.
			onBackPressed();
			break;
		case R.id.actionview_left:
			changeTo(SearchGoodsActivity.class);
			break;
		case R.id.actionview_right:
			menu.showSecondaryMenu();
			break;
		}
	}

}
