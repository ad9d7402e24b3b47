/*
 * Static pass-through to Umeng's MobclickAgent, each method handing its arguments on unchanged.
 * Tracker.init turns off activity duration tracking, so screens report their pages with
 * onPageStart and onPageEnd under the same page name.
 */
package com.chance.v4.stats;

import java.util.Map;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Page and event statistics, handed on to Umeng analytics. */
public final class PageTracker {
	private PageTracker() {
	}

	public static void setDebugMode(boolean debug) {
		MobclickAgent.setDebugMode(debug);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}

	public static void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}

	public static void onEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void onEvent(Context context, String event, Map<String, String> values) {
		MobclickAgent.onEvent(context, event, values);
	}
}
