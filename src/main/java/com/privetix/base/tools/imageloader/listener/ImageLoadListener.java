package com.privetix.base.tools.imageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/** An ImageLoadCallback that ignores each step; override the steps of interest. */
public abstract class ImageLoadListener implements ImageLoadCallback {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String reason) {
    }
}
