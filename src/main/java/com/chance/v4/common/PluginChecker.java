package com.chance.v4.common;

import android.view.View;

import com.privetix.android.base.PrivetixApplication;

/** Whether this build of the app hosts plug-in APKs (the app with id 1 does). */
public final class PluginChecker {
	private PluginChecker() {
	}

	public static boolean isEnabled() {
		return "1".equals(PrivetixApplication.appId);
	}

	/** Whether the named page (shown in root) may open plug-ins. */
	public static boolean check(View root, String page) {
		return isEnabled();
	}
}
