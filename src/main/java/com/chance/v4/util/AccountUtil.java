package com.chance.v4.util;

import android.content.Context;

/** The account the user signed in with on this device. */
public final class AccountUtil {
	private AccountUtil() {
	}

	public static String getAccountName(Context context) {
		return context.getSharedPreferences(context.getPackageName(), 0).getString("signin_bind_account", "");
	}
}
