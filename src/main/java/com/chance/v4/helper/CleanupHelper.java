package com.chance.v4.helper;

import android.app.Activity;

/** Lets go of what the app keeps of a screen that ends. */
public final class CleanupHelper {
	private CleanupHelper() {
	}

	public static void release(Activity activity) {
		ActivityTracker.getInstance().untrack(activity);
	}
}
