package com.privetix.android.activity;

import com.chance.v4.common.CacheManager;

/** Clears cached files older than a week, a little after the older splash screen shows. */
class DelayedCleanTask implements Runnable {
	static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
	private final PrivetixSplashActivity2 activity;

	DelayedCleanTask(PrivetixSplashActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			CacheManager.getInstance().clean(WEEK);
		}
	}
}
