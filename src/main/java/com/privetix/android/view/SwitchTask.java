package com.privetix.android.view;

import android.support.v4.view.PagerAdapter;

import java.util.TimerTask;

/**
 * Moves the banner pager on by one page, wrapping to the first, on the UI thread.
 */
class SwitchTask extends TimerTask {
	private final PrivetixViewPager pager;

	SwitchTask(PrivetixViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.post(new Runnable() {
			public void run() {
				PagerAdapter adapter = pager.getAdapter();
				if (pager.isShouldSwitch() && adapter != null && adapter.getCount() > 1) {
					pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
				}
			}
		});
	}
}
