package com.privetix.android.activity;

import com.chance.v4.manager.StartupReporter;

/** Reports the start a little after the older splash screen shows. */
class DelayedReportTask implements Runnable {
	private final PrivetixSplashActivity2 activity;

	DelayedReportTask(PrivetixSplashActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StartupReporter.report(activity);
	}
}
