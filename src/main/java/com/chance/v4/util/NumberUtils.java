package com.chance.v4.util;

/** Numbers read from text. */
public final class NumberUtils {
	private NumberUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The number, or 0 when the text is none. */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
