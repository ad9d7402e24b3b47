package com.privetix.android.activity;

/** The page's banners show the banner its floating copy shows. */
class HiddenPageChangeListener extends BannerPageChangeListener {
	HiddenPageChangeListener(SpreadActivity activity) {
		super(activity.bannerPager);
	}
}
