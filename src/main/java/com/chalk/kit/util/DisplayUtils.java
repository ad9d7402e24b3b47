package com.chalk.kit.util;

import android.app.Activity;

/** Sizes of the screen's system parts. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The status bar's height in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
