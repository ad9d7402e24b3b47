/*
 * Receives the banner image load result for a BannerAdView2. A failure, or a null or recycled
 * bitmap, becomes onLoadFailed. Success fills the tag and the image, makes the image clickable and
 * calls notifyLoaded.
 */
package com.privetix.adlibrary.display;

import android.graphics.Bitmap;
import android.view.View;

import com.privetix.adlibrary.core.AdClickRouter;
import com.privetix.adlibrary.core.AdReporter;
import com.privetix.adlibrary.listener.ImageLoadListener;

class BannerImageListener extends ImageLoadListener {
    final BannerAdView2 adView;

    BannerImageListener(BannerAdView2 adView) {
        this.adView = adView;
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            adView.onLoadFailed("图片加载失败");
        } else {
            AdReporter.applyTag(adView.tagText, adView.bannerInfo.getSublabel(), adView.adConfig.getAdTagLocation());
            adView.adImage.setImageBitmap(bitmap);
            // The click handler is attached only after a usable bitmap is shown, so the image does
            // not route clicks through this listener before that.
            adView.adImage.setOnClickListener(BannerClickListener2.create(this));
            adView.notifyLoaded();
        }
    }

    final void onAdClick(View v) {
        AdClickRouter.handleClick(adView.context, adView.bannerInfo, adView.adConfig.getZoneId(), adView.adConfig.getAdListener());
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        adView.onLoadFailed(failReason);
    }

}
