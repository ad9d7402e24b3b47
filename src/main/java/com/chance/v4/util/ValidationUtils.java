/*
 * Tests text against Android's email pattern; null fails.
 */
package com.chance.v4.util;

import android.util.Patterns;

public class ValidationUtils {

	public static boolean isEmail(String s) {
		return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}
}
