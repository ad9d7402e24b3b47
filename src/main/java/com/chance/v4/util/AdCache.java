package com.chance.v4.util;

import org.json.JSONArray;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.AdInfo;

/** The app's own ads, as the kept start-up config lists them; ready once there is such a config. */
public class AdCache {
	private static final AdCache instance = new AdCache();
	public boolean ready;
	private JSONArray ads = new JSONArray();

	public static AdCache getInstance() {
		instance.reload();
		return instance;
	}

	private void reload() {
		JSONArray kept = AppInitializer.getKept(PrivetixApplication.appContext).optJSONArray("ads");
		ready = kept != null;
		ads = kept == null ? new JSONArray() : kept;
	}

	public AdInfo getAd(int id) {
		for (int i = 0; i < ads.length(); i++) {
			if (String.valueOf(id).equals(ads.optJSONObject(i).optString("id"))) {
				return new AdInfo(ads.optJSONObject(i));
			}
		}
		return null;
	}
}
