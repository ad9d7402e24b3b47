package com.privetix.android.activity;

/** Touches on the floating banner copy turn its pager. */
class HiddenTouchListener extends BannerTouchListener {
	HiddenTouchListener(SpreadActivity activity) {
		super(activity.hiddenBannerPager);
	}
}
