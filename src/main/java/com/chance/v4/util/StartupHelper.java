package com.chance.v4.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privetix.android.base.PrivetixApplication;

/** Keeps the time of the app's last start (PrivetixApplication.lastOpenTime) and records this one. */
public final class StartupHelper {
	private static final String KEY_LAST_OPEN = "last_open_time";

	private StartupHelper() {
	}

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
		PrivetixApplication.lastOpenTime = prefs.getLong(KEY_LAST_OPEN, 0);
		prefs.edit().putLong(KEY_LAST_OPEN, System.currentTimeMillis()).commit();
	}
}
