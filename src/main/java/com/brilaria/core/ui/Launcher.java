/*
 * Startup screen that either offers a pending upgrade or prepares the saved login site and then
 * opens LoginActivity. onCreate asks the application for an upgrade package file; if one exists, a
 * UI_UPGRADE message shows a dialog that launches the package installer. Otherwise a worker thread
 * reads the saved login preferences, refreshes the site configuration and logo, falls back to the
 * application's default site when none is saved, and then sends UI_GO_LOGIN. Both outcomes reach
 * the activity through AndroidHandler, which calls handleMessage only while the activity is still
 * reachable.
 */
package com.brilaria.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brilaria.app.ZLApplication;
import com.brilaria.core.ConfigurationManager;
import com.brilaria.core.LoginInfo;
import com.brilaria.core.R;
import com.brilaria.core.ui.widget.UIDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.commons.lang.StringUtils;

public class Launcher extends Activity {
	/**
	 * Holds the activity weakly so a queued message does not keep a destroyed launcher in memory;
	 * messages arriving after it is collected are dropped.
	 */
	class AndroidHandler extends Handler {  
		
        // WeakReference to the outer class's instance.  
        private final WeakReference<Launcher> mActivity;  
  
        /**
         * Created by a field initializer, so it binds to the looper of the thread that builds the
         * activity.
         */
        public AndroidHandler(Launcher activity) {  
        	mActivity = new WeakReference<Launcher>(activity);  
        } 

        @Override
        public void handleMessage(final Message msg) {  
        	Launcher activity = mActivity.get();  
            if (activity != null)  
                activity.handleMessage(msg);  
        }  
    }
	
	/**
	 * Back presses are ignored while the launcher is shown.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	AndroidHandler ui_handler= new AndroidHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
	
		// A non-empty file name means an upgrade package is ready; the method returns before
		// starting the login thread, so the login screen is never opened on this path.
		String filename = ((ZLApplication)getApplicationContext()).upgrade();
		if(!StringUtils.isEmpty(filename)){
			ui_handler.sendMessage(ui_handler.obtainMessage(UI_UPGRADE, filename));
			return;
		}
		new Thread(new Runnable(){

			@Override
			public void run() {
				LoginInfo loginInfo = new LoginInfo();
				
				// Missing keys give an empty name and password, a null site and site id -1.
				SharedPreferences mSharedPreferences = getSharedPreferences("login.cfg", Context.MODE_PRIVATE);
				loginInfo.loginname = mSharedPreferences.getString("login_name", "");
				loginInfo.loginpwd = mSharedPreferences.getString("login_pass", "");
				loginInfo.site = mSharedPreferences.getString("login_site", null);
				loginInfo.siteid = mSharedPreferences.getInt("login_site_id", -1);
				boolean inited = false;
				// Only a saved site that is not blank counts as already set up.
				if(StringUtils.isNotBlank(loginInfo.site)){
					inited = true;
				}
				
				// Configuration is refreshed once in every case; a saved site with no
				// configuration name gets a second refresh, and one with no logo gets its logo
				// downloaded.
				ConfigurationManager.sharedConfig().refreshConfiguration();
				if(inited){
					if(StringUtils.isEmpty(ConfigurationManager.sharedConfig().getConfigurationName(loginInfo.site))){
						ConfigurationManager.sharedConfig().refreshConfiguration();
					}
					
					if(StringUtils.isEmpty(ConfigurationManager.sharedConfig().getConfigurationLogo(loginInfo.site))){
						ConfigurationManager.sharedConfig().downloadLogo(loginInfo.site);
					}
				}else {
					// In this branch the saved site is already blank, so only a non-blank default
					// site id decides whether the fallback runs, and then only if the refresh
					// reports success.
					if(StringUtils.isBlank(loginInfo.site) && StringUtils.isNotBlank(((ZLApplication)getApplicationContext()).defaultSiteId())){
						boolean result = ConfigurationManager.sharedConfig().refreshConfiguration();
						// no saved site yet: fall back to the application's default site
						if(result){
							loginInfo.site = ((ZLApplication)getApplicationContext()).defaultSiteId();
							String jsconfigure = ConfigurationManager.getInstance().findConfiguration(loginInfo.site);
							
							if(!StringUtils.isEmpty(jsconfigure)){
								ConfigurationManager.getInstance().downloadLogo(loginInfo.site);
							}
							
							
							// The default site starts with empty credentials, and the site id read
							// earlier, -1 if none was saved, is written back with it.
							loginInfo.loginname = "";
							loginInfo.loginpwd = "";
							
							ConfigurationManager.getInstance().findConfiguration(loginInfo.site);
							SharedPreferences.Editor edit= mSharedPreferences.edit();//获取编辑器
							edit.putInt("login_site_id", loginInfo.siteid);
							edit.putString("login_site", loginInfo.site);
							edit.putString("login_name", loginInfo.loginname);
							edit.putString("login_pass", loginInfo.loginpwd);
							edit.commit();
						}
					}
				}
				// Sent on every path through the thread, whether or not any refresh or fallback
				// succeeded.
				ui_handler.sendEmptyMessage(UI_GO_LOGIN);
			}}).start();
	}
	
	static final int UI_GO_LOGIN = 3;
	static final int UI_UPGRADE = 42;
	
	/**
	 * For UI_UPGRADE the dialog's tag carries the package file name from msg.obj; the click
	 * handler ignores the button type, so any button starts the install and finishes the launcher.
	 */
	void handleMessage(Message msg){
		switch (msg.what) {
		case UI_UPGRADE:
			UIDialog dialog = new UIDialog(this, UIDialog.DialogType.Default);
			dialog.setTag(msg.obj);
			dialog.setOnDialogListener(new UIDialog.OnDialogListener(){

						@Override
						public boolean onDialogClick(UIDialog dialog, UIDialog.Buttons type) {
							File file = new File(dialog.getTag().toString());
							Intent intent = new Intent(Intent.ACTION_VIEW); 
							// A file Uri with the Android package archive MIME type lets the
							// system package installer handle the intent.
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"); 
							Launcher.this.startActivity(intent);
							finish();
							return true;
						}
				
					});
			dialog.show(getString(R.string.string_tip_upgrade));
			break;
		case UI_GO_LOGIN:
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			// Finishing removes the launcher from the back stack, so going back from the login
			// screen does not return here.
			startActivity(intent);
			finish();
			break;
		}
	}
}
