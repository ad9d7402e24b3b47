package com.privetix.android.activity;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/** Touches anywhere on a banner strip (beside the page in the middle too) turn its pager. */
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
