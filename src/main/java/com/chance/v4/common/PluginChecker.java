package com.chance.v4.common;

import com.privetix.android.base.PrivetixApplication;

/** Whether this build of the app hosts plug-in APKs (the app with id 1 does). */
public final class PluginChecker {
	private PluginChecker() {
	}

	public static boolean isEnabled() {
		return "1".equals(PrivetixApplication.appId);
	}
}
