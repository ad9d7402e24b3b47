package com.privetix.android.activity;

/** The floating banner copy's page is shown by the banner pager too. */
class HiddenPageChangeListener extends BannerPageChangeListener {
	HiddenPageChangeListener(SpreadActivity activity) {
		super(activity, true);
	}
}
