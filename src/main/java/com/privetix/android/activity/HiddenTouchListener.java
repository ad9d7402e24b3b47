package com.privetix.android.activity;

/** A swipe anywhere on the floating banner strip moves its pager. */
class HiddenTouchListener extends BannerTouchListener {
	HiddenTouchListener(SpreadActivity activity) {
		super(activity.hiddenBannerPager);
	}
}
