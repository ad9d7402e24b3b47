/*
 * Plays a pre-roll video ad and tells the host player when to skip it. showVideoAd moves the state
 * forward and starts the shared ad controller, with this object as its listener. onAdReady and
 * onAdError then update the state. startPlay reads the state to show the ad at once, to wait for
 * readiness through a one-shot WaitCallback, or to skip. Skip, full-screen and back events reach
 * the host through PlaybackListener, and pauseAd, resumeAd and stopAd pass straight to the
 * controller.
 */
package com.privetix.aipaibase.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.privetix.adlibrary.entity.AdLocationType;
import com.privetix.adlibrary.entity.AdShowType;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.adlibrary.listener.AdConfig;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.video.navigation.LoginNavigator;
import com.privetix.base.log.AdLogger;
import com.privetix.base.clean.domain.session.UserSession;

import org.json.JSONObject;

public class VideoAdController extends DefaultAdListener {

    /**
     * startPlay registers this callback while the ad is still loading. onAdReady delivers onReady
     * and onAdError delivers onTimeout, and either one clears the callback so it fires at most
     * once.
     */
    public interface WaitCallback {
        void onReady();

        void onTimeout();
    }

    /**
     * These are the host's hooks; onSkip tells the player to continue without the ad.
     */
    public interface PlaybackListener {
        void onSkip();

        void onFullScreenChanged(boolean isFullScreen);

        void onBackChanged(boolean isBack);
    }

    /**
     * The state starts at 85. showVideoAd sets it to 84, onAdReady sets 83, and an error or a
     * failed canPlay sets 85 again. startPlay branches on these three values.
     */
    private int state = 85;
    private int videoTotalTime;
    private UserSession userInfo;
    private AccountManager accountManager;
    private AdController adPlayer;
    private WaitCallback waitCallback;
    private PlaybackListener playbackListener;
    private int height;
    private ViewGroup container;
    private Context context;

    /**
     * The controller, user session and account manager are fetched once here and reused for every
     * load.
     */
    public VideoAdController(ViewGroup container) {
        context = container.getContext();
        this.container = container;
        this.adPlayer = ComponentHolder.getComponent().getAdController();
        this.userInfo = ComponentHolder.getComponent().getUserSession();
        accountManager = ComponentHolder.getComponent().getAccountManager();
    }

    /**
     * vtt goes into the config as the video total time, and height becomes the ad view's height.
     */
    public void showVideoAd(int vtt, int height) {
        this.videoTotalTime = vtt;
        this.height = height;
        state = 84;
        loadVideoAd();
    }

    private void loadVideoAd() {
        if (!canPlay()) {
            state = 85;
            return;
        }
        String pid = "282",
                gameId, gameType, category;
        String uid = accountManager.getUserId();
        if (accountManager.getGameType() == 0) {
            gameType = "normal";
            category = gameType;
            gameId = uid;
        } else {
            gameType = "shouyou";
            category = gameType;
            gameId = accountManager.getGameId();
        }
        // The config names this object as its listener, so the overrides below receive the
        // controller's callbacks.
        AdConfig config = AdConfigFactory.createAdConfig(pid)
                .setShowType(AdShowType.VIDEO_FRONT)
                .setAdTagLocation(AdLocationType.GONE)
                .setCloseBtnLocation(AdLocationType.GONE)
                .setHeight(height)
                .setVerifyCountRule(true)
                .setVideoTotalTime(videoTotalTime)
                .setViewContainer(container)
                .setGameId(gameId)
                .setGameType(gameType)
                .setCategory(category)
                .setShowAll("1")
                .setAdListener(this)
                .build();
        adPlayer.setConfig(config);
        adPlayer.start2();
    }


    @Override
    public void onAdReady(AdType adType, AdController adController) {
        state = 83;
        if (waitCallback != null) {
            waitCallback.onReady();
            waitCallback = null;
        }
    }

    @Override
    public void onAdError(AdType adType, String remark) {
        super.onAdError(adType, remark);
        this.state = 85;
        if (waitCallback != null) {
            waitCallback.onTimeout();
            waitCallback = null;
        }
    }

    @Override
    public void onAdClosed(AdType adType) {
        super.onAdClosed(adType);
        skipPlayback();
    }

    @Override
    public void onAdShown(AdType adType) {
        if (!isAdReady()) {
            skipPlayback();//广告直接关闭
        }
    }

    @Override
    public void onAdEvent(AdType adType, AdViewType adViewType, JSONObject extras) {
        // Main-view clicks go to AdActionHelper. The full-screen and back events read
        // "isFullScreen" from extras, which defaults to false when extras or the key is missing.
        switch (adViewType) {
            case ID_AD_MAIN_VIEW:
                AdActionHelper.handleAdClick(context, adViewType, extras);
                break;
            case ID_VIDEO_FULL_SCREEN:
                if (playbackListener != null) {
                    boolean isFullScreen = extras != null ? extras.optBoolean("isFullScreen", false) : false;
                    playbackListener.onFullScreenChanged(isFullScreen);
                }
                break;
            case ID_VIDEO_BACK:
                if (playbackListener != null) {
                    boolean isFullScreen = extras != null ? extras.optBoolean("isFullScreen", false) : false;
                    playbackListener.onBackChanged(isFullScreen);
                }
                break;
            case ID_VIDEO_VIP_NO_AD:
                LoginNavigator.openUrl(context, "http://m.video-portal.example/mobile/home_action-webVip.html");
                break;
        }
    }

    public boolean isAdReady() {
        return adPlayer != null ? adPlayer.isPlaying() : false;
    }

    public int getState() {
        return state;
    }

    /**
     * 暂停广告
     */
    public void pauseAd() {
        if (adPlayer != null) {
            adPlayer.pause();
        }
    }

    /**
     * 恢复广告
     */
    public void resumeAd() {
        if (adPlayer != null) {
            adPlayer.resume();
        }
    }

    /**
     * 释放广告资源
     */
    public void stopAd() {
        if (adPlayer != null) {
            adPlayer.destroy();
        }
    }

    private boolean canPlay() {
        return true;
    }

    /**
     * showVideoAd must run before this; otherwise the state is still the initial 85 and the ad is
     * skipped.
     */
    public void startPlay() {

        AdLogger.log("startPlay");

        if (!canPlay()) {
            skipPlayback();
            return;
        }

        // A state of 85 skips, 83 shows the ad now, and 84 defers the decision to the wait
        // callback.
        if (getState() == 85) {
            AdLogger.log("不播放");
            skipPlayback();
        } else if (getState() == 83) {
            AdLogger.log("马上播放");
            if (adPlayer != null) {
                adPlayer.setVisible(true);
            }
        } else if (getState() == 84) {
            AdLogger.log("需要等待，并且设置超时限制");
            setWaitCallback(new WaitCallback() {
                @Override
                public void onReady() {
                    if (adPlayer != null) {
                        adPlayer.setVisible(true);
                    }
                }

                @Override
                public void onTimeout() {
                    skipPlayback();
                }
            });
        }
    }

    /**
     * With no playback listener set, the skip is dropped.
     */
    private void skipPlayback() {
        if (playbackListener != null)
            playbackListener.onSkip();
    }

    public void setWaitCallback(WaitCallback callback) {
        this.waitCallback = callback;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }
}
