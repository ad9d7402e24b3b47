package com.privetix.adlibrary.listener;

import com.privetix.adlibrary.entity.AdType;

/**
 * Told when an ad is ready (with a controller to show it), fails, is shown and is closed.
 */
public interface AdListener extends AdEventListener {
    void onAdReady(AdType adType, AdController controller);

    void onAdError(AdType adType, String errorMsg);

    void onAdShown(AdType adType);

    void onAdClosed(AdType adType);
}
