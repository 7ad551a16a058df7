/*
 * Hosts the main four-page tab screen: a ViewPager of price, hold-order, funds and more fragments,
 * driven by four radio buttons and a notice banner. Checking a radio button moves the pager. Every
 * page selection, each resume and one delayed handler message run loadPageSelected, which points
 * the main activity's trade and message listeners at the current page's fragment and asks it to
 * load. setMainActivity must be called before the view is used, since page selection and tab
 * changes dereference mainActivity.
 */
package com.example.slidingmenu.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jlgjs.core.R;
import com.brilaria.app.ZLActivity;
import com.brilaria.core.ui.MainActivity5;
import com.brilaria.core.ui.NoticeActivity;
import com.brilaria.core.ui.fragment.BaseFragment;
import com.brilaria.core.ui.fragment.FundsFragment;
import com.brilaria.core.ui.fragment.HoldOrderFragment;
import com.brilaria.core.ui.fragment.MoreFragment;
import com.brilaria.core.ui.fragment.PriceFragment;
import com.brilaria.core.ui.widget.UIViewPager;

import java.util.ArrayList;

public class ViewPageFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
	private SlidingMenu slidingMenu;
	private UIViewPager mPager = null;
	private MyAdapter mAdapter;
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();

	/**
	 * Receives the listener rewiring in loadPageSelected and the tab titles; while it is null
	 * those calls fail inside their try blocks and are only printed.
	 */
	private MainActivity5 mainActivity;
	/*
	 * 报价
	 */
	PriceFragment mPriceFragment;
	/*
	 * 持仓委托
	 */
	HoldOrderFragment mHoldOrderFragment;
	/*
	 * 资金帐笼头
	 */
	FundsFragment mFundsFragment;
	/*
	 * 更多
	 */
	MoreFragment mMoreFragment;

	private MyPageChangeListener myPageChangeListener;

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	public MainActivity5 getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity5 mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.textview_notice:
			Intent intent = new Intent();
			// The tag holds the notice id as a string, written by showNotice; a click before any
			// showNotice call finds a null tag and throws NullPointerException.
			intent.putExtra("notice", Long.parseLong(noticeView.getTag().toString()));
			intent.setClass(getActivity(), NoticeActivity.class);
			((ZLActivity) getActivity()).changeWindow(intent);
			noticeView.setVisibility(View.GONE);
			break;

		}
	}

	TextView noticeView;

	/**
	 * Needs noticeView, which exists only after onCreateView; it stores the id as text in the
	 * view's tag so onClick can parse it back with Long.parseLong.
	 */
	public void showNotice(long notice) {
		noticeView.setVisibility(View.VISIBLE);
		noticeView.setTag(String.valueOf(notice));
		noticeView.setText(R.string.string_tip_notice);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_main, null);
		mPager = (UIViewPager) mView.findViewById(R.id.viewpager_tab);
		// With four pages, a limit of three keeps every page alive whichever one is current, so
		// switching tabs never destroys a page's view.
		mPager.setOffscreenPageLimit(3);
		mPager.setTouchEnabled(false);

		noticeView = (TextView) mView.findViewById(R.id.textview_notice);
		noticeView.setOnClickListener(this);

		// Fresh fragment instances are created on each view creation and replace the list's four;
		// getItem ignores the list and returns the latest fields.
		mPriceFragment = new PriceFragment();
		mHoldOrderFragment = new HoldOrderFragment();
		mFundsFragment = new FundsFragment();
		mMoreFragment = new MoreFragment();

		pagerItemList.clear();
		pagerItemList.add(mPriceFragment);
		pagerItemList.add(mHoldOrderFragment);
		pagerItemList.add(mFundsFragment);
		pagerItemList.add(mMoreFragment);

		((RadioButton) mView.findViewById(R.id.tab_price)).setChecked(true);

		((RadioButton) mView.findViewById(R.id.tab_price)).setOnCheckedChangeListener(this);
		((RadioButton) mView.findViewById(R.id.tab_order)).setOnCheckedChangeListener(this);
		((RadioButton) mView.findViewById(R.id.tab_account)).setOnCheckedChangeListener(this);
		((RadioButton) mView.findViewById(R.id.tab_more)).setOnCheckedChangeListener(this);

		mAdapter = new MyAdapter(getFragmentManager());
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				loadPageSelected(position);
				if (myPageChangeListener != null) {
					myPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		((RadioButton) mView.findViewById(R.id.tab_price)).performClick();

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rewires the listeners for the visible page each time the fragment resumes, then queues a
		// second pass three seconds later through mMyHandler.
		loadPageSelected(mPager.getCurrentItem());
		mMyHandler.sendEmptyMessageDelayed(100, 3000);
	}

	public void loadPageSelected() {
		loadPageSelected(mPager.getCurrentItem());
	}

	void loadPageSelected(int i) {
		try {
			switch (i) {
			case 0:
				// Each case makes the page's fragment both the trade-business and the message
				// listener, so events reach the page on screen; pages 1 and 2 also call load to
				// refresh their data.
				mainActivity.setOnTradeBizListener(mPriceFragment);
				mainActivity.setOnMessageListener(mPriceFragment);

				break;

			case 1:

				mainActivity.setOnTradeBizListener(mHoldOrderFragment);
				mainActivity.setOnMessageListener(mHoldOrderFragment);
				mHoldOrderFragment.load();
				break;
			case 2:

				mainActivity.setOnTradeBizListener(mFundsFragment);
				mainActivity.setOnMessageListener(mFundsFragment);
				mFundsFragment.load();
				break;
			// Page 3 changes nothing, so the listeners of the previously selected page stay
			// attached.
			case 3:

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			// Unchecking a radio button also fires this callback; only the newly checked one moves
			// the pager and sets the activity title to its text.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.tab_price:
					mPager.setCurrentItem(0);
					break;
				case R.id.tab_order:
					mPager.setCurrentItem(1);
					mHoldOrderFragment.load();
					break;
				case R.id.tab_account:
					mPager.setCurrentItem(2);
					break;
				case R.id.tab_more:
					mPager.setCurrentItem(3);
					break;

				}
				mainActivity.setTitle(buttonView.getText());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public boolean isFirst() {

		return true;
	}

	public boolean isEnd() {
		return true;
	}

	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Size of pagerItemList: zero before onCreateView fills it and four afterwards.
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return mPriceFragment;
			case 1:
				return mHoldOrderFragment;
			case 2:
				return mFundsFragment;
			case 3:
				return mMoreFragment;

			}
			// Positions outside 0 to 3 fall back to the price fragment.
			return mPriceFragment;
		}
	}

	public static interface MyPageChangeListener {
		public void onPageSelected(int i);
	}

	public void setMyPageChangeListener(MyPageChangeListener l) {
		myPageChangeListener = l;
	}

	/**
	 * Created with the fragment, so the no-argument Handler binds to the Looper of the thread that
	 * constructs the fragment and runs handleMessage there.
	 */
	MyHandler mMyHandler = new MyHandler(this);

	public static class MyHandler extends Handler {
		ViewPageFragment vfragment;

		public MyHandler(ViewPageFragment vfragment) {
			this.vfragment = vfragment;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				vfragment.loadPageSelected();
			} catch (Exception e) {
			}
		}
	}
}
