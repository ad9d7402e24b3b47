/*
 * Copies the selected page from one banner pager to the other.
 */
package com.privetix.android.activity;

import android.support.v4.view.ViewPager;

/** The banner pager and its floating copy show the same page. */
class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final SpreadActivity activity;
	/**
	 * True when this listener is on the hidden pager, whose selection is then copied to
	 * bannerPager. False copies bannerPager's selection to hiddenBannerPager.
	 */
	private final boolean fromHidden;

	BannerPageChangeListener(SpreadActivity activity) {
		this(activity, false);
	}

	BannerPageChangeListener(SpreadActivity activity, boolean fromHidden) {
		this.activity = activity;
		this.fromHidden = fromHidden;
	}

	@Override
	public void onPageSelected(int position) {
		(fromHidden ? activity.bannerPager : activity.hiddenBannerPager).setCurrentItem(position);
	}
}
