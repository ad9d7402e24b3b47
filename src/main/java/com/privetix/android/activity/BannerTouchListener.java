package com.privetix.android.activity;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/** A swipe anywhere on the banner strip (its pages show side by side) moves its pager. */
class BannerTouchListener implements View.OnTouchListener {
	private final ViewPager pager;

	BannerTouchListener(SpreadActivity activity) {
		this(activity.bannerPager);
	}

	BannerTouchListener(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return pager.dispatchTouchEvent(event);
	}
}
