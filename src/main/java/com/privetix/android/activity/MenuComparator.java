package com.privetix.android.activity;

import java.util.Comparator;

import com.privetix.android.entity.MenuInfo;

/** Orders the cached menu's entries by their place: the first five are the tabs. */
class MenuComparator implements Comparator<MenuInfo> {
	MenuComparator(MainActivity activity) {
	}

	@Override
	public int compare(MenuInfo a, MenuInfo b) {
		return Integer.compare(a.order, b.order);
	}
}
