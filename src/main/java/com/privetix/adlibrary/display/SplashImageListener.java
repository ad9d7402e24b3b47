/*
 * Image-loading callback for SplashAdView. On a usable bitmap it hides the other container in the
 * layout, shows the image with its tag and click handler, and marks the splash loaded. On a null,
 * recycled or failed image it reports the failure instead. In all cases it then starts an AdLoader
 * request with the splash's request parameters and no callback.
 */
package com.privetix.adlibrary.display;

import android.graphics.Bitmap;
import android.view.View;

import com.privetix.adlibrary.core.AdClickRouter;
import com.privetix.adlibrary.core.AdLoader;
import com.privetix.adlibrary.core.AdReporter;
import com.privetix.adlibrary.listener.ImageLoadListener;

class SplashImageListener extends ImageLoadListener {
    final SplashAdView splashView;

    SplashImageListener(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && !loadedImage.isRecycled()) {
            splashView.baiduContainer.setVisibility(View.GONE);
            splashView.imageView.setVisibility(View.VISIBLE);
            splashView.imageView.setImageBitmap(loadedImage);
            splashView.imageView.setOnClickListener(this::onAdClick);
            // 加载角标
            AdReporter.applyTag(splashView.tagView, splashView.splashBanner.getSublabel(),
                    splashView.adConfig.getAdTagLocation());
            splashView.notifyLoaded();
        } else {
            splashView.onLoadFailed("加载失败");
        }
        // Runs after both a good and a bad bitmap, the same as the follow-up request in
        // SplashAdView.onDataLoaded.
        AdLoader.load(splashView.context, splashView.requestParams, null);
    }

    /**
     * Routes the click for the banner that was parsed, with the zone id and listener from the
     * config.
     */
    final void onAdClick(View view) {
        AdClickRouter.handleClick(splashView.context, splashView.splashBanner, splashView.adConfig.getZoneId(),
                splashView.adConfig.getAdListener());
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failMsg) {
        splashView.onLoadFailed(failMsg);
        AdLoader.load(splashView.context, splashView.requestParams, null);
    }
}
