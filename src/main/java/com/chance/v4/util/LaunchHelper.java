package com.chance.v4.util;

import android.app.Activity;

import com.chance.v4.stats.PageTracker;

/** A start of the main screen by someone who has used the app before: reported to the statistics. */
public final class LaunchHelper {
	private LaunchHelper() {
	}

	public static void onLaunch(Activity activity) {
		PageTracker.onEvent(activity, "returning_launch");
	}
}
