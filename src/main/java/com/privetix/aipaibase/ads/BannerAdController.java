/*
 * Loads a banner ad into a caller's container through the shared ad controller. A public load call
 * stores the listener, the container and a soft reference to the context. The private loadBanner
 * then builds the config from the zone id, height, account game info and banner mode, and starts
 * the controller. Ad callbacks record success or failure in finished and notify the listener, and
 * main-view clicks go to AdActionHelper.
 */
package com.privetix.aipaibase.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privetix.adlibrary.entity.AdLocationType;
import com.privetix.adlibrary.entity.AdShowType;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.adlibrary.listener.AdConfigBuilder2;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.ads.listener.LoadListener;
import com.privetix.aipaibase.di.ComponentHolder;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class BannerAdController {
    /**
     * The mode decides where the ad tag sits: MODE_PRIMARY hides it, and any other value puts it
     * at the bottom right.
     */
    public static int MODE_PRIMARY = 1;
    public static int MODE_SECONDARY = 2;

    private AccountManager accountManager;
    private AdController adManager;
    private ViewGroup container;
    private SoftReference<Context> contextRef;
    private boolean finished = false;
    private LoadListener loadListener;
    /**
     * This is the default zone. The three-argument constructor or a non-empty zone passed to
     * loadBannerWithZone replaces it, and the replacement stays in effect for later loads.
     */
    private String zoneId = "279";
    private int height;
    private int bannerMode;


    public BannerAdController(int mode) {
        height = ComponentHolder.getComponent().getScreenSize().getShortSide() * 0;
        bannerMode = mode;
        initManagers();
    }

    public BannerAdController(int height, String pid, int mode) {
        this.height = height;
        this.zoneId = pid;
        bannerMode = mode;
        initManagers();
    }

    private void initManagers() {
        adManager = ComponentHolder.getComponent().getAdController();
        accountManager = ComponentHolder.getComponent().getAccountManager();
    }

    /*banner管理*/
    public void loadBanner(Context context, ViewGroup container, LoadListener listener) {
        this.loadListener = listener;
        this.container = container;
        this.finished = false;
        // A soft reference lets the context be reclaimed under memory pressure, so loadBanner
        // checks it before building the config.
        this.contextRef = new SoftReference<>(context);
        loadBanner();
    }

    public void loadBannerWithZone(Context context, ViewGroup container, String zoneid, LoadListener listener) {
        // A null or empty zone keeps the current zoneId instead of clearing it.
        if (!TextUtils.isEmpty(zoneid))
            this.zoneId = zoneid;
        loadBanner(context, container, listener);
    }

    /**
     * This must run after contextRef is set, which the public loadBanner does first. If the
     * context was reclaimed, no ad is requested, but the listener is still notified with finished
     * left false.
     */
    private void loadBanner() {
        if (contextRef.get() == null) {
            setFinished(false);
            return;
        } else {

            String gameId;
            String pid = zoneId;
            String uid = accountManager.getUserId();

            // Game type 0 uses the user id as the game id and reports "normal". Any other type
            // uses the account's game id and reports "shouyou".
            if (accountManager.getGameType() == 0) {
                gameId = uid;
            } else {
                gameId = accountManager.getGameId();
            }

            AdConfigBuilder2 config = AdConfigFactory.createAdConfig(pid)
                    .setShowType(AdShowType.BANNER)
                    .setViewContainer(container)
                    .setHeight(height)
                    .setGameType(accountManager.getGameType() == 0 ? "normal" : "shouyou")
                    .setGameId(gameId).setCloseBtnLocation(AdLocationType.GONE)
                    .setAdListener(new DefaultAdListener() {
                        @Override
                        public void onAdShown(AdType adType) {
                            super.onAdShown(adType);
                            setFinished(true);
                        }

                        @Override
                        public void onAdError(AdType adType, String remark) {
                            super.onAdError(adType, remark);
                            setFinished(false);
                        }

                        @Override
                        public void onAdEvent(AdType adType, AdViewType adViewType, JSONObject extras) {
                            // Clicks use the container's context rather than the soft-referenced
                            // one, so a click still has a context after the reference is cleared.
                            AdActionHelper.handleAdClick(container.getContext(), adViewType, extras);
                        }
                    });
            if (bannerMode == MODE_PRIMARY)
                config.setAdTagLocation(AdLocationType.GONE);
            else
                config.setAdTagLocation(AdLocationType.RIGHT_BOTTOM);
            adManager.setConfig(config.build());
            adManager.start2();
        }
    }

    /**
     * The listener is told on both success and failure, so it must read isFinished to tell which
     * happened.
     */
    private void setFinished(boolean finished) {
        this.finished = finished;
        if (loadListener != null) loadListener.onFinished();
    }

    public boolean isFinished() {
        return finished;
    }
}
