package com.chance.v4.helper;

import com.chance.v4.stats.PageTracker;
import com.privetix.android.entity.TabInfo;

/** Reports the time spent on each tab of the main screen as a page. */
public class TabTracker {
	private static final TabTracker instance = new TabTracker();

	public static TabTracker getInstance() {
		return instance;
	}

	public void onTabSelected(TabInfo tab) {
		PageTracker.onPageStart("tab_" + tab.title);
	}

	public void onTabDeselected(TabInfo tab) {
		PageTracker.onPageEnd("tab_" + tab.title);
	}
}
