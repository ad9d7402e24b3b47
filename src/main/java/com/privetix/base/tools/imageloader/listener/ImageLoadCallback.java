package com.privetix.base.tools.imageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/** Told how loading an image goes: started, done with its bitmap, or failed with the reason. */
public interface ImageLoadCallback {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

    void onLoadingFailed(String imageUri, View view, String reason);
}
