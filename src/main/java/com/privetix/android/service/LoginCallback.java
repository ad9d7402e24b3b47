/*
 * Handles the automatic-login response. A UTF-8 JSON body with stat 1 builds a fresh UserInfo2
 * from its bid and the account and stores it in the application. The credentials are then saved,
 * cookies synced for the site and the user's extra counters requested. Any other stat, or an
 * unreadable body, is only logged and leaves the application state as it was.
 */
package com.privetix.android.service;

import org.json.JSONObject;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo2;

/** Answer to LoginService's automatic login: the user is logged in again, the account kept, the counters fetched. */
class LoginCallback extends AsyncHttpResponseHandler {
	private final LoginService service;
	/**
	 * Kept so the credentials are saved only after the server accepts them.
	 */
	private final String account;
	private final String password;

	LoginCallback(LoginService service, String account, String password) {
		this.service = service;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(byte[] response) {
		JSONObject result;
		try {
			result = new JSONObject(new String(response, "UTF-8"));
		} catch (Exception e) {
			onFailure(e);
			return;
		}
		// optInt returns 0 for a missing or non-numeric stat, so such a body counts as a refusal.
		if (result.optInt("stat") != 1) {
			Logger.warn(service.tag, "login refused: " + result.optString("msg"));
			return;
		}
		UserInfo2 user = new UserInfo2();
		user.bid = result.optString("bid");
		user.nickname = account;
		PrivetixApplication.userInfo = user;
		PrivetixApplication.userName = account;
		PrivetixApplication.setUpdating(true);
		service.recordAccountToSharedPrefs(service, account, password);
		service.syncCookies(service, "http://m.videosite.example");
		service.requestUserExtraInfo(service, account, user.bid, password);
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn(service.tag, "login failed: " + error);
	}
}
