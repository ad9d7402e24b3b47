/*
 * Fluent builder for AdConfig: the constructor creates one config with defaults, each setter
 * writes one field into it and returns this for chaining, and build() hands back that same object.
 * Because the instance is shared rather than copied, setters called after build() still change the
 * config already returned.
 */
package com.privetix.adlibrary.entity;

import android.animation.Animator;
import android.view.ViewGroup;

import com.privetix.adlibrary.listener.AdConfigBuilder2;
import com.privetix.adlibrary.listener.AdListener;

// 广告配置构造类
public class AdConfigBuilder implements AdConfigBuilder2 {

    /**
     * The one config every setter mutates; build() returns this exact reference.
     */
    private final AdConfig adConfig;

    public AdConfigBuilder() {
        adConfig = new AdConfig();
        // Defaults applied before any setter runs, so a caller who sets nothing still gets a close
        // button at RIGHT_TOP and an ad tag at LEFT_BOTTOM.
        adConfig.closeBtnLocation = AdLocationType.RIGHT_TOP;
        adConfig.adTagLocation = AdLocationType.LEFT_BOTTOM;
        // 5 * 1000 = 5000 ms, the polling interval used unless setIntervalTime replaces it.
        adConfig.intervalTime = 5 * 1000; // 默认5秒
    }

    @Override
    public AdConfigBuilder2 setZoneId(String zoneId) {
        adConfig.zoneId = zoneId;
        return this;
    }

    public AdConfigBuilder2 setYoudaoZoneId(String youdaoZoneId) {
        adConfig.youdaoZoneId = youdaoZoneId;
        return this;
    }

    public AdConfigBuilder2 setBaiduZoneId(String baiduZoneId) {
        adConfig.baiduZoneId = baiduZoneId;
        return this;
    }

    @Override
    public AdConfigBuilder2 setVip(int vip) {
        adConfig.vip = vip;
        return this;
    }

    @Override
    public AdConfigBuilder2 setGameId(String gameId) {
        adConfig.gameId = gameId;
        return this;
    }

    @Override
    public AdConfigBuilder2 setGameType(String gameType) {
        adConfig.gameType = gameType;
        return this;
    }

    public AdConfigBuilder2 setArrayAd(boolean isArrayAd) {
        adConfig.isArrayAd = isArrayAd;
        return this;
    }

    @Override
    public AdConfigBuilder2 setViewContainer(ViewGroup viewContainer) {
        adConfig.viewContainer = viewContainer;
        return this;
    }

    @Override
    public AdConfigBuilder2 setCloseBtnLocation(AdLocationType adLocationType) {
        adConfig.closeBtnLocation = adLocationType;
        return this;
    }

    @Override
    public AdConfigBuilder2 setAdTagLocation(AdLocationType adLocationType) {
        adConfig.adTagLocation = adLocationType;
        return this;
    }

    @Override
    public AdConfigBuilder2 setAdListener(AdListener adListener) {
        adConfig.adListener = adListener;
        return this;
    }

    @Override
    public AdConfigBuilder2 setShowType(AdShowType showType) {
        adConfig.showType = showType;
        return this;
    }

    @Override
    public AdConfigBuilder2 setCategory(String category) {
        adConfig.category = category;
        return this;
    }

    @Override
    public AdConfigBuilder2 setShowAll(String showAll) {
        adConfig.showAll = showAll;
        return this;
    }

    @Override
    public AdConfigBuilder2 setLogin(boolean login) {
        adConfig.isLogin = login;
        return this;
    }

    @Override
    public AdConfigBuilder2 setIntervalTime(int intervalTime) {
        // Stored without checks, so 0 or a negative value replaces the 5000 default as given.
        adConfig.intervalTime = intervalTime;
        return this;
    }

    public AdConfigBuilder2 setUseCache(boolean isUseCache) {
        adConfig.isUseCache = isUseCache;
        return this;
    }

    @Override
    public AdConfigBuilder2 setVerifyCountRule(boolean isVerifyCount) {
        adConfig.isVerifyCountRule = isVerifyCount;
        return this;
    }

    public AdConfigBuilder2 setTodayShowMaxCount(int maxCount) {
        // Stored into the field AdConfig exposes as getTodayShowMaxCount.
        adConfig.maxCount = maxCount;
        return this;
    }

    @Override
    public AdConfigBuilder2 setVideoTotalTime(int time) {
        adConfig.videoTotalTime = time;
        return this;
    }

    public AdConfigBuilder2 setWidth(int width) {
        adConfig.width = width;
        return this;
    }

    @Override
    public AdConfigBuilder2 setHeight(int height) {
        adConfig.height = height;
        return this;
    }

    public AdConfigBuilder2 setAnimator(Animator animator) {
        adConfig.animator = animator;
        return this;
    }

    @Override
    public com.privetix.adlibrary.listener.AdConfig build() {
        // Returns the live config, typed as the interface; calling build() twice yields the same
        // object.
        return adConfig;
    }
}
