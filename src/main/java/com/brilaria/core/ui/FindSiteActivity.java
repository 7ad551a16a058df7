/*
 * Lets the user look up a configured site by its identifier and pick one of the site's numeric
 * ids, handing both back to the calling activity as the result. A submitted query goes through
 * find, which starts FindConfigThread. That thread refreshes and searches the configuration,
 * fetches the site's logo, parses the site's ids and reports through MSG_FIND_CONFIG.
 * handleMessage stores the ids on the UI thread and refreshes SiteAdapter, whose rows all draw the
 * current siteid's logo and name; tapping a row ends the activity.
 */
package com.brilaria.core.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.ConfigurationManager;
import com.brilaria.core.R;
import com.brilaria.core.ui.widget.UIListView;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class FindSiteActivity extends ZLActivity  implements AdapterView.OnItemClickListener{

	
	/**
	 * Identifier of the site being shown: taken from the "siteid" extra, replaced by each
	 * submitted query, read by every list row and returned on a row tap.
	 */
	String siteid = "";
	UIListView zlListView;
	
	/**
	 * Numeric ids parsed from the site's comma-separated id string; null until a lookup succeeds,
	 * and after one that finds none, which makes the list show nothing.
	 */
	int[] ids;
	/**
	 * Back ends the activity with RESULT_CANCELED and no data, so the caller gets no site.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // The mask covers custom view, title and home, and only custom view is set, so title and
        // home icon go off while the up arrow, outside the mask, stays on.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        setContentView(R.layout.activity_findsite);
        actionBar.setCustomView(R.layout.actionbar_search);
        
        zlListView = (UIListView) findViewById(R.id.zlListView);
        zlListView.setOnItemClickListener(this);
        mSiteAdapter = new SiteAdapter();
        zlListView.setAdapter(mSiteAdapter);
        
        
        SearchView search = (SearchView) findViewById(R.id.searchview_edittext);
		  search.setIconified(false);
		  if (getIntent() != null) {
			  siteid = getIntent().getStringExtra("siteid");
		}
		  // A passed-in site id is shown as the query and its ids are parsed at once from the
		  // configuration already held; the query listener is attached only below, so this
		  // submission does not call find.
		  if (StringUtils.isEmpty(siteid) == false) {
			  search.setQuery(siteid, true);
			  search.clearFocus();
			  String siteidstr = ConfigurationManager.getInstance().getConfigurationids(siteid);
				if (StringUtils.isNotBlank(siteidstr)) {
					// For example "12,,7" splits into three parts and gives {12, 0, 7}, since an
					// empty part leaves its slot at 0; split drops trailing empty parts, so
					// "12,7," gives {12, 7}.
					String[] strs = siteidstr.split(",");
					ids = new int[strs.length];
					for (int i = 0; i < strs.length; i++) {
						if (strs[i].length() > 0) {
							ids[i] = Integer.parseInt(strs[i]);
						}
					}
			}
	}
		  
		  search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
	
				@Override
				public boolean onQueryTextSubmit(String query) {
					return find(query);
				}
	
				@Override
				public boolean onQueryTextChange(String newText) {
					return true;
				}
			});
    }
	
	
	
	/**
	 * Hides the keyboard through the focused view's window token, and does nothing when there is
	 * no input method service or no focused view.
	 */
	void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		if (imm == null) {
	         return;
	    }
	    final View currentFocus = getCurrentFocus();
	    if (currentFocus == null) {
	         return;
	    }
	    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 搜索配置站点
	 * @param query 站点标识
	 */
	boolean find(String query){
		// An empty query returns false, leaving the submit to the search view's own handling and
		// starting no lookup.
		if(StringUtils.isEmpty(query))
			return false;
		
		hideSoftInput();
		
	    // siteid changes at once, before the lookup reports, and every row drawn from now on reads
	    // its name and logo for this value.
	    siteid = query;
	    // Network and file work runs off the UI thread; results come back as MSG_FIND_CONFIG through
	    // the UI handler.
	    new FindConfigThread(query).start();
	    return true;
	}
	
	
	
	/**
	 * Runs one site lookup for sid off the UI thread and posts MSG_FIND_CONFIG to the UI handler,
	 * with arg1 -1 for a failure, or 0 with the parsed ids as obj.
	 */
	class FindConfigThread extends Thread{
		String sid;
		int iCount = 0;
		final int MAX_COUNT = 2;
		public  FindConfigThread(String sid){
			this.sid = sid;
		}
		
		
		@Override
		public void run() {
			try{
				boolean flag = ConfigurationManager.sharedConfig().refreshConfiguration();
				// A failed refresh is reported as an error, but the lookup still goes on with
				// whatever configuration is held, so a second MSG_FIND_CONFIG may follow.
				if(flag == false){
					android_ui_handler.sendMessage(android_ui_handler.obtainMessage(MSG_FIND_CONFIG, -1, -1));
				}
				
				String siteName = ConfigurationManager.getInstance().findConfiguration(this.sid);
				
				// A site that is found must also get its logo downloaded and a non-empty logo
				// path, or a failure is sent and the thread stops; when no name is found this step
				// is skipped and the ids lookup still runs.
				if (StringUtils.isEmpty(siteName) == false) {
				
					flag = ConfigurationManager.getInstance().downloadLogo(this.sid);
					if (flag) {
						String logo = ConfigurationManager.getInstance().getConfigurationLogo(this.sid);
						if (StringUtils.isEmpty(logo))
							flag = false;
					}
					
					if (flag == false) {
						android_ui_handler.sendMessage(android_ui_handler.obtainMessage(MSG_FIND_CONFIG, -1, -1));
						return;
					}
					
				}
				
				
				String siteidstr = ConfigurationManager.getInstance().getConfigurationids(this.sid);
				// The site's ids are parsed into a new array here, none for a site without ids, and
				// handed to the adapter on the UI thread with MSG_FIND_CONFIG and arg1 0.
				int[] found = null;
				// A null id string throws here and, like a bad number in parseInt, ends in the
				// catch below as a failure.
				if (siteidstr.length() > 0) {
					String[] strs = siteidstr.split(",");
					found = new int[strs.length];
					for (int i = 0; i < strs.length; i++) {
						if (strs[i].length() > 0) {
							found[i] = Integer.parseInt(strs[i]);
						}
					}
				}
		
				
				android_ui_handler.sendMessage(android_ui_handler.obtainMessage(MSG_FIND_CONFIG, 0, 0, found));
			}
			catch(Exception e){
				android_ui_handler.sendMessage(android_ui_handler.obtainMessage(MSG_FIND_CONFIG, -1, -1));
			}
		}
		
	}

	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case MSG_TIME_OUT:
			// 超时消息，arg2 为超时的请求
			if (msg.arg2 == MSG_FIND_CONFIG) {
				closeProgressDialog();
				makeText("搜索超时！");
			}
			break;
		case MSG_FIND_CONFIG:
			// 站点加载结果，arg1 为 0 表示成功
			closeProgressDialog();
			if(msg.arg1 == 0){
				// The array comes from the thread and is null for a site with no ids, which
				// getCount turns into an empty list.
				ids = (int[]) msg.obj;
				if (mSiteAdapter != null) {
					mSiteAdapter.notifyDataSetChanged();
				}
				
			}
			else{
				// Every failure shows this same message, and a failed refresh shows it even when
				// the lookup that follows succeeds.
				makeText("搜索站点超时，请重新再试！");
			}
			break;
			
		default:
			break;
		}
	}



	SiteAdapter mSiteAdapter;

	
	
	/**
	 * Holds a row's three views, stored in the row with setTag so a recycled row skips the
	 * lookups.
	 */
	public class ViewHolder{
		public ImageView imageview_logo;
		public TextView textview_name;
		public TextView textview_site_name;
	
	} 
	
	
	
	/**
	 * Lists one row per entry in ids; each row shows the logo and name of the current siteid and
	 * the site name looked up with that row's id.
	 */
	public class SiteAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return ids!= null?ids.length:0;
		}

		
		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			return 3;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final int  id = ids[position];
			ViewHolder mViewHolder;
			if(convertView == null){
				mViewHolder = new ViewHolder();
				convertView = inflateView(R.layout.view_item_site);
				mViewHolder.imageview_logo = (ImageView) convertView.findViewById(R.id.imageview_logo);
				mViewHolder.textview_name = findTextViewById(convertView, R.id.textview_name);
				mViewHolder.textview_site_name = findTextViewById(convertView, R.id.textview_site_name);
				convertView.setTag(mViewHolder);
			}
			else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			
			// The logo is looked up by siteid on every bind and set only when the path is
			// non-blank and names an existing file.
			String fileName = ConfigurationManager.getInstance().getConfigurationLogo(siteid);
			
			if (StringUtils.isNotBlank(fileName)) {
				File file = new File(fileName);
				if (file.exists()) {
					final Uri uri = Uri.fromFile(file);
					mViewHolder.imageview_logo.setImageURI(uri);
				}	
			}
						
			mViewHolder.textview_name.setText(ConfigurationManager.getInstance().getConfigurationName(siteid));
			mViewHolder.textview_site_name.setText(ConfigurationManager.getInstance().getConfigurationSiteName(siteid, id));
			
			return convertView;
			
			
		}
		
	}



	/**
	 * Returns the current siteid under "siteid" and the tapped row's numeric id under "id" with
	 * RESULT_OK, then closes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		intent.putExtra("siteid", siteid);
		intent.putExtra("id", ids[position]);
		
		setResult(RESULT_OK, intent);
		finish();
		
	}
}
