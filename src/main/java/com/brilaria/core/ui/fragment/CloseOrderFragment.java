/*
 * Shows the close-order layout, inflated with no parent, and adds nothing else to BaseFragment.
 */
package com.brilaria.core.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilaria.core.R;

public class CloseOrderFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView  = inflateView(R.layout.fragment_close_order);
		return rootView;
	}
	
}
