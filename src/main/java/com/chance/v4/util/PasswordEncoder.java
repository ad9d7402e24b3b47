package com.chance.v4.util;

/** The password as the login sends it: its MD5, in lower-case hex. */
public class PasswordEncoder {

	public static String encode(byte[] password) {
		return Md5Utils.md5(password);
	}
}
