package com.chance.v4.helper;

import android.content.Context;

import com.umeng.socialize.common.ResContainer;

/** Readies the share service for a screen's first share: it finds its screens among this app's resources. */
public final class ShareConfig {
	private ShareConfig() {
	}

	public static void init(Context context) {
		ResContainer.setPackageName(context.getPackageName());
	}
}
