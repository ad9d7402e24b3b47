package com.privetix.android.activity;

import android.support.v4.view.ViewPager;

/** The floating copy of the banners shows the banner the page shows. */
class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final ViewPager other;

	BannerPageChangeListener(SpreadActivity activity) {
		this(activity.hiddenBannerPager);
	}

	BannerPageChangeListener(ViewPager other) {
		this.other = other;
	}

	@Override
	public void onPageSelected(int position) {
		if (other.getCurrentItem() != position) {
			other.setCurrentItem(position, false);
		}
	}
}
