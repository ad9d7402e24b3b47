package com.chance.v4.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

/** Process-level set-up: the app's start-up runs in its main process only. */
public final class PluginUtils {
	private PluginUtils() {
	}

	/** True in a process other than the app's main one (a plug-in's or a service's). */
	public static boolean shouldSkipInit(Context context) {
		if (Build.VERSION.SDK_INT < 28) {
			return false;
		}
		String process = Application.getProcessName();
		return process != null && !process.equals(context.getPackageName());
	}

	public static void install(Application app) {
		MultiDex.install(app);
	}
}
