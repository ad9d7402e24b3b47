package com.privetix.ui.component.giftShow.utils;

import android.content.Context;

/** Screen sizes and unit changes. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dip2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
