package com.chance.v4.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the earn-coins module: coin display, saved texts, input checks, time and apps. */
public class CommonUtils {

	/** Counts the coin text up from start to count over the given time. */
	public static void animateCoinCount(Activity activity, final TextView view, int count, int durationMs, int start) {
		ValueAnimator animator = ValueAnimator.ofInt(start, count);
		animator.setDuration(durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setText(String.valueOf(animation.getAnimatedValue()));
			}
		});
		animator.start();
	}

	public static String formatCoinCount(int coins) {
		return String.format(Locale.US, "%,d", coins);
	}

	/** Shows the signed-in user's coin balance. */
	public static void updateCoinCount(Context context, TextView view) {
		view.setText(AppState.isLoggedIn() ? AppState.userInfo.coinCount : "0");
	}

	/** A text the module saved in the app's preferences. */
	public static String getSharedString(Context context, String key, String fallback) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, fallback);
	}

	static void putSharedString(Context context, String key, String value) {
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("\\d+");
	}

	/** A mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** Starts the launcher screen of an installed app; throws when it has none. */
	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			throw new ActivityNotFoundException(packageName);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
