/*
 * Gives the ad controllers a base listener. onAdReady makes the controller visible and onAdError
 * logs the remark, while the other callbacks do nothing. Subclasses override only the callbacks
 * they need, calling super to keep this behavior.
 */
package com.privetix.aipaibase.ads;

import com.privetix.adlibrary.listener.AdController;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.adlibrary.listener.AdListener;
import com.privetix.base.log.AdLogger;

import org.json.JSONObject;

public class DefaultAdListener implements AdListener {
    @Override
    public void onAdClosed(AdType adType) {

    }

    @Override
    public void onAdError(AdType adType, String remark) {
        AdLogger.log(remark);
    }

    @Override
    public void onAdShown(AdType adType) {

    }

    @Override
    public void onAdReady(AdType adType, AdController adController) {
        adController.setVisible(true);
    }

    @Override
    public void onAdEvent(AdType adType, AdViewType adViewType, JSONObject extras) {

    }
}
