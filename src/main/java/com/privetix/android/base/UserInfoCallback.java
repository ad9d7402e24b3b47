/*
 * Parses the counters answer and copies nickname, avatar and the hongren flag into the shared user
 * when one is logged in, then replaces the application's AppConfig with a new one that carries the
 * headImage address.
 */
package com.privetix.android.base;

import org.json.JSONObject;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;

/** Fills the logged-in user's nickname, avatar and featured flag from the counters page. */
class UserInfoCallback extends AsyncHttpResponseHandler {
	UserInfoCallback(PrivetixApplication app) {
	}

	@Override
	public void onSuccess(byte[] response) {
		try {
			JSONObject data = new JSONObject(new String(response, "UTF-8"));
			// With no logged-in user, only the config is updated.
			if (PrivetixApplication.userInfo != null) {
				PrivetixApplication.userInfo.nickname = data.optString("nickname");
				PrivetixApplication.userInfo.avatarUrl = data.optString("avatar");
				PrivetixApplication.userInfo.hongrenFlag = data.optString("hongren");
			}
			// A fresh AppConfig replaces any earlier one, and headImageUrl is the only field this
			// code sets on it.
			PrivetixApplication.appConfig = new com.privetix.android.entity.AppConfig();
			PrivetixApplication.appConfig.headImageUrl = data.optString("headImage");
		} catch (Exception e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn("UserInfoCallback", "user counters failed: " + error);
	}
}
