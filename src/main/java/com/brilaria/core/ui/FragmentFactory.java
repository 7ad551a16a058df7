/*
 * Builds a new fragment for a numbered screen on each call: 2 gives HoldOrderFragment, and 1 and 3
 * to 5 give PriceFragment.
 */
package com.brilaria.core.ui;

import android.support.v4.app.Fragment;

import com.brilaria.core.ui.fragment.HoldOrderFragment;
import com.brilaria.core.ui.fragment.PriceFragment;

public class FragmentFactory {

	public static Fragment getInstanceByIndex(int index){
		
		Fragment fragment = null;
		switch (index) {
		case 1:
			fragment = new PriceFragment();
			break;
		case 2:
			fragment = new HoldOrderFragment();
			break;
		case 3:
			fragment = new PriceFragment();
			break;
		case 4:
			fragment = new PriceFragment();			
			break;	
		case 5:
			fragment = new PriceFragment();
			break;
				
		// Any other index, including 0, returns null.
		default:
			break;
		}
		return fragment;
	}
}
