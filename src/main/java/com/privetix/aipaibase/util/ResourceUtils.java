package com.privetix.aipaibase.util;

import android.content.Context;

/** Finds the app's drawables by name. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The id of the drawable with this name, 0 if the app has none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
