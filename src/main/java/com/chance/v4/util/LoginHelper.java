package com.chance.v4.util;

import android.content.Context;

import com.chance.v4.net.HttpClient2;

/** Steps around a login. */
public final class LoginHelper {
	private LoginHelper() {
	}

	/** Drops the cookies of an earlier login, so that those the login's answer sets tell how it went. */
	public static void beforeLogin(Context context) {
		HttpClient2.clearCookies();
	}
}
