package com.chance.v4.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Set-up of the statistics service: pages are reported by the screens themselves (PageTracker). */
public final class Tracker {
	private Tracker() {
	}

	public static void init(Context context, String id) {
		MobclickAgent.openActivityDurationTrack(false);
	}
}
