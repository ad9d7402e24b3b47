package com.chance.v4.helper;

import java.util.ArrayList;

import android.app.Activity;

import com.privetix.android.base.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

/** Leaving the app: every open screen ends and the statistics are saved. */
public final class ExitHelper {
	private ExitHelper() {
	}

	public static void onExit(Activity activity) {
		for (Activity a : new ArrayList<Activity>(ActivityRegistry.activities)) {
			if (a != activity) {
				a.finish();
			}
		}
		MobclickAgent.onKillProcess(activity);
	}
}
