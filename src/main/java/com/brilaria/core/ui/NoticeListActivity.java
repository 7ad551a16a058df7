/*
 * Lists notice titles and opens NoticeActivity for the tapped one. load fills the id array from
 * TraderManager and refreshes the adapter. Each row looks up its title by id, and a click passes
 * that id as the "notice" extra.
 */
package com.brilaria.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.R;
import com.brilaria.core.TraderManager;
import com.brilaria.core.ui.widget.UIListView;

public class NoticeListActivity extends ZLActivity implements AdapterView.OnItemClickListener{
	
	NoticeAdapter mNoticeAdapter;

	UIListView zlListView;
	
	/**
	 * Null until load runs, so getCount returns 0 until then; positions in the list index straight
	 * into this array.
	 */
	long[] ids;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_notice_list);
		
		zlListView = (UIListView)findViewById(R.id.zlListView);
		zlListView.setOnItemClickListener(this);
		
		mNoticeAdapter = new NoticeAdapter();
		zlListView.setAdapter(mNoticeAdapter);
		
	}
	
	@Override
	public void load() {
		// A count of zero or less gives an empty array rather than calling getNoticeAllId.
		long count = TraderManager.sharedEngine().getNoticeCount();
		// When the count is zero the list is emptied.
		if (count > 0)
		{
			ids = TraderManager.sharedEngine().getNoticeAllId();
		}else
		{
			ids = new long[0];
		}
		mNoticeAdapter.notifyDataSetChanged();
	}

	public class ViewHolder {

		public TextView textview_notice_title;

	}
	
	public class NoticeAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return ids != null ? ids.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Both the item and its id are just the row position; the notice id is taken from ids
			// inside getView and onItemClick.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            final long noticeId = ids[position];
			// A recycled row keeps its ViewHolder in the tag, so only new rows inflate and look up
			// the text view.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflateView(R.layout.view_item_notice);
				mViewHolder.textview_notice_title = (TextView) convertView.findViewById(R.id.textview_notice_title);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
	
			mViewHolder.textview_notice_title.setText(TraderManager.sharedEngine()
					.getNoticeTitle(noticeId));
			return convertView;
		}
		
		@Override
		public int getViewTypeCount() {
			return 3;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The long id is read back in NoticeActivity with getLongExtra under the same "notice"
		// key.
		intent.putExtra("notice", ids[position]);
		intent.setClass(this, NoticeActivity.class);
		changeWindow(intent);
	}
}
