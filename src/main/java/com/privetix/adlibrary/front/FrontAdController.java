/*
 * Runs a pre-roll ad sequence inside a player container. It inflates an overlay and builds image
 * ads (type 2) and video ads (type 1) from the supplied entities. It plays every image ad in
 * order, then the video ads, and hides itself when the sequence runs out or the user closes it.
 * One Handler drives two per-second countdowns: the total ad time shown in the seconds label, and
 * the delay before closing is allowed. Both countdowns stop while a video buffers or the host is
 * paused. Playback begins only when start() is called after construction; onPause/onResume follow
 * the host lifecycle and release() tears everything down.
 */
package com.privetix.adlibrary.front;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.adlibrary.R;
import com.privetix.adlibrary.core.AdClickRouter;
import com.privetix.adlibrary.core.AdReporter;
import com.privetix.adlibrary.listener.AdViewListener;
import com.privetix.adlibrary.listener.VideoAdListener;
import com.privetix.adlibrary.entity.AdPlayVideoBeforeInfo;
import com.privetix.adlibrary.entity.VideoSize;
import com.privetix.adlibrary.play.DelayedImageView;
import com.privetix.adlibrary.play.VideoPlayerController;
import com.privetix.base.log.AdLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 前贴广告控制器
 */
public class FrontAdController implements View.OnClickListener {
    /**
     * Ad entries taken from the info. Both ad lists are built from them, and calcTotalDuration
     * sums their show times.
     */
    private List<AdPlayVideoBeforeInfo.AdPlayVideoBeforeEntity> entities;
    private AdPlayVideoBeforeInfo.AdPlayVideoBeforeSettings settings;
    /**
     * Compared in updateCloseText against the maximum video time setting divided by 1000.
     */
    private int videoDuration;
    /**
     * Min sizes are used for the normal layout and max sizes for full screen.
     */
    private VideoSize videoSize;
    private String placeId;
    private FrameLayout container;
    private Context context;

    // 控制变量
    private int maxVolume;
    /**
     * Stream volume saved when the sound button mutes, so that applyVolume can restore it.
     */
    private int lastVolume = 0;
    /**
     * Set by start() and cleared by finishAds(). While it is true start() does nothing, and
     * onResume acts only when it is true.
     */
    private boolean started = false;
    /**
     * Guards startTimers against posting duplicate countdown messages; stopTimers clears it.
     */
    private boolean timerRunning = false;
    /**
     * Becomes true once the current video has prepared or started. Buffering callbacks change
     * loading and timers only after that.
     */
    private boolean videoShown = false;
    private boolean adFinished = false;
    /**
     * A tap on the close text ends the ads only while this is true. The close countdown sets it
     * when it reaches zero.
     */
    private boolean canClose = false;
    private boolean paused = false;
    /**
     * Sum of the entity show times, converted from milliseconds to whole seconds.
     */
    private int totalDuration;
    /**
     * Chooses the landscape or portrait surface for the video ad and the icon on the full-screen
     * button.
     */
    private boolean fullScreen;
    /**
     * Seconds shown in the seconds label; each message 18 tick takes one off.
     */
    private int adRemainSeconds;
    /**
     * Seconds until closing is allowed, seeded from the settings close time; each message 19 tick
     * takes one off.
     */
    private int closeRemainSeconds;

    // 广告资源
    private List<VideoPlayerController> videoAds = new ArrayList<>();
    private List<DelayedImageView> netAds = new ArrayList<>();
    /**
     * The ad now playing, image or video. Pause, resume and finish act on it.
     */
    private AdViewListener currentPlayer;
    /**
     * Entity of the current ad, used for click routing and for reporting an ad as played.
     */
    private AdPlayVideoBeforeInfo.AdPlayVideoBeforeEntity currentEntity;
    private VideoPlayerController currentVideoAd;
    private DelayedImageView currentNetAd;

    // 系统服务
    private AudioManager audioManager;
    /**
     * Built with the no-argument Handler constructor, which binds to the constructing thread's
     * Looper, so the controller must be created on a Looper thread.
     */
    private Handler handler;

