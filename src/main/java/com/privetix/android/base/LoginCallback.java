/*
 * Handles the automatic login's JSON answer, where stat 1 means success. On success it creates a
 * UserInfo2 with the returned bid, sets the static user fields and the updating flag, stores the
 * account, syncs the cookies for the portal domain and asks for the user's extra info; any other
 * stat clears the updating flag.
 */
package com.privetix.android.base;

import org.json.JSONObject;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;
import com.privetix.android.entity.UserInfo2;

/** Result of the automatic login: on success the user is logged in, the account kept and the counters fetched. */
class LoginCallback extends AsyncHttpResponseHandler {
	private final PrivetixApplication app;
	private final String account;
	private final String password;

	LoginCallback(PrivetixApplication app, String account, String password) {
		this.app = app;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(byte[] response) {
		try {
			JSONObject result = new JSONObject(new String(response, "UTF-8"));
			// A refusal is logged with the server's msg and leaves the user fields as they were.
			if (result.optInt("stat") != 1) {
				Logger.warn("LoginCallback", "login refused: " + result.optString("msg"));
				PrivetixApplication.setUpdating(false);
				return;
			}
			UserInfo2 user = new UserInfo2();
			user.bid = result.optString("bid");
			PrivetixApplication.userInfo = user;
			PrivetixApplication.userName = account;
			PrivetixApplication.setUpdating(true);
			app.recordAccount(app, account, password);
			app.syncCookies(app, "videoportal.example");
			app.requestUserExtraInfo(app, account, user.bid, password);
		} catch (Exception e) {
			// Decoding and JSON errors go to onFailure, so they are only logged.
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn("LoginCallback", "login failed: " + error);
	}
}
