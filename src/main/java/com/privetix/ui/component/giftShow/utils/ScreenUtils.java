/*
 * Converts between dp and pixels by the display density, and reads screen sizes in pixels.
 */
package com.privetix.ui.component.giftShow.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes and unit changes. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dip2px(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which rounds to 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The height of the activity's display in pixels. */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int pxToDp(Context context, int px) {
        // This is float division, so 5 px at density 2 gives 2.5, which rounds to 3 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
