package com.privetix.adlibrary.listener;

import com.privetix.adlibrary.entity.AdType;

/**
 * Two onAdReady forms are provided; the second also hands over a controller for the ad.
 */
public interface AdListener extends AdEventListener {
    void onAdReady(AdType adType);

    void onAdReady(AdType adType, AdController controller);

    void onAdError(AdType adType, String errorMsg);

    void onAdClosed(AdType adType);
}
