/*
 * Lists every goods code from the trader manager with a checkbox and lets the user choose which
 * codes belong to the displayed set kept by ConfigurationManager. The set starts from the saved
 * setting. Each checkbox listener adds or removes its row's code and saves the whole list, while
 * getView sets each checkbox from the list when a row is bound. Tapping a row toggles its
 * checkbox, which fires that listener as well as the click handler's own list update.
 */
package com.brilaria.core.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.ConfigurationManager;
import com.brilaria.core.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsActivity extends ZLActivity {

	String[] symbols;
	/**
	 * Ordered list of chosen codes; adds are guarded with contains so a code appears once.
	 */
	List<String> displays = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_search_goods_code);
		if (appRuntime.getTraderManager().getGoodsCodeCount() > 0L) {
			symbols = appRuntime.getTraderManager().getGoodsCodes()
					.split(",");
		} else {
			symbols = new String[] {};
		}

		String[] settings = ConfigurationManager.sharedConfig().getSetting();
		if (settings != null) {
			for (int i = 0; i < settings.length; i++) {
				displays.add(settings[i]);
			}
		}

		ListView lv = (ListView) this.findViewById(R.id.jcyhListView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox mCheckBox = (CheckBox) view
						.findViewById(R.id.selected);
				// Toggling the box fires its change listener, which already updates displays and
				// saves; the contains check below then keeps the code from being added twice.
				mCheckBox.setChecked(!mCheckBox.isChecked());
				String symbol = symbols[position];
				if (mCheckBox.isChecked()) {
					if (!displays.contains(symbol)) {
						displays.add(symbol);
					}
				} else {
					displays.remove(symbol);
				}
			}
		});
		lv.setAdapter(new SymbolAdapter());
	}

	public class SymbolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (symbols != null) {
				return symbols.length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder mViewHolder;
			String symbol = symbols[position];
			if (convertView == null) {
				convertView = inflateView(R.layout.view_search_goods_code_item);

				mViewHolder = new ViewHolder();

				mViewHolder.symbol = findTextViewById(convertView,
						R.id.textView);
				mViewHolder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.selected);
				mViewHolder.mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The code is read from the tag set in getView, because a recycled
								// row view and its checkbox are reused for different symbols.
								String code = ((CheckBox) buttonView).getTag()
										.toString();

								if (isChecked) {
									if (!displays.contains(code)) {
										displays.add(code);
									}
								} else {
									displays.remove(code);
								}
								// The full list is written on every change, replacing the stored
								// setting.
								String[] displayArray = new String[displays
										.size()];
								String[] savedDisplayArray = displays
										.toArray(displayArray);
								ConfigurationManager.sharedConfig().saveSetting(
										savedDisplayArray);
							}
						});
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			if (symbol != null) {

				// The tag is set before the checked state is adjusted below, so any listener call
				// during binding reads this row's code rather than the code of the row the view
				// last showed.
				mViewHolder.mCheckBox.setTag(symbol);
				mViewHolder.symbol.setText(String.format(
						"%s(%s)",
						appRuntime.getTraderManager()
								.getGoodsName(symbol), symbol));
				// The box is changed only when its state differs from the list, so binding a row
				// does not fire the listener and resave without need.
				boolean b = false;
				for (String s : displays) {
					if (symbol.equals(s)) {
						if (!mViewHolder.mCheckBox.isChecked()) {
							mViewHolder.mCheckBox.setChecked(true);
						}
						b = true;
						break;
					}
				}
				if (!b) {
					if (mViewHolder.mCheckBox.isChecked()) {
						mViewHolder.mCheckBox.setChecked(false);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Cached per row view in its tag so getView skips repeated view lookups.
	 */
	public class ViewHolder {
		public CheckBox mCheckBox;
		public TextView symbol;
	}
}