    // UI组件
    private FrameLayout rootView;
    private TextureView videoView;
    private ImageView fullImage;
    private RelativeLayout loadingLayout;
    private ImageButton backButton;
    private TextView secondLeftText;
    private ImageView soundImage;
    private TextView noAdText;
    private TextView closeAdText;
    private TextView detailText;
    private ImageView fullScreenImage;
    private View bottomLine;

    // 监听器
    private FrontAdListener listener;
    /**
     * Receives back, sound, no-ad and full-screen events, and is passed on to the click router.
     */
    private VideoAdListener clickListener;

    /**
     * Host callbacks: onStart when start() begins, onPlayed on every video buffering change, and
     * onCountdownEnd when the ad countdown reaches zero or the ads finish.
     */
    public interface FrontAdListener {
        void onStart();
        void onPlayed();
        void onCountdownEnd();
    }

    /**
     * Builds the overlay and begins loading every ad at once, but nothing is shown until start().
     * info and videoSize must be non-null, because the load methods read their fields.
     */
    public FrontAdController(FrameLayout container, AdPlayVideoBeforeInfo info,
                            int videoDuration, VideoSize videoSize, String placeId) {
        this.entities = info.getData();
        this.settings = info.getSetting();
        this.videoDuration = videoDuration;
        this.videoSize = videoSize;
        this.placeId = placeId;
        this.container = container;
        this.context = container.getContext();

        // Order matters: the views must exist before listeners are bound and before loadNetAds
        // hands fullImage to each image ad.
        initAudio();
        initHandler();
        initViews();
        bindClickListeners();
        loadNetAds();
        loadVideoAds();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 18：广告剩余时间倒计时，19：可关闭倒计时
                    switch (msg.what) {
                        case 18:
                            // Each tick takes one off, then re-posts itself a second later. For
                            // example, 3 shows 2秒, 1秒 and 0秒 on three ticks, and a fourth tick
                            // takes the else branch and calls onCountdownEnd.
                            if (adRemainSeconds > 0) {
                                adRemainSeconds--;
                                secondLeftText.setText(adRemainSeconds + "秒");
                                // Removing before re-posting keeps at most one pending tick of
                                // this kind.
                                removeMessages(18);
                                sendEmptyMessageDelayed(18, 1000);
                            } else {
                                secondLeftText.setText("0秒");
                                if (listener != null) listener.onCountdownEnd();
                                removeMessages(18);
                            }
                            break;
                        case 19:
                            // The number at the front is coloured red by spanning exactly its
                            // characters. For example, 12 becomes "11秒后可关闭" with the span over
                            // "11".
                            if (closeRemainSeconds > 0) {
                                closeRemainSeconds--;
                                String seconds = closeRemainSeconds + "";
                                String text = seconds + "秒后可关闭";
                                // Closing stays disabled until this countdown reaches zero and the
                                // else branch sets canClose.
                                canClose = false;
                                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
                                    0, seconds.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                closeAdText.setText(builder);
                                removeMessages(19);
                                sendEmptyMessageDelayed(19, 1000);
                            } else {
                                closeAdText.setText("关闭广告");
                                canClose = true;
                                removeMessages(19);
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * Swaps in new ad data and rebuilds both ad lists; the previous video controllers get
     * onAdFinished first. Countdown values are recomputed only by the next start(), which does
     * nothing while started is still true.
     */
    public void refresh(AdPlayVideoBeforeInfo info, int videoDuration, VideoSize videoSize, String placeId) {
        this.entities = info.getData();
        this.settings = info.getSetting();
        this.videoDuration = videoDuration;
        this.videoSize = videoSize;
        this.placeId = placeId;
        loadNetAds();
        loadVideoAds();
    }

    private void initAudio() {
        // Cached once; applyVolume uses half of it as the default level when unmuting.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void initViews() {
        // Inflated without a parent, then added to the container filling it and centred.
        rootView = (FrameLayout) LayoutInflater.from(context)
            .inflate(R.layout.view_player_front_ad, null);
        videoView = rootView.findViewById(R.id.ttv_ad);
        fullImage = rootView.findViewById(R.id.iv_ad_full);
        backButton = rootView.findViewById(R.id.btn_back);
        secondLeftText = rootView.findViewById(R.id.tv_second_left);
        soundImage = rootView.findViewById(R.id.iv_ad_sound);
        noAdText = rootView.findViewById(R.id.tv_no_ad);
        closeAdText = rootView.findViewById(R.id.tv_close_ad);
        detailText = rootView.findViewById(R.id.tv_detail);
        bottomLine = rootView.findViewById(R.id.view_bottom_line_left);
        fullScreenImage = rootView.findViewById(R.id.iv_full_screen_img);
        loadingLayout = rootView.findViewById(R.id.rl_loading_progressbar);

        container.addView(rootView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER));
    }

    private void bindClickListeners() {
        videoView.setOnClickListener(this);
        fullImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        soundImage.setOnClickListener(this);
        noAdText.setOnClickListener(this);
        closeAdText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        fullScreenImage.setOnClickListener(this);
    }

    /**
     * Integer division turns the configured close delay from milliseconds into whole seconds; for
     * example, 5500 becomes 5. With null settings the previous value stays.
     */
    private void initCloseTime() {
        if (settings != null) {
            closeRemainSeconds = settings.getCloseTime() / 1000;
        }
    }

    /**
     * Sums the show times in milliseconds and truncates to whole seconds; for example, 5000 + 7500
     * = 12500 gives 12. The label is set at once so the first frame shows the full time.
     */
    private void calcTotalDuration() {
        if (entities != null && entities.size() > 0) {
            totalDuration = 0;
            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i) != null) {
                    totalDuration += entities.get(i).getShowTime();
                }
            }
        }
        totalDuration = totalDuration / 1000;
        adRemainSeconds = totalDuration;
        secondLeftText.setText(adRemainSeconds + "秒");
    }

    /**
     * Creates one DelayedImageView per type-2 entity, all drawing into the shared fullImage view.
     * Each is tagged with its entity so playNetAd can recover it.
     */
    private void loadNetAds() {
        if (netAds != null && netAds.size() > 0) {
            netAds.clear();
        }
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i) != null && entities.get(i).getAdType() == 2) {
                    DelayedImageView ad = new DelayedImageView(entities.get(i).getUrl(),
                        fullImage, entities.get(i).getShowTime());
                    ad.setTag(entities.get(i));
                    ad.loadImage();
                    // Image ads are sized to the non-full-screen dimensions only.
                    ad.setSize(videoSize.minW, videoSize.minH);
                    netAds.add(ad);
                }
            }
        }
    }

    /**
     * Previous video controllers are finished and discarded. Then one controller per type-1 entity
     * is created and prepared, so preparation starts at construction or refresh, before start().
     */
    private void loadVideoAds() {
        if (videoAds != null && videoAds.size() > 0) {
            for (int i = 0; i < videoAds.size(); i++) {
                videoAds.get(i).onAdFinished();
            }
            videoAds.clear();
        }
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i) != null && entities.get(i).getAdType() == 1) {
                    VideoPlayerController ad = new VideoPlayerController(entities.get(i).getUrl());
                    ad.setTag(entities.get(i));
                    ad.prepare();
                    // Both the normal and the full-screen bounds are passed, so the controller has
                    // both when the orientation switches.
                    ad.setSize(videoSize.minW, videoSize.minH, videoSize.maxW, videoSize.maxH);
                    videoAds.add(ad);
                }
            }
        }
    }

    /**
     * The close countdown shows only when the main video is no longer than the maximum video time
     * and the ads total at least the minimum ad time, both settings divided from milliseconds. For
     * example, max 600000 and min 15000 let a 300-second video with 20 seconds of ads show it;
     * otherwise the close text is hidden.
     */
    private void updateCloseText() {
        if (settings != null) {
            if (videoDuration <= settings.getMaxVideoTime() / 1000 &&
                totalDuration >= settings.getMinAdTime() / 1000) {
                String seconds = settings.getCloseTime() / 1000 + "";
                String text = seconds + "秒后可关闭";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
                    0, seconds.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                closeAdText.setText(builder);
                closeAdText.setVisibility(View.VISIBLE);
            } else {
                closeAdText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When muting, the stream is set to 0. When unmuting, it restores lastVolume, or half the
     * maximum if nothing was saved (max 15 gives 7). The icon follows the volume read back from
     * the stream, not the one requested.
     */
    private void applyVolume(boolean unmuted) {
        if (audioManager != null) {
            int volume = lastVolume;
            if (!unmuted) {
                volume = 0;
            } else if (volume == 0) {
                volume = maxVolume / 2;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                soundImage.setImageResource(R.drawable.player_front_ad_sound);
            } else {
                soundImage.setImageResource(R.drawable.player_front_ad_sound_off);
            }
        }
    }

    /**
     * Brings both icons in line with the current full-screen flag and stream volume when the
     * sequence starts.
     */
    private void refreshIcons() {
        if (fullScreen) {
            fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_small);
        } else {
            fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_full);
        }
        if (audioManager != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                soundImage.setImageResource(R.drawable.player_front_ad_sound);
            } else {
                soundImage.setImageResource(R.drawable.player_front_ad_sound_off);
            }
        }
    }

    public void setLoading(boolean loading, boolean special) {
        // The loading background is cleared to fully transparent each time, before the visibility
        // changes.
        loadingLayout.setBackgroundColor(0x0);
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Image ads play recursively: each ad's onDelayEnd reports it as played and moves to index +
     * 1. Once the index runs past the list, play moves to the first video ad, or finishes if there
     * are none. The full-screen, sound and bottom-line controls are hidden for images.
     */
    private void playNetAd(final int index) {
        try {
            fullScreenImage.setVisibility(View.GONE);
            soundImage.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);

            // With no image ads at all, play goes straight to the video ads.
            if (netAds == null || netAds.size() <= 0) {
                playFallback();
                return;
            }
            if (index < 0 || index >= netAds.size()) {
                fullImage.setVisibility(View.GONE);
                if (videoAds != null && videoAds.size() > 0) {
                    setLoading(true, true);
                    playVideoAd(0);
                } else {
                    finishAds();
                }
                return;
            }

            currentNetAd = netAds.get(index);
            currentPlayer = currentNetAd;
            currentEntity = (AdPlayVideoBeforeInfo.AdPlayVideoBeforeEntity) currentNetAd.getTag();
            // A fresh callback is installed for each ad so that it captures this index for the
            // next step.
            currentNetAd.setCallback(new DelayedImageView.ImageDelayCallback() {
                @Override
                public void onDelayStart() {
                    AdLogger.log(System.currentTimeMillis() + "end");
                    adFinished = true;
                    setLoading(false, false);
                    fullImage.setVisibility(View.VISIBLE);
                    // The countdowns start only when the image is actually shown, not while it is
                    // still loading.
                    startTimers();
                }

                @Override
                public void onDelayEnd() {
                    if (currentEntity != null) {
                        AdReporter.reportPlayed(placeId, currentEntity.getBannerid());
                    }
                    playNetAd(index + 1);
                }
            });
            currentNetAd.onViewClick(fullImage);
        } catch (Exception e) {
            e.printStackTrace();
            playFallback();
        }
    }

    /**
     * Video ads run in sequence, but only a playback error moves to index + 1, after reporting the
     * ad as played. Running past the last index finishes the sequence. Timers stop on entry and
     * restart when the video prepares or starts.
     */
    private void playVideoAd(final int index) {
        try {
            stopTimers();
            fullScreenImage.setVisibility(View.VISIBLE);
            soundImage.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);

            if (videoAds == null || videoAds.size() <= 0) return;
            int count = videoAds.size();
            if (index < 0 || index >= count) {
                finishAds();
                return;
            }

            currentVideoAd = videoAds.get(index);
            currentPlayer = currentVideoAd;
            currentEntity = (AdPlayVideoBeforeInfo.AdPlayVideoBeforeEntity) currentVideoAd.getTag();
            currentVideoAd.setListener(new VideoPlayerController.PlaybackListener() {
                @Override
                public void onPrepared() {
                    AdLogger.trace();
                    setLoading(false, false);
                    videoView.setVisibility(View.VISIBLE);
                    videoShown = true;
                    startTimers();
                }

                // Every buffering change notifies the host's onPlayed. Once the video is shown,
                // buffering brings up the loading view and stops the countdowns, and the end of
                // buffering restarts them.
                @Override
                public void onBufferingChanged(boolean buffering) {
                    if (videoShown) startTimers();
                    if (listener != null) listener.onPlayed();
                    if (buffering) {
                        if (videoShown) {
                            setLoading(true, false);
                            stopTimers();
                        }
                    } else {
                        if (videoShown) {
                            setLoading(false, false);
                            startTimers();
                        }
                    }
                }

                @Override
                public void onPlaybackError() {
                    if (currentEntity != null) {
                        AdReporter.reportPlayed(placeId, currentEntity.getBannerid());
                    }
                    playVideoAd(index + 1);
                }

                @Override
                public void onPlaybackStarted() {
                    setLoading(false, false);
                    videoShown = true;
                    videoView.setVisibility(View.VISIBLE);
                    startTimers();
                }
            });
            // The surface orientation follows the current fullScreen flag, so an ad started in
            // full screen opens in landscape.
            currentVideoAd.onViewClick(videoView);
            if (!fullScreen) {
                currentVideoAd.setPortrait(videoView);
            } else {
                currentVideoAd.setLandscape(videoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishAds();
        }
    }

    /**
     * Next step when there are no image ads or one fails: the first video ad if any exist,
     * otherwise finish.
     */
    private void playFallback() {
        if (videoAds != null && videoAds.size() > 0) {
            setLoading(true, true);
            playVideoAd(0);
        } else {
            finishAds();
        }
    }

    /**
     * Ends the pre-roll: notifies the host, finishes every ad, hides the overlay, cancels the
     * countdowns and resets the flags so start() can run again.
     */
    private void finishAds() {
        if (listener != null) listener.onCountdownEnd();
        releaseAds();
        videoView.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        stopTimers();
        if (currentPlayer != null) {
            currentPlayer.onAdFinished();
            currentPlayer = null;
        }
        started = false;
        videoShown = false;
        adFinished = false;
    }

    /**
     * An exception from any ad's onAdFinished ends the loop, but it is caught, so finishAds and
     * release carry on with the rest of their teardown.
     */
    private void releaseAds() {
        try {
            if (netAds != null && netAds.size() > 0) {
                for (int i = 0; i < netAds.size(); i++) {
                    netAds.get(i).onAdFinished();
                }
            }
            if (videoAds != null && videoAds.size() > 0) {
                for (int i = 0; i < videoAds.size(); i++) {
                    videoAds.get(i).onAdFinished();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts both countdowns from their current values, with the first tick after half a second.
     * Negative values are clamped to zero, so both messages are always posted, and a zero value
     * makes its first tick take the finished branch.
     */
    private void startTimers() {
        stopTimers();
        if (handler != null && !timerRunning) {
            if (closeRemainSeconds <= 0) closeRemainSeconds = 0;
            if (adRemainSeconds <= 0) adRemainSeconds = 0;
            if (adRemainSeconds >= 0) {
                handler.sendEmptyMessageDelayed(18, 500);
            }
            if (closeRemainSeconds >= 0) {
                handler.sendEmptyMessageDelayed(19, 500);
            }
            timerRunning = true;
        }
    }

    /**
     * Removes every pending message, which freezes both countdowns at their current values.
     */
    private void stopTimers() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            timerRunning = false;
        }
    }

    /**
     * The current ad gets onAdClose and pending ticks are dropped; the remaining seconds are kept
     * for onResume.
     */
    public void onPause() {
        AdLogger.log("onPause");
        paused = true;
        if (currentPlayer != null) {
            currentPlayer.onAdClose();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resumes only if a pause came during an active sequence. The current ad is handed back its
     * matching view, and only countdowns still above zero re-post, after a full second, so a
     * finished countdown does not fire its end branch again.
     */
    public void onResume() {
        AdLogger.log("onResume");
        if (paused && started) {
            paused = false;
            if (currentPlayer != null) {
                if (currentPlayer instanceof VideoPlayerController) {
                    currentPlayer.onViewClick(videoView);
                } else if (currentPlayer instanceof DelayedImageView) {
                    currentPlayer.onViewClick(fullImage);
                }
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                if (closeRemainSeconds > 0) {
                    handler.sendEmptyMessageDelayed(19, 1000);
                }
                if (adRemainSeconds > 0) {
                    handler.sendEmptyMessageDelayed(18, 1000);
                }
            }
        }
    }

    /**
     * Close time and total duration must be computed before updateCloseText compares
     * totalDuration. The loading view stays up until the first ad reports that it is shown.
     */
    public void start() {
        AdLogger.log(System.currentTimeMillis() + "start");
        if (!started) {
            if (listener != null) listener.onStart();
            initCloseTime();
            calcTotalDuration();
            updateCloseText();
            rootView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            setLoading(true, true);
            refreshIcons();
            started = true;
            playNetAd(0);
        }
    }

    /**
     * In full screen the larger max dimension becomes the width and the smaller the height; for
     * example, maxW 1080 and maxH 1920 give 1920 wide by 1080 high. Otherwise the min size is
     * used. Full screen while the device is portrait rotates the overlay 90 degrees, and leaving
     * that state resets any positive rotation.
     */
    public void setFullScreen(boolean isFull, boolean portrait) {
        this.fullScreen = isFull;
        if (isFull) {
            fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_small);
            if (currentVideoAd != null) {
                currentVideoAd.setLandscape(videoView);
            }
        } else {
            fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_full);
            if (currentVideoAd != null) {
                currentVideoAd.setPortrait(videoView);
            }
        }

        // Never null here, because initViews added rootView to the container with layout params.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (isFull) {
            params.height = Math.min(videoSize.maxW, videoSize.maxH);
            params.width = Math.max(videoSize.maxW, videoSize.maxH);
        } else {
            params.height = videoSize.minH;
            params.width = videoSize.minW;
        }
        rootView.setLayoutParams(params);

        if (isFull && portrait) {
            rootView.setRotation(90);
        } else if (rootView.getRotation() != 0.0f && rootView.getRotation() > 0) {
            rootView.setRotation(0);
        }
    }

    /**
     * Final teardown. Unlike finishAds it calls no listener, and it also empties the ad lists and
     * drops entities and settings, so new data must come through refresh.
     */
    public void release() {
        rootView.setVisibility(View.GONE);
        releaseAds();
        if (netAds != null) netAds.clear();
        if (videoAds != null) videoAds.clear();
        if (currentNetAd != null) {
            currentNetAd.onAdFinished();
            currentNetAd = null;
        }
        if (currentVideoAd != null) {
            currentVideoAd.onAdFinished();
            currentVideoAd = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (entities != null) {
            entities.clear();
            entities = null;
        }
        settings = null;
    }

    public void setListener(FrontAdListener listener) {
        this.listener = listener;
    }

    public void setClickListener(VideoAdListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Taps on the video, the image or the detail text go to the click router with the current
     * entity. Back and full-screen taps are reported to clickListener; the layout changes only
     * when setFullScreen is called.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        AdLogger.trace();

        if (id == R.id.ttv_ad || id == R.id.iv_ad_full || id == R.id.tv_detail) {
            if (currentEntity != null) {
                AdClickRouter.handleClick(context, currentEntity, placeId, clickListener);
            }
        } else if (id == R.id.btn_back) {
            if (clickListener != null) clickListener.onBack(fullScreen);
            // Leaving full screen here resets the flag, the icon and the video orientation, but
            // not the size or rotation set by setFullScreen.
            if (fullScreen) {
                fullScreen = false;
                fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_full);
                if (currentVideoAd != null) {
                    currentVideoAd.setPortrait(videoView);
                }
            }
        } else if (id == R.id.iv_ad_sound) {
            // Muting saves the current volume first, so the next unmute restores that level.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                applyVolume(false);
                if (clickListener != null) clickListener.onSoundChanged(false);
            } else {
                applyVolume(true);
                if (clickListener != null) clickListener.onSoundChanged(true);
            }
        } else if (id == R.id.tv_no_ad) {
            if (clickListener != null) clickListener.onVipNoAd();
        } else if (id == R.id.tv_close_ad) {
            if (canClose) {
                finishAds();
            }
        } else if (id == R.id.iv_full_screen_img) {
            if (clickListener != null) clickListener.onFullScreen(fullScreen);
        }
    }
}
