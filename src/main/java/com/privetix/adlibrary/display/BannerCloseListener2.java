/*
 * Click handler for the close button. It forwards each click to BannerAdView2.onCloseClick, which
 * hides the ad container and reports the close.
 */
package com.privetix.adlibrary.display;

import android.view.View;

final class BannerCloseListener2 implements View.OnClickListener {
    private final BannerAdView2 banner;

    private BannerCloseListener2(BannerAdView2 banner) {
        this.banner = banner;
    }

    public static View.OnClickListener create(BannerAdView2 banner) {
        return new BannerCloseListener2(banner);
    }

    @Override
    public void onClick(View v) {
        this.banner.onCloseClick(v);
    }
}
