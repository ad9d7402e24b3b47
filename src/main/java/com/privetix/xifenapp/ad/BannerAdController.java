/*
 * Shows an ad for zone "283" in a RelativeLayout the caller supplies. showBannerAd reads the game
 * type and ids from the injected account manager, builds the config and starts the shared ad
 * controller with start2. Ad events are passed to AdActionHelper with the container's context.
 */
package com.privetix.xifenapp.ad;

import android.widget.RelativeLayout;

import com.privetix.adlibrary.listener.AdConfig;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.adlibrary.entity.AdLocationType;
import com.privetix.adlibrary.entity.AdShowType;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.ads.AdActionHelper;
import com.privetix.aipaibase.ads.AdConfigFactory;
import com.privetix.aipaibase.ads.DefaultAdListener;
import com.privetix.xifenapp.di.AppComponent;

import org.json.JSONObject;

public class BannerAdController {
    AdController adLoader;

    public void showBannerAd(final RelativeLayout container) {
        AccountManager account = AppComponent.getInstance().getAccountManager();
        String defaultGameId = account.getDefaultGameId();
        // A nonzero game type uses the account's game id and the label "normal"; type 0 falls back
        // to the default game id with "shouyou".
        String gameId = account.getGameType() != 0 ? account.getGameId() : defaultGameId;
        AdConfig config = AdConfigFactory.createAdConfig("283")
                .setViewContainer(container)
                .setShowType(AdShowType.SPLASH)
                .setGameType(account.getGameType() != 0 ? "normal" : "shouyou")
                .setGameId(gameId)
                .setVerifyCountRule(true)
                .setAdTagLocation(AdLocationType.GONE)
                .setCloseBtnLocation(AdLocationType.GONE)
                .setIntervalTime(5000)
                .setAdListener(new DefaultAdListener() {
                    @Override
                    public void onAdEvent(AdType adType, AdViewType adViewType, JSONObject extraData) {
                        AdActionHelper.handleAdClick(container.getContext(), adViewType, extraData);
                    }
                })
                .build();
        // The controller is fetched from AppComponent on each call and kept in adLoader. setConfig
        // comes before start2 so that the start uses this config.
        this.adLoader = AppComponent.getInstance().getAdController();
        this.adLoader.setConfig(config);
        this.adLoader.start2();
    }
}
