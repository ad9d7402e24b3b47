package com.chance.v4.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Subtitle text as the subtitle files carry it: URL-encoded UTF-8. */
public final class TextDecoder {
	private TextDecoder() {
	}

	public static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return text;
		}
	}
}
