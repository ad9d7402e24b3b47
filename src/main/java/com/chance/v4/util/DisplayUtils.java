/*
 * Converts dp to screen pixels by the display's density.
 */
package com.chance.v4.util;

import android.content.Context;

/** Screen-unit conversions. */
public final class DisplayUtils {
	private DisplayUtils() {
	}

	public static int dip2px(Context context, float dp) {
		// The 0.5 rounds: 3dp at density 1.5 is 4.5, cast to 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
