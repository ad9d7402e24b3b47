/*
 * Events from the video ad controls, on top of generic ad events; VideoAdView forwards them as
 * notifyEvent calls.
 */
package com.privetix.adlibrary.listener;

/**
 *  视频广告事件
 */
public interface VideoAdListener extends AdEventListener {
    void onVipNoAd();

    void onBack(boolean isFullScreen);

    void onFullScreen(boolean isFullScreen);

    void onSoundChanged(boolean isMute);
}
