/*
 * Converts dp to pixels by the screen's density, rounded: at density 1.5, 3 dp gives 4.5, so 5.
 * dip2px is the same call with its arguments swapped.
 */
package com.chalk.kit.util;

import android.content.Context;

/** dp to pixels. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(dp, context);
    }
}
