/*
 * Banner ad that parses one banner or an array of banners from loaded data, drops those the count
 * rule rejects, and shows them one at a time through the app's image loader. In array mode a
 * main-thread Handler drives rotation with message 1. For an AdType.PRIVETIX ad, showBanner queues
 * the next tick only after an image is set while the view is visible and not paused, and
 * handleMessage then advances to the next banner. A failed image removes its banner and tries the
 * following one, ending in onLoadFailed when the list is empty. setVisible reports impressions and
 * restarts the timer, pause and resume stop and requeue it, and destroy clears the request, timer
 * and list.
 */
package com.privetix.adlibrary.display;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.adlibrary.R;
import com.privetix.adlibrary.core.AdClickRouter;
import com.privetix.adlibrary.core.AdReporter;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.BannerEntity;
import com.privetix.adlibrary.listener.ImageLoadListener;
import com.privetix.adlibrary.util.GsonUtils;
import com.privetix.base.app.AppManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BannerAdView extends AdView {

    /**
     * Created only in array mode, by initViews, so every use checks it for null.
     */
    private Handler handler;
    private ImageView bannerImage;
    private ImageView closeButton;
    private TextView tagView;

    /**
     * Banners still eligible to show; showNextBanner removes each entry whose image fails.
     */
    private ArrayList<BannerEntity> banners;
    /**
     * Banner whose image was last requested; click handling and the rotation index are based on
     * it.
     */
    private BannerEntity currentBanner;
    /**
     * Latest Glide request returned by the image loader, kept so that pause can pause it and
     * destroy and onDataLoaded can clear it.
     */
    private com.bumptech.glide.request.Request imageRequest;

    /**
     * Set by pause and cleared by resume; while it is true, a finished image load does not queue
     * the next rotation tick.
     */
    private boolean paused = false;

    @Override
    int getLayoutId() {
        return R.layout.view_banner_ad;
    }

    /**
     * A second call keeps the existing handler and only drops its pending messages.
     */
    private void initCarouselHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The next PRIVETIX tick is not queued here. It is scheduled in showBanner once
                    // the image has loaded, so a slow image delays the rotation.
                    if (msg.what == 1) {
                        if (adType == AdType.PRIVETIX) {
                            if (banners != null && banners.size() > 0) {
                                // Example: with 3 banners and the current one at index 2, the next
                                // index is 3 % 3 = 0. If currentBanner is no longer in the list,
                                // indexOf gives -1, which increments to 0.
                                int feature = banners.indexOf(currentBanner);
                                feature++;
                                if (feature < 0) {
                                    feature = 0;
                                }
                                feature = feature % banners.size();
                                showBanner(banners.get(feature));
                            }
                        } else {
                            // For any other adType no image is swapped, so the animator runs and
                            // the next tick is queued here directly.
                            if (adConfig.getAnimator() != null) {
                                adConfig.getAnimator().start();
                            }
                            handler.sendEmptyMessageDelayed(1, adConfig.getIntervalTime());
                        }
                    }
                }
            };
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pause() {
        // Acts only while shown and in array mode, where the handler exists; otherwise paused
        // stays false and resume does nothing.
        if (visible && handler != null) {
            paused = true;
            if (imageRequest != null) {
                imageRequest.pause();
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resume() {
        if (visible && paused && handler != null) {
            paused = false;
            handler.removeCallbacksAndMessages(null);
            // Restarts with a full interval rather than the time that was left, and the tick moves
            // on to the next banner when it fires.
            handler.sendEmptyMessageDelayed(1, adConfig.getIntervalTime());
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // super.setVisible sets this.visible only when data has loaded, so the branch below runs
        // only for a real show.
        super.setVisible(visible);
        if (this.visible) {
            if (adType == AdType.PRIVETIX) {
                bannerImage.setVisibility(View.VISIBLE);
                // Each banner in the list gets an impression report, and a count record when
                // verification is on, every time the view is shown, not only the one on screen.
                for (BannerEntity banner : banners) {
                    if (adConfig.isVerifyCountRule()) {
                        AdReporter.recordVerify(context, banner.getBannerid());
                    }
                    AdReporter.reportImpression(adConfig.getZoneId(), banner.getBannerid());
                }
            }
            // Showing restarts the rotation timer from a full interval; hiding cancels it.
            if (adConfig.isArrayAd() && handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, adConfig.getIntervalTime());
            }
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void destroy() {
        // Resets loaded and visible first, then drops the image request, the pending timer
        // messages, the displayed bitmap and the banner list; the handler object itself is kept.
        super.destroy();
        if (imageRequest != null) {
            imageRequest.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (bannerImage != null) {
            bannerImage.setImageBitmap(null);
        }
        if (banners != null) {
            banners.clear();
        }
    }

    @Override
    void initViews() {
        bannerImage = (ImageView) getContentView().findViewById(R.id.iv_ad_img);
        tagView = (TextView) getContentView().findViewById(R.id.tv_ad_tag);
        closeButton = (ImageView) getContentView().findViewById(R.id.iv_ad_close);
        // The close button's position and the animator's target come from the config; the animator
        // acts on the whole content view.
        AdReporter.applyLocation(closeButton, adConfig.getCloseBtnLocation());
        if (adConfig.getAnimator() != null) {
            adConfig.getAnimator().setTarget(getContentView());
        }
        if (adConfig.isArrayAd()) {
            initCarouselHandler();
        }
        bannerImage.setOnClickListener(this::onBannerClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * 处理轮播图片被点击的事件，交给点击路由处理当前广告
     */
    private void onBannerClick(View v) {
        if (adType == AdType.PRIVETIX) {
            // A click before any banner has been requested does nothing.
            if (currentBanner != null) {
                AdClickRouter.handleClick(context, currentBanner, adConfig.getZoneId(),
                        adConfig.getAdListener());
            }
        }
    }

    /**
     * 处理关闭按钮点击事件：隐藏广告容器并通知外层广告被关闭
     */
    private void onCloseClick(View v) {
        // Only the container is hidden here; visible and the rotation timer are left as they are,
        // and the listener decides what follows.
        adConfig.getViewContainer().setVisibility(View.GONE);
        notifyClosed();
    }

    @Override
    public void onDataLoaded(String data) {
        // The old timer, image request and list are cleared first, so that a reload does not mix
        // in the previous data's rotation.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (imageRequest != null) {
            imageRequest.clear();
        }
        if (banners != null) {
            banners.clear();
        }
        // A single banner is wrapped in a list so the rest of the method treats both modes alike;
        // in array mode the parsed list replaces the field.
        if (!adConfig.isArrayAd()) {
            BannerEntity tempBanner = GsonUtils.fromJson(data, new TypeToken<BannerEntity>() {
            });
            if (banners == null) {
                banners = new ArrayList<>();
            }
            banners.add(tempBanner);
        } else {
            banners = GsonUtils.fromJson(data, new TypeToken<ArrayList<BannerEntity>>() {
            });
        }
        if (banners != null) {
            // Iterates over a copy, because removing from banners while iterating over it would
            // throw ConcurrentModificationException.
            ArrayList<BannerEntity> originBanners = new ArrayList<>(banners);
            for (BannerEntity banner : originBanners) {
                if (!isEntityAllowed(banner)) {
                    banners.remove(banner);
                }
            }
            originBanners.clear();
            // Display starts with the first allowed banner; loaded becomes true only after its
            // image arrives.
            if (banners.size() > 0) {
                showBanner(banners.get(0));
            } else {
                onLoadFailed("没有可以展示的广告");
            }
        } else {
            onLoadFailed("data is null");
        }
    }

    /**
     * Requests the banner's image asynchronously. On success the listener sets the bitmap and tag,
     * queues the next rotation tick when allowed, and calls notifyLoaded the first time.
     */
    private void showBanner(final BannerEntity entity) {
        if (entity != null) {
            currentBanner = entity;
            imageRequest = AppManager.getInstance().getImageLoader()
                    .loadImage(entity.getUrl(), new ImageLoadListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A null or recycled bitmap counts as a failure and moves on, just
                            // like a load error.
                            if (loadedImage != null && !loadedImage.isRecycled()) {
                                bannerImage.setImageBitmap(loadedImage);
                                // 显示角标
                                AdReporter.applyTag(tagView, entity.getSublabel(), adConfig.getAdTagLocation());
                                // 开始动画
                                if (adConfig.isArrayAd() && visible && !paused && handler != null) {
                                    if (adConfig.getAnimator() != null) {
                                        adConfig.getAnimator().start();
                                    }
                                    handler.sendEmptyMessageDelayed(1, adConfig.getIntervalTime());
                                }
                                // Only the first successful image triggers onAdReady; later
                                // rotations skip it.
                                if (!loaded) {
                                    notifyLoaded();
                                }
                            } else {
                                BannerAdView.this.showNextBanner();
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failMsg) {
                            showNextBanner();
                        }
                    });
        } else {
            onLoadFailed("数据为空");
        }
    }

    /**
     * Drops the current banner and shows the one that moved into its index. Example: with A, B and
     * C where B fails, B is removed from index 1 and C, now at index 1, is shown. If C then fails
     * at index 1, it is removed and 1 % 1 = 0 wraps back to A.
     */
    private void showNextBanner() {
        if (banners != null) {
            int index = banners.indexOf(currentBanner);
            if (index != -1) {
                banners.remove(currentBanner);
            }
            if (banners.isEmpty()) {
                onLoadFailed("图片加载失败");
            } else {
                // If the current banner is already gone from the list, start again from the first
                // entry.
                if (index == -1) {
                    index = 0;
                }
                index = index % banners.size();
                showBanner(banners.get(index));
            }
        } else {
            onLoadFailed("数据为空");
        }
    }
}
