package com.chance.v4.util;

import android.util.Patterns;

/** Checks the form of an account name. */
public final class AccountValidator {
	private AccountValidator() {
	}

	public static boolean isEmail(String account) {
		return account != null && Patterns.EMAIL_ADDRESS.matcher(account).matches();
	}
}
