/*
 * Drives a splash ad with a skip countdown. bindContainer finds the ad container and CountDownView
 * in the given root and fetches the ad controller, so it must run before loadSplashAd, which
 * builds a zone "278" config and starts loading. Errors, closes, skip taps, the countdown
 * finishing and clicks whose linkType is not 1 each call dismissAd. dismissAd notifies the
 * registered SplashAdListener and then clears it. pauseAd, resumeAd and destroyAd forward to the
 * controller when it exists.
 */
package com.privetix.xifenapp.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.adlibrary.listener.AdConfig;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.adlibrary.entity.AdLocationType;
import com.privetix.adlibrary.entity.AdShowType;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.aipaibase.ads.AdActionHelper;
import com.privetix.aipaibase.ads.AdConfigFactory;
import com.privetix.aipaibase.ads.DefaultAdListener;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.UserSession;
import com.privetix.xifenapp.di.AppComponent;

import org.json.JSONObject;

public class SplashAdController {
    private ViewGroup rootView;
    private ViewGroup adContainer;
    private CountDownView skipCountDown;
    private Context context;
    private SplashAdListener listener;
    AdController adLoader;

    public SplashAdController(Context context) {
        this.context = context;
    }

    public void bindContainer(ViewGroup viewGroup) {
        rootView = viewGroup;
        // The bound view must contain R.id.rl_ad_container and R.id.countDownView. If
        // countDownView is absent, findViewById returns null and setOnClickListener throws
        // NullPointerException.
        adContainer = (ViewGroup) rootView.findViewById(R.id.rl_ad_container);
        skipCountDown = (CountDownView) rootView.findViewById(R.id.countDownView);
        skipCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClick(v);
            }
        });
        adLoader = AppComponent.getInstance().getAdController();
    }


    private void onSkipClick(View v) {
        dismissAd();
    }

    public void loadSplashAd() {
        DefaultAdListener mAdListener = new DefaultAdListener() {
            @Override
            public void onAdEvent(AdType adType, AdViewType adViewType, JSONObject extraData) {
                // A linkType other than 1, including a missing key, which optInt reads as 0,
                // cancels the countdown and dismisses. Every event, even with null extraData,
                // still reaches AdActionHelper.
                if (extraData != null) {
                    if (extraData.optInt("linkType") != 1) {
                        Log.e("AbsAdListener", "onAdClick");
                        skipCountDown.cancel();
                        dismissAd();
                    }
                }
                AdActionHelper.handleAdClick(context, adViewType, extraData);
            }

            @Override
            public void onAdReady(AdType adType, AdController adController) {
                super.onAdReady(adType, adController);
                Log.e("AbsAdListener", "onAdReady");
            }

            @Override
            public void onAdError(AdType adType, String message) {
                super.onAdError(adType, message);
                Log.e("AbsAdListener", "onAdFail" + message);
                dismissAd();
            }

            @Override
            public void onAdClosed(AdType adType) {
                super.onAdClosed(adType);
                Log.e("AbsAdListener", "onAdClose");
                dismissAd();
            }

            @Override
            public void onAdShown(AdType adType) {
                super.onAdShown(adType);
                // The countdown starts only if setAdListener2 was called before the ad is shown.
                // Otherwise the ad shows with no timer, and later dismissAd calls do nothing.
                if (listener != null) {
                    listener.onAdShown();
                    skipCountDown.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {

                        @Override
                        public void onTick() {

                        }

                        @Override
                        public void onFinish() {
                            dismissAd();
                        }
                    });
                    skipCountDown.start();
                }
            }
        };
        String defaultGameId = UserSession.getInstance().getDefaultGameId();
        // Game type 0 selects the default game id and the label "normal"; any other type uses the
        // session game id with "shouyou".
        String gameId = UserSession.getInstance().getGameType() != 0 ? UserSession.getInstance().getGameId() : defaultGameId;

        AdConfig adConfig = AdConfigFactory.createAdConfig("278")
                .setZoneId("278")
                .setViewContainer(adContainer)
                .setShowType(AdShowType.SPLASH)
                .setGameType(UserSession.getInstance().getGameType() == 0 ? "normal" : "shouyou")
                .setGameId(gameId)
                .setVerifyCountRule(true)
                .setIntervalTime(5000)
                .setCloseBtnLocation(AdLocationType.LEFT_TOP)
                .setAdTagLocation(AdLocationType.GONE)
                .setAdListener(mAdListener)
                .build();
        adLoader.setConfig(adConfig);
        adLoader.start2();
    }

    public void setAdListener2(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing listener turns later calls into no-ops, so onAdDismissed fires at most once per
     * setAdListener2, even when skip, error, close and the countdown finish all arrive.
     */
    public void dismissAd() {
        if (listener != null) {
            listener.onAdDismissed();
            listener = null;
        }
    }

    /**
     * adLoader is null until bindContainer runs, so pauseAd, resumeAd and destroyAd do nothing
     * before binding.
     */
    public void pauseAd() {
        if (this.adLoader != null) {
            this.adLoader.pause();
        }
    }

    public void resumeAd() {
        if (this.adLoader != null) {
            this.adLoader.resume();
        }
    }


    public void destroyAd() {
        if (this.adLoader != null) {
            this.adLoader.destroy();
        }

    }

    public interface SplashAdListener {
        void onAdDismissed();

        void onAdShown();
    }

}
