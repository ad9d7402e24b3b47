package com.privetix.android.base;

import com.actionbarsherlock.app.SherlockFragment;
import com.chance.v4.stats.PageTracker;

/** Base of the apps' fragments: a fragment that sets {@link #hasPageName} is tracked as a page under {@link #pageName}. */
public class BaseFragment extends SherlockFragment {
	protected boolean hasPageName;
	protected String pageName;

	@Override
	public void onResume() {
		super.onResume();
		if (hasPageName) {
			PageTracker.onPageStart(pageName);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (hasPageName) {
			PageTracker.onPageEnd(pageName);
		}
	}
}
