package com.chance.v4.util;

import android.app.Activity;
import android.content.Context;

/** Network-side state of the app: whether the start-up config has been had, and the screen it is drawn for. */
public final class HttpUtils {
	static final String PREFS = "app_init";
	static final String KEY_CONFIG = "config";
	private static Context appContext;

	private HttpUtils() {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** True once the app's start-up config has been fetched (in this run or, kept, in an earlier one). */
	public static boolean isAppInitOk(Context context) {
		return context.getSharedPreferences(PREFS, 0).contains(KEY_CONFIG);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return packageName != null && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	public static void openApp(Activity activity, String packageName) {
		activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
