package com.chance.v4.util;

import android.content.Context;

import org.apache.http.cookie.Cookie;

import java.util.List;

/** Keeps what the login answered and the session cookies it set, in the app's preferences. */
public class UserInfoStore {

	public static void save(Context context, String data, List<Cookie> cookies) {
		StringBuilder jar = new StringBuilder();
		for (Cookie c : cookies) {
			jar.append(c.getName()).append('=').append(c.getValue()).append("; ");
		}
		CommonUtils.putSharedString(context, "mvp_user_info", data);
		CommonUtils.putSharedString(context, "mvp_cookies", jar.toString());
		AppState.loginInfo = data;
	}
}
