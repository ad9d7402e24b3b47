/*
 * Plays a video ad through a FrontAdController inside the content view. onDataLoaded validates the
 * JSON response and applies the show limit when the config asks for it. It then creates or
 * refreshes the player, wires its countdown and control callbacks to this view's close and event
 * notifications, and signals loaded. Visibility changes start or pause the player. Full-screen and
 * size requests resize the content view; if they arrive before a player exists, they are held as
 * pending. The screen size read in initViews caps the video size.
 */
package com.privetix.adlibrary.display;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privetix.adlibrary.R;
import com.privetix.adlibrary.core.AdReporter;
import com.privetix.adlibrary.entity.AdPlayVideoBeforeInfo;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.adlibrary.entity.VideoSize;
import com.privetix.adlibrary.front.FrontAdController;
import com.privetix.adlibrary.listener.VideoAdListener;
import com.privetix.adlibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdView extends AdView {
    /**
     * Created on the first accepted data load and reused afterwards through refresh. It is null
     * until then, which the lifecycle methods check.
     */
    private FrontAdController player;
    private AdPlayVideoBeforeInfo videoInfo;

    private boolean fullScreen;
    private boolean landscape;
    /**
     * Set when onVisibilityChangedExtra runs before a player exists. setVisible replays the stored
     * fullScreen and landscape values once the view is loaded and shown.
     */
    private boolean pendingLayout;
    private int screenHeight;
    private int screenWidth;

    @Override
    int getLayoutId() {
        return R.layout.view_video_ad;
    };

    @Override
    void initViews() {
        // Screen pixels are read once here and later used as the maximum video size.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void pause() {
        // Playback is forwarded only while visible, so a lifecycle resume does not restart a
        // hidden ad.
        if (player != null && visible) {
            player.onPause();
        }
    }

    @Override
    public void resume() {
        if (player != null && visible) {
            player.onResume();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Player handling runs before the base call. Showing a loaded ad first applies any pending
        // layout and then starts playback; hiding pauses playback.
        if (visible) {
            if (loaded) {
                if (pendingLayout) {
                    onVisibilityChangedExtra(fullScreen, landscape);
                }

                if (player != null) {
                    player.start();
                }
            }
        } else {
            if (player != null) {
                player.onPause();
            }
        }
        super.setVisible(visible);
    }

    @Override
    public void destroy() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onVisibilityChangedExtra(boolean fullScreen, boolean landscape) {
        this.fullScreen = fullScreen;
        this.landscape = landscape;

        if (player != null) {
            // reset
            pendingLayout = false;

            ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
            // Full screen fills the parent. Otherwise the configured size is used, where 0 means
            // fill the parent: width 0 and height 300 give MATCH_PARENT (-1) by 300.
            if (fullScreen) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = adConfig.getHeight() != 0 ? adConfig.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = adConfig.getWidth() != 0 ? adConfig.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
            }
            getContentView().setLayoutParams(lp);
            player.setFullScreen(fullScreen, landscape);
        }  else {
            // player is not ready just set pending
            pendingLayout = true;
        }
    }

    @Override
    public void onDataLoaded(String json) {
        videoInfo = GsonUtils.fromJson(json, new TypeToken<AdPlayVideoBeforeInfo>() {
        });
        // Only a response with code 0 and a non-empty data list is accepted; anything else fails
        // the load.
        if (videoInfo != null && videoInfo.getCode() == 0
                && videoInfo.getData() != null
                && videoInfo.getData().size() > 0) {
            // With the verify rule off, the show limit is never checked; with it on, resetState
            // decides.
            boolean isAllowed = !adConfig.isVerifyCountRule() || resetState();

            if (isAllowed) {
                final VideoSize videoSize = new VideoSize();
                // The configured size is the minimum and the screen is the maximum. For example, a
                // 640 by 0 config on a 1080 by 1920 screen gives a minimum of 640 by -1 and a
                // maximum of 1080 by 1920.
                videoSize.minW = adConfig.getWidth() != 0 ? adConfig.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
                videoSize.minH = adConfig.getHeight() != 0 ? adConfig.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
                videoSize.maxW = screenWidth;
                videoSize.maxH = screenHeight;

                if (player == null) {
                    player = new FrontAdController((FrameLayout) getContentView(), videoInfo, adConfig.getVideoTotalTime(),
                            videoSize, adConfig.getZoneId());
                } else {
                    player.refresh(videoInfo, adConfig.getVideoTotalTime(), videoSize, adConfig.getZoneId());
                }
                // Listeners are set again on every accepted load, replacing those from earlier
                // loads on a reused player.
                player.setListener(new FrontAdController.FrontAdListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onPlayed() {

                    }

                    @Override
                    public void onCountdownEnd() {
                        // Marks the view hidden by setting the field directly, then records the
                        // verify by zone id and reports the close.
                        visible = false;
                        if (adConfig.isVerifyCountRule()) {
                            AdReporter.recordVerify(context, adConfig.getZoneId());
                        }
                        notifyClosed();
                    }
                });
                player.setClickListener(new VideoAdListener() {
                    @Override
                    public void onBack(boolean isFullScreen) {
                        try {
                            notifyEvent(AdViewType.ID_VIDEO_BACK, new JSONObject()
                                    .putOpt("isFullScreen", isFullScreen));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFullScreen(boolean isFullScreen) {
                        try {
                            notifyEvent(AdViewType.ID_VIDEO_FULL_SCREEN, new JSONObject()
                                    .putOpt("isFullScreen", isFullScreen));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVipNoAd() {
                        notifyEvent(AdViewType.ID_VIDEO_VIP_NO_AD, null);
                    }

                    @Override
                    public void onSoundChanged(boolean isMute) {
                        try {
                            notifyEvent(AdViewType.ID_VIDEO_SOUND, new JSONObject()
                                    .putOpt("isMute", isMute));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdEvent(AdType adType, AdViewType viewType, JSONObject extra) {
                        // The given ad type and view type are dropped; only the extra is reported,
                        // under the main-view id.
                        notifyEvent(AdViewType.ID_AD_MAIN_VIEW, extra);
                    }
                });
                notifyLoaded();
            } else {
                onLoadFailed("当天显示次数达上限。。。");
            }
        } else {
            onLoadFailed("没有广告可展示");
        }
    }

    /**
     * Returns true when the response has no setting; otherwise returns whether AdReporter finds
     * the zone still under the setting's num limit.
     */
    private boolean resetState() {
        return videoInfo.getSetting() == null || AdReporter.isUnderShowLimit(context,
                adConfig.getZoneId(), videoInfo.getSetting().getNum());
    }
}
