/*
 * Read-only settings for one ad placement that the views consult: the zone id for reports, the
 * size, the verify rule, the container, the listener, and where the tag and close button sit.
 */
package com.privetix.adlibrary.listener;

import android.animation.Animator;
import android.view.ViewGroup;

import com.privetix.adlibrary.entity.AdLocationType;
import com.privetix.adlibrary.entity.AdShowType;

public interface AdConfig {
    String getGameId();

    String getCategory();

    String getZoneId();
    
    /**
     * VideoAdView treats 0 as fill the parent.
     */
    int getWidth();

    int getHeight();

    int getVideoTotalTime();

    int getVip();

    boolean isLogin();

    boolean isVerifyCountRule();

    int getIntervalTime();

    String getGameType();

    String getShowAll();

    boolean isArrayAd();

    AdShowType getShowType();

    ViewGroup getViewContainer();

    AdListener getAdListener();

    AdLocationType getAdTagLocation();

    AdLocationType getCloseBtnLocation();

    boolean isUseCache();

    Animator getAnimator();
}
