package com.chance.v4.util;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chance.v4.net.HttpClient2;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.StickInfo;
import com.privetix.android.entity.VideoInfo;

/** Network-side state of the app: whether the start-up config has been had, and the screen it is drawn for. */
public final class HttpUtils {
	static final String PREFS = "app_init";
	static final String KEY_CONFIG = "config";
	private static Context appContext;

	private HttpUtils() {
	}

	public static Context getContext() {
		return appContext;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** True once the app's start-up config has been fetched (in this run or, kept, in an earlier one). */
	public static boolean isAppInitOk(Context context) {
		return context.getSharedPreferences(PREFS, 0).contains(KEY_CONFIG);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return packageName != null && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	public static void openApp(Activity activity, String packageName) {
		activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The body of a GET of the URL, on the calling thread; empty when it fails. */
	public static String getContent(String url) {
		try {
			return new String(HttpClient2.fetch("GET", url, null), "UTF-8");
		} catch (IOException e) {
			Logger.warn("HttpUtils", "GET " + url + " failed: " + e);
			return "";
		}
	}

	/** The size of the app's dialogs: as wide as the screen, as high as their content. */
	public static ViewGroup.LayoutParams getDialogLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** The carrier of a mobile number by its prefix: 1 China Mobile, 2 China Unicom, 3 China Telecom, -1 not a number. */
	public static int getCarrierType(String phone) {
		if (!CommonUtils.isPhoneNumber(phone)) {
			return -1;
		}
		String prefix = phone.substring(0, 3);
		if ("130 131 132 145 155 156 166 175 176 185 186".contains(prefix)) {
			return 2;
		}
		if ("133 149 153 173 177 180 181 189 191 199".contains(prefix)) {
			return 3;
		}
		return 1;
	}

	/** The time now in seconds, as the servers' signed requests carry it. */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Starts or stops a loading image's animation. */
	public static void setLoadingAnimation(ImageView image, boolean running) {
		if (image.getDrawable() instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) image.getDrawable();
			if (running) {
				animation.start();
			} else {
				animation.stop();
			}
		}
	}

	public static ArrayList<VideoInfo> parseVideos(JSONArray array) {
		ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new VideoInfo(array.optJSONObject(i)));
		}
		return list;
	}

	public static ArrayList<AdItem> parseFocus(JSONArray array) {
		ArrayList<AdItem> list = new ArrayList<AdItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new AdItem(array.optJSONObject(i)));
		}
		return list;
	}

	public static ArrayList<StickInfo> parseSticks(JSONArray array) {
		ArrayList<StickInfo> list = new ArrayList<StickInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new StickInfo(array.optJSONObject(i)));
		}
		return list;
	}
}
