/*
 * Base image-load callback that ignores the load start, so subclasses such as BannerImageListener
 * handle only completion and failure.
 */
package com.privetix.adlibrary.listener;

import android.view.View;

import com.privetix.base.tools.imageloader.listener.ImageLoadCallback;

public abstract class ImageLoadListener implements ImageLoadCallback {

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
}
