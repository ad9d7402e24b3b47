package com.chance.v4.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.android.base.PrivetixApplication;

/** Whether this build of the app hosts plug-in APKs (the app with id 1 does). */
public final class PluginChecker {
	private PluginChecker() {
	}

	public static boolean isEnabled() {
		return "1".equals(PrivetixApplication.appId);
	}

	/** A tip on a page that the plug-ins serve, added hidden to the page's screen. */
	public static View showTipView(Activity activity, String page) {
		TextView tip = new TextView(activity);
		tip.setText(page);
		tip.setVisibility(View.GONE);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(tip);
		return tip;
	}

	public static boolean shouldShowTip(Context context, String page) {
		return isEnabled();
	}

	/** Whether the named page (shown in root) may open plug-ins. */
	public static boolean check(View root, String page) {
		return isEnabled();
	}
}
