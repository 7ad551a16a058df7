/*
 * Shows a fixed list of five strings in a ListView, using the platform's one-line list item
 * layout. The view is inflated once and reused by every later onCreateView call.
 */
package com.brilaria.core.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brilaria.core.R;

import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class LeftMenuFragment extends Fragment
{
	private ListView mCategories;
	private ListAdapter mAdapter;
	private View mView; 
	/**
	 * Arrays.asList returns a fixed-size list, so the adapter's add or remove calls would throw.
	 */
	private List<String> mDatas = Arrays.asList("lmln", "jnhk", "jlk ", "lkjlk", "ljljlkj");
	   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)		
	{		
		// The view is kept in mView after the first inflation and returned as it is on later
		// calls, without inflating again.
		if (mView == null) {
			initView(inflater, container);
		}   	
		return mView;
	}  
	    
	private void initView(LayoutInflater inflater, ViewGroup container)
	{		
		mView = inflater.inflate(R.layout.leftmenu, container, false);
		mCategories = (ListView) mView.findViewById(R.id.zlListView); //get listview by id
		// The adapter is built from the activity's context, which means initView must run while
		// the fragment is attached.
		mAdapter = new ArrayAdapter<String>(getActivity(),//this corresponds to Context
				//notice use of a builtin simple_list_item_1.xml
				android.R.layout.simple_list_item_1, mDatas);
		mCategories.setAdapter(mAdapter); 
	}   

}
