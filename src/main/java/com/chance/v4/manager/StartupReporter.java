package com.chance.v4.manager;

import android.content.Context;

import com.chance.v4.stats.PageTracker;

/** Reports each start of the app to the statistics service. */
public final class StartupReporter {
	private StartupReporter() {
	}

	public static void report(Context context) {
		PageTracker.onEvent(context, "app_start");
	}
}
