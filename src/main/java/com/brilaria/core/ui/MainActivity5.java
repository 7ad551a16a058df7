/*
 * Shows the main screen: a sliding menu whose centre holds a ViewPageFragment and whose right side
 * holds a RightFragment, under a custom action bar. Notice ids and real-time quote codes reported
 * to the activity are forwarded to the centre fragment, and notices are moved to the UI handler
 * first. The action bar's left button opens SearchGoodsActivity and its right button opens the
 * right menu. Back presses and the exit button both ask for confirmation before finishing.
 */
package com.brilaria.core.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.example.slidingmenu.view.RightFragment;
import com.example.slidingmenu.view.SlidingMenu;
import com.example.slidingmenu.view.ViewPageFragment;
import com.brilaria.app.ZLActivity;
import com.brilaria.core.R;
import com.brilaria.core.ui.widget.UIDialog;

public class MainActivity5 extends ZLActivity {

	/**
	 * Found in init; every later call on it assumes onCreate has already run.
	 */
	SlidingMenu mSlidingMenu = null;

	RightFragment rightFragment;

	ViewPageFragment viewPageFragment;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The app runtime is torn down before System.exit, so its cleanup finishes before the
		// process is killed.
		appRuntime.destroy();
		System.exit(0);// 强制关闭进程
	}

	@Override
	public void onNoticeNotify(long id) {
		// Called off the UI thread, so the id is posted as MSG_NOTICE_NOTIFY and handled on the UI
		// handler. The full id travels as a string in obj because the int args would truncate a
		// long.
		android_ui_handler.obtainMessage(MSG_NOTICE_NOTIFY,
				(int) id, (int) id, String.valueOf(id)).sendToTarget();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Answering Yes finishes the activity, and that leads to onDestroy, which ends the whole
		// process.
		UIDialog dialog = new UIDialog(this, UIDialog.DialogType.Confirm);
		dialog.setOnDialogListener(new UIDialog.OnDialogListener() {

			@Override
			public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons mButtons) {
				if (mButtons == UIDialog.Buttons.Yes) {
					MainActivity5.this.finish();
				}

				return false;
			}
		});
		dialog.show(getString(R.string.string_tip_exit_system));
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_NOTICE_NOTIFY:
			// 通知到的Notice
			viewPageFragment.showNotice(Long.parseLong(msg.obj.toString()));
			makeText(R.string.string_tip_notice);
			break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, which looks up the sliding menu and the frame ids in
		// it.
		setContentView(R.layout.main);
		init();
		initListener();

		initCustomActionBar();
	}
	
	@Override
	public void setTitle(CharSequence text) {
		setText(R.id.textview_title, text);
	}

	/**
	 * 初始化ActionBar条
	 */
	private boolean initCustomActionBar() {
		boolean bVal = true;
		ActionBar mActionbar = getSupportActionBar();
		if (mActionbar == null) {
			bVal = false;
		} else {
			// The custom bar layout has to be set before the left and right action views can be
			// found and given click listeners.
			mActionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			mActionbar.setDisplayShowCustomEnabled(true);
			mActionbar.setCustomView(R.layout.top_back_center_bar);

			setOnClickListener(mActionbar.getCustomView(),
					R.id.actionview_left);
			setOnClickListener(mActionbar.getCustomView(),
					R.id.actionview_right);
		}
		// This is false only when the activity has no support action bar, in which case no
		// listeners are attached.
		return bVal;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int nViewId = v.getId();
		switch (nViewId) {
		case R.id.btnExit:
			// The exit button goes through the same confirm dialog as the back key.
			onBackPressed();
			break;
			
		case R.id.actionview_left:
			showLeft();
			break;
			
		case R.id.actionview_right:
			showRight();
			break;

		default:
			break;
		}
	}


	private void init() {

		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		mSlidingMenu.setRightView(getLayoutInflater().inflate(
				R.layout.right_frame, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.center_frame, null));
		// The same sliding flags are applied again on each page change in initListener.
		mSlidingMenu.setCanSliding(false, true);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		rightFragment = new RightFragment();
		t.replace(R.id.right_frame, rightFragment);

		viewPageFragment = new ViewPageFragment();
		t.replace(R.id.center_frame, viewPageFragment);

		// commit only schedules the transaction, so the fragments are attached later; the
		// references below are plain setters and need no attached view.
		t.commit();

		viewPageFragment.setSlidingMenu(mSlidingMenu);
		viewPageFragment.setMainActivity(this);
	}

	private void initListener() {

		viewPageFragment
				.setMyPageChangeListener(new ViewPageFragment.MyPageChangeListener() {

					// 非首页时隐藏左侧按钮
					@Override
					public void onPageSelected(final int position) {
						if (position > 0)
						{
							getSupportActionBar().getCustomView().findViewById(R.id.actionview_left).setVisibility(View.GONE);
						}else
						{
							getSupportActionBar().getCustomView().findViewById(R.id.actionview_left).setVisibility(View.VISIBLE);
						}
						// The sliding flags are set again after each page change, for example
						// after moving from page 2 back to page 0.
						mSlidingMenu.setCanSliding(false, true);
					}
				});

	}

	
	@Override
	public void onRealQuote(String marketCode) 
	{
		super.onRealQuote(marketCode);
		// A quote can arrive before init has created the fragment, so a null fragment skips the
		// forward.
		if (viewPageFragment != null)
		{
			viewPageFragment.onRealQuote(marketCode);
		}
	}
	
	public void showLeft() {
		changeTo(SearchGoodsActivity.class);
	}

	public void showRight() {
		mSlidingMenu.showRightView();
	}

}
