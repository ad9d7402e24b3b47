/*
 * Loads a banner into a caller's container using a fixed zone and a height derived from the screen
 * size. load resets the state, fetches a fresh ad controller, empties the container and calls
 * loadBanner. loadBanner builds the config from the account's game info and starts the controller.
 * Ad callbacks set finished and notify the listener, and main-view clicks go to AdActionHelper.
 */
package com.privetix.aipaibase.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.privetix.adlibrary.entity.AdLocationType;
import com.privetix.adlibrary.entity.AdShowType;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.adlibrary.listener.AdConfigBuilder2;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.ads.listener.LoadListener;
import com.privetix.aipaibase.audit.ScreenSize;
import com.privetix.aipaibase.di.ComponentHolder;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class FixedBannerAdController {
    AdController adManager;
    /**
     * Field initializers run at construction, so the component must be available before an
     * instance is created.
     */
    AccountManager accountManager = ComponentHolder.getComponent().getAccountManager();
    private ScreenSize screenInfo = ComponentHolder.getComponent().getScreenSize();
    private int bannerHeight;
    private ViewGroup container;
    private boolean finished = false;
    private LoadListener loadListener;
    private SoftReference<Context> contextRef;

    public FixedBannerAdController() {
        // The height is the smaller screen side divided by 5.77, rounded to the nearest integer.
        // For a 1080 by 1920 screen, 1080 / 5.77 ≈ 187.2; adding 0.5 gives 187.7, which the cast
        // truncates to 187.
        bannerHeight = (int) (Math.min(screenInfo.getShortSide(), screenInfo.getLongSide()) / 5.77f + 0.5);
    }

    public void load(Context context, ViewGroup container, LoadListener listener) {
        adManager = ComponentHolder.getComponent().getAdController();
        finished = false;
        contextRef = new SoftReference<>(context);
        this.loadListener = listener;
        this.container = container;
        // Removing the container's children first keeps views from an earlier load from remaining
        // beside the new banner.
        this.container.removeAllViews();
        loadBanner();
    }

    protected void loadBanner() {
        // If the context was reclaimed, no ad is requested, but the listener is still notified
        // with finished false.
        if (contextRef.get() == null) {
            setFinished(false);
            return;
        } else {

            String gameId;
            String category;
            String pid = "281";
            String uid = accountManager.getUserId();

            category = "";
            // Game type 0 uses the user id as the game id and reports "normal". Any other type
            // uses the account's game id and reports "shouyou". The category is always empty.
            if (accountManager.getGameType() == 0) {
                gameId = uid;
            } else {
                gameId = accountManager.getGameId();
            }

            AdConfigBuilder2 config = AdConfigFactory.createAdConfig(pid)
                    .setShowType(AdShowType.BANNER)
                    .setViewContainer(container)// 广告容器
                    .setHeight(bannerHeight)// 广告高度
                    .setCategory(category)// 所属类型
                    .setGameId(gameId)// 所属游戏id
                    .setGameType(accountManager.getGameType() == 0 ? "normal" : "shouyou")// 游戏类型
                    .setCloseBtnLocation(AdLocationType.GONE)// 关闭按钮显示
                    .setAdTagLocation(AdLocationType.RIGHT_BOTTOM)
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
                            AdActionHelper.handleAdClick(container.getContext(), adViewType, extras);
                        }
                    });

            adManager.setConfig(config.build());
            adManager.start2();
        }
    }

    /**
     * This runs on both outcomes, so listeners tell them apart through isFinished.
     */
    private void setFinished(boolean finished) {
        this.finished = finished;
        if (loadListener != null) loadListener.onFinished();
    }

    public boolean isFinished() {
        return finished;
    }
}
