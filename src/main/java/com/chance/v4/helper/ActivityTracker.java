/*
 * Records the front screen in the application object: track it on entering a screen and untrack it
 * on leaving.
 */
package com.chance.v4.helper;

import android.app.Activity;

import com.privetix.android.base.PrivetixApplication;

/** Keeps the screen in front (PrivetixApplication.currentActivity). */
public class ActivityTracker {
	private static final ActivityTracker instance = new ActivityTracker();

	public static ActivityTracker getInstance() {
		return instance;
	}

	public void track(Activity activity) {
		PrivetixApplication.getInstance().currentActivity = activity;
	}

	public void untrack(Activity activity) {
		// Clears the record only if this screen is still the one recorded, so a screen that ends
		// after another was tracked does not erase the newer one.
		if (PrivetixApplication.getInstance().currentActivity == activity) {
			PrivetixApplication.getInstance().currentActivity = null;
		}
	}
}
