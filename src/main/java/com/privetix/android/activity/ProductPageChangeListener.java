/*
 * Keeps the pager's indicator group in step with the product pager by checking the indicator for
 * each selected page.
 */
package com.privetix.android.activity;

import android.support.v4.view.ViewPager;

/** The product pager's dots follow its page. */
class ProductPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final SpreadActivity activity;

	ProductPageChangeListener(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The page position is passed straight to check, so indicator and page share one
		// numbering.
		activity.indicatorGroup.check(position);
	}
}
