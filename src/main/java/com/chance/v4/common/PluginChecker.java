package com.chance.v4.common;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.AppInitializer;
import com.privetix.android.base.PrivetixApplication;

/** Whether this build of the app hosts plug-in APKs (the app with id 1 does), and the plane game's launch. */
public final class PluginChecker {
	private PluginChecker() {
	}

	public static boolean isEnabled() {
		return "1".equals(PrivetixApplication.appId);
	}

	/**
	 * Opens the plane game from an entry point (counted under its name): the game page the start-up config names;
	 * without one nothing opens.
	 */
	public static void launchPlugin(Activity activity, String entry) {
		JSONObject game = AppInitializer.getKept(activity).optJSONObject("floatGame");
		if (game == null) {
			return;
		}
		PageTracker.onEvent(activity, entry);
		Intent intent = new Intent().setClassName(activity, "com.privetix.android.activity.NormalWebActivity");
		intent.putExtra("firstUrl", game.optString("url"));
		intent.putExtra("title", game.optString("title"));
		activity.startActivity(intent);
	}

	/** Whether the named page (shown in root) may open plug-ins. */
	public static boolean check(View root, String page) {
		return isEnabled();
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
}
