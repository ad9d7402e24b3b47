package com.chance.v4.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The password as the login sends it: its MD5, in lower-case hex. */
public class PasswordEncoder {

	public static String encode(byte[] password) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(password)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
