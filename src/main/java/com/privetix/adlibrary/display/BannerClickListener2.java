/*
 * Click handler for the banner image. It forwards each click to the BannerImageListener's
 * onAdClick, so the click is routed with the banner data of that listener's view.
 */
package com.privetix.adlibrary.display;

import android.view.View;

final class BannerClickListener2 implements View.OnClickListener {
    private final BannerImageListener imageListener;

    private BannerClickListener2(BannerImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public static View.OnClickListener create(BannerImageListener imageListener) {
        return new BannerClickListener2(imageListener);
    }

    @Override
    public void onClick(View v) {
        this.imageListener.onAdClick(v);
    }
}
