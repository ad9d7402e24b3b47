package com.privetix.adlibrary.core;

import android.content.Context;

import java.io.File;

/**
 * Ad images kept on the device, one file per image URL, so that a splash can show at once.
 */
public class ImageCache {
    public static File getCacheFile(Context context, String url) {
        return new File(new File(context.getCacheDir(), "ad_images"), Integer.toHexString(String.valueOf(url).hashCode()));
    }
}
