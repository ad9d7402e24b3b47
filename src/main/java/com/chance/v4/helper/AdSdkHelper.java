package com.chance.v4.helper;

import android.app.Activity;

/** Whether the ad SDK serves ads to the screens (set when the main screen starts). */
public class AdSdkHelper {
	private static final AdSdkHelper instance = new AdSdkHelper();
	private boolean enabled;

	public static AdSdkHelper getInstance() {
		return instance;
	}

	public void init(Activity activity, boolean enabled) {
		this.enabled = enabled;
	}
}
