package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's ActionBarActivity, which no reachable registry serves: a support-v4
 * FragmentActivity whose support action bar is the window's own android.app.ActionBar.
 */
public class ActionBarActivity extends FragmentActivity {

	private ActionBar mActionBar;

	public ActionBar getSupportActionBar() {
		if (mActionBar == null && getActionBar() != null) {
			mActionBar = new ActionBar(getActionBar());
		}
		return mActionBar;
	}

	public boolean supportRequestWindowFeature(int featureId) {
		return requestWindowFeature(featureId);
	}
}
