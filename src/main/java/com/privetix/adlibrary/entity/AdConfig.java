/*
 * Plain holder of ad settings: AdConfigBuilder fills its public fields and callers read them back
 * through the getters, most of which implement the listener AdConfig interface. Nothing here sets
 * defaults, so an AdConfig made with new directly has null locations and a zero interval, unlike
 * one from the builder.
 */
package com.privetix.adlibrary.entity;

import android.animation.Animator;
import android.view.ViewGroup;

import com.privetix.adlibrary.listener.AdListener;

// 广告配置类
public class AdConfig implements com.privetix.adlibrary.listener.AdConfig {

    public String zoneId;
    public String youdaoZoneId;
    public String baiduZoneId;

    public int vip;
    public String gameId;
    public String gameType;
    public String category;
    public String showAll;

    public boolean isArrayAd;
    public boolean isLogin;
    public ViewGroup viewContainer;
    public int width;
    public int height;
    /**
     * Holds milliseconds, per the getter's note; the builder presets 5000, but this field alone
     * starts at 0.
     */
    public int intervalTime;
    public AdLocationType closeBtnLocation;
    public AdLocationType adTagLocation;

    public AdListener adListener;
    public AdShowType showType;
    public boolean isUseCache;
    public boolean isVerifyCountRule;
    /**
     * Read back through getTodayShowMaxCount, so the field and getter names differ; zero unless
     * the builder sets it.
     */
    public int maxCount;
    public int videoTotalTime;
    public Animator animator;

    @Override
    public String getZoneId() {
        return zoneId;
    }

    public String getYoudaoZoneId() {
        return youdaoZoneId;
    }

    public String getBaiduZoneId() {
        return baiduZoneId;
    }

    @Override
    public int getVip() {
        return vip;
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public String getGameType() {
        return gameType;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getShowAll() {
        return showAll;
    }

    @Override
    public boolean isArrayAd() {
        return isArrayAd;
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    // 获取轮询时间(毫秒)
    @Override
    public int getIntervalTime() {
        return intervalTime;
    }

    @Override
    public AdLocationType getCloseBtnLocation() {
        return closeBtnLocation;
    }

    @Override
    public AdLocationType getAdTagLocation() {
        return adTagLocation;
    }

    @Override
    public boolean isUseCache() {
        return isUseCache;
    }

    @Override
    public boolean isVerifyCountRule() {
        return isVerifyCountRule;
    }

    public int getTodayShowMaxCount() {
        return maxCount;
    }

    @Override
    public int getVideoTotalTime() {
        return videoTotalTime;
    }

    @Override
    public Animator getAnimator() {
        return animator;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    @Override
    public AdShowType getShowType() {
        return showType;
    }
}
