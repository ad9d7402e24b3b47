package com.privetix.base.tools.imageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Result of one image load; view is the view the image was loaded for, or null.
 */
public interface ImageLoadCallback {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingFailed(String imageUri, View view, String failReason);
}
