package com.chance.v4.util;

import android.text.Html;

/** Subtitle text to show: its HTML entities and line breaks made plain. */
public final class TextConverter {
	private TextConverter() {
	}

	public static String convert(String text) {
		return Html.fromHtml(text).toString();
	}
}
