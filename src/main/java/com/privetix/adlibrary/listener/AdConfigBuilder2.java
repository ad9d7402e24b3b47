/*
 * Fluent builder for AdConfig. Each setter returns a builder so calls can chain, and build
 * produces the configuration.
 */
package com.privetix.adlibrary.listener;

import android.view.ViewGroup;

import com.privetix.adlibrary.entity.AdLocationType;
import com.privetix.adlibrary.entity.AdShowType;

public interface AdConfigBuilder2 {
    AdConfig build();

    AdConfigBuilder2 setGameId(String gameId);

    AdConfigBuilder2 setCategory(String category);

    AdConfigBuilder2 setZoneId(String zoneId);

    AdConfigBuilder2 setVideoTotalTime(int totalTime);

    AdConfigBuilder2 setVip(int vip);

    AdConfigBuilder2 setLogin(boolean login);

    /**
     * When on, the views apply show-limit checks and record a verify after display.
     */
    AdConfigBuilder2 setVerifyCountRule(boolean verifyCountRule);

    AdConfigBuilder2 setIntervalTime(int intervalTime);

    AdConfigBuilder2 setGameType(String gameType);

    AdConfigBuilder2 setShowAll(String showAll);

    AdConfigBuilder2 setShowType(AdShowType showType);

    /**
     * BannerAdView2 hides this container with GONE when its close button is pressed.
     */
    AdConfigBuilder2 setViewContainer(ViewGroup container);

    AdConfigBuilder2 setAdListener(AdListener adListener);

    AdConfigBuilder2 setAdTagLocation(AdLocationType adTagLocation);

    AdConfigBuilder2 setCloseBtnLocation(AdLocationType closeBtnLocation);

    /**
     * A height of 0 makes VideoAdView fill the parent's height.
     */
    AdConfigBuilder2 setHeight(int height);

}
