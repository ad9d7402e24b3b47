/*
 * Parses the offer wall's config answer as UTF-8 JSON and writes it into PrivetixApplication's
 * static fields, isWallEnabled and radioTabList. Any parse error is passed to onFailure, which
 * only logs it.
 */
package com.privetix.android.base;

import org.json.JSONArray;
import org.json.JSONObject;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;
import com.privetix.android.entity.RadioTab;

/** Applies the offer wall's config: whether the wall is on and its time buckets. */
class WallConfigCallback extends AsyncHttpResponseHandler {
	WallConfigCallback(PrivetixApplication app) {
	}

	@Override
	public void onSuccess(byte[] response) {
		try {
			JSONObject config = new JSONObject(new String(response, "UTF-8"));
			// The wall is on only when "code" is exactly 1; a missing code reads as 0.
			PrivetixApplication.isWallEnabled = config.optInt("code") == 1;
			JSONObject android = config.optJSONObject("android");
			JSONArray buckets = android == null ? null : android.optJSONArray("timeBucket");
			// Clearing first makes each answer replace the buckets, so an answer without "android"
			// or "timeBucket" leaves an empty list. A bad entry partway through leaves the buckets
			// read before it in place.
			PrivetixApplication.radioTabList.clear();
			for (int i = 0; buckets != null && i < buckets.length(); i++) {
				PrivetixApplication.radioTabList.add(new RadioTab(buckets.getJSONObject(i)));
			}
		} catch (Exception e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn("WallConfigCallback", "wall config failed: " + error);
	}
}
