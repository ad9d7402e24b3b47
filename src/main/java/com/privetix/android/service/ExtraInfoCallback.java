/*
 * Reads the counters response as UTF-8 JSON and copies its integer fields onto the application's
 * current UserInfo2. Any parse or field error goes to onFailure, which only logs it.
 */
package com.privetix.android.service;

import org.json.JSONObject;

import android.content.Context;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo2;

/** The logged-in user's counters (numdata page) into the user info. */
class ExtraInfoCallback extends AsyncHttpResponseHandler {
	/**
	 * Used only to name the caller's class in the failure log.
	 */
	private final Context context;

	ExtraInfoCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(byte[] response) {
		UserInfo2 user = PrivetixApplication.userInfo;
		try {
			JSONObject data = new JSONObject(new String(response, "UTF-8"));
			// The check comes after parsing, so with no user a malformed body is still logged
			// while a valid one is dropped.
			if (user == null) {
				return;
			}
			// getInt throws on a missing or non-integer key, so the setters run in order up to the
			// first bad field and the earlier ones keep their new values.
			user.setIsVip(data.getInt("if_vip"));
			user.setApplyingApplications(data.getInt("applying_applications"));
			user.setVips(data.getInt("vips"));
			user.setAttentions(data.getInt("attention"));
			user.setApplications(data.getInt("applications"));
			user.setReputationCount(data.getInt("reputation"));
			user.setZhuanjiaFlag(data.getInt("zhuanjia_flag"));
			// A missing privetix_number object counts as 0; when the object is present, the inner
			// key of the same name must hold an int.
			JSONObject number = data.optJSONObject("privetix_number");
			user.setWeiquanNum(number == null ? 0 : number.getInt("privetix_number"));
		} catch (Exception e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn("ExtraInfoCallback", context.getClass().getSimpleName() + ": user counters failed: " + error);
	}
}
