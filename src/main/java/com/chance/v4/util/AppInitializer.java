package com.chance.v4.util;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.net.HttpClient2;
import com.privetix.android.base.PrivetixApplication;

/** Fetches the app's start-up config (tabs, ads, money entry) from the app-init URL, keeps it and applies it. */
public final class AppInitializer {
	private AppInitializer() {
	}

	public static void init() {
		load(PrivetixApplication.appContext, null);
	}

	/** Fetches the config; the callback, if any, is told whether that worked. */
	public static void load(final Context context, final NetworkChecker.Callback callback) {
		HttpClient2.get(PrivetixApplication.appInitUrl, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] response) {
				try {
					String json = new String(response, "UTF-8");
					apply(new JSONObject(json));
					context.getSharedPreferences(HttpUtils.PREFS, 0).edit().putString(HttpUtils.KEY_CONFIG, json)
							.commit();
					if (callback != null) {
						callback.onSuccess();
					}
				} catch (Exception e) {
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Logger.warn("AppInitializer", "app init failed: " + error);
				if (callback != null) {
					callback.onFailure();
				}
			}
		});
	}

	/** Applies the config kept from an earlier start, if there is one. */
	public static void applyKept(Context context) {
		String json = context.getSharedPreferences(HttpUtils.PREFS, 0).getString(HttpUtils.KEY_CONFIG, null);
		if (json != null) {
			try {
				apply(new JSONObject(json));
			} catch (JSONException e) {
				Logger.warn("AppInitializer", "kept config unreadable: " + e);
			}
		}
	}

	/** The kept config, or an empty one. */
	public static JSONObject getKept(Context context) {
		try {
			return new JSONObject(context.getSharedPreferences(HttpUtils.PREFS, 0).getString(HttpUtils.KEY_CONFIG, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	static void apply(JSONObject config) {
		LoginManager.getInstance().setTabs(config.optJSONArray("tabs"));
		AppConfig.getInstance().apply(config);
	}
}
