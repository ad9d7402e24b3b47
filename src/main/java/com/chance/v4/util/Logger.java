/*
 * Forwards log calls to android.util.Log; the long names route through the short ones, and
 * String.valueOf makes a null message log as the text null.
 */
package com.chance.v4.util;

import android.util.Log;

/** The apps' one logger (android.util.Log), under the several names its callers use. */
public final class Logger {
	private static final String TAG = "privetix";

	private Logger() {
	}

	/**
	 * The one-argument form uses the fixed tag privetix.
	 */
	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * debug and log both write at debug level; info writes at info level.
	 */
	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
