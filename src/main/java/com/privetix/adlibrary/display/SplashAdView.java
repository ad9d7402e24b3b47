/*
 * Splash ad that shows only a locally cached image. When loaded data parses to an allowed banner
 * whose image file exists in ImageCache, it passes the file URI to the image loader with
 * SplashImageListener. Any other outcome reports a failure and starts an AdLoader request with no
 * callback. Once the splash is shown, a Handler posts message 16 after a countdown and closes the
 * ad through notifyClosed; pause subtracts the elapsed time and resume requeues the remainder.
 * Message 17 sets timedOut and reports a failure.
 */
package com.privetix.adlibrary.display;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.adlibrary.R;
import com.privetix.adlibrary.core.AdLoader;
import com.privetix.adlibrary.core.AdReporter;
import com.privetix.adlibrary.core.ImageCache;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.BannerEntity;
import com.privetix.adlibrary.util.GsonUtils;
import com.privetix.base.app.AppManager;
import com.privetix.base.log.AdLogger;
import com.google.gson.reflect.TypeToken;

import java.io.File;

/**
 * 开屏广告视图
 */
public class SplashAdView extends AdView {
    private boolean paused = false;
    /**
     * Time of the last countdown start or resume; pause measures the elapsed time from it.
     */
    private long startTime;
    /**
     * Milliseconds left before the close message; setVisible sets it and pause shrinks it.
     */
    private int countdownMs;
    private Handler handler;
    private boolean timedOut = false;

    /**
     * Package-private so that SplashImageListener can fill these views and read the banner.
     */
    ImageView imageView;
    ViewGroup baiduContainer;
    TextView tagView;
    BannerEntity splashBanner;

    @Override
    int getLayoutId() {
        return R.layout.view_splash_ad;
    }

    @Override
    void initViews() {
        imageView = (ImageView) getContentView().findViewById(R.id.iv_ad_img);
        tagView = (TextView) getContentView().findViewById(R.id.tv_ad_tag);
        baiduContainer = (ViewGroup) getContentView().findViewById(R.id.rl_baidu_container);
    }

    @Override
    public void pause() {
        if (visible) {
            paused = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Example: a 5000 ms countdown paused after 1200 ms leaves 3800 ms. If the elapsed
            // time is not smaller than the countdown, the value is left unchanged.
            if (countdownMs > System.currentTimeMillis() - startTime) {
                countdownMs -= (System.currentTimeMillis() - startTime);
            }
        }
    }

    @Override
    public void resume() {
        if (visible && paused) {
            paused = false;
            // A remainder of zero or less closes the splash at once instead of queueing a message.
            if (countdownMs > 0) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(16, countdownMs);
                }
                startTime = System.currentTimeMillis();
            } else {
                AdLogger.flush();
                notifyClosed();
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (this.visible) {
            initCountdownHandler();
            // The configured interval is the default. A positive getSec() on an PRIVETIX banner
            // replaces it and is used unchanged as the delay.
            countdownMs = adConfig.getIntervalTime();
            if (adType == AdType.PRIVETIX) {
                if (splashBanner.getFilter() != null && splashBanner.getFilter().getSec() > 0) {
                    countdownMs = splashBanner.getFilter().getSec();
                }
                AdReporter.reportImpression(adConfig.getZoneId(), splashBanner.getBannerid());
                if (adConfig.isVerifyCountRule()) {
                    AdReporter.recordVerify(context, splashBanner.getBannerid());
                }
            }
            // startTime is taken right after queueing, so that pause measures from this moment.
            handler.sendEmptyMessageDelayed(16, countdownMs);
            startTime = System.currentTimeMillis();
        } else if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initCountdownHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 16) {
                        AdLogger.flush();
                        notifyClosed();
                    } else if (msg.what == 17) {
                        timedOut = true;
                        onLoadFailed("百度广告请求超时");
                    }
                }
            };
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void destroy() {
        // Does not call super.destroy, so loaded and visible keep their values; only the bitmap
        // and the pending countdown are dropped.
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDataLoaded(String data) {
        splashBanner = GsonUtils.fromJson(data, new TypeToken<BannerEntity>() {
        });
        // Every failure branch below also starts AdLoader.load with the request parameters and a
        // null callback.
        if (splashBanner != null) {
            if (isEntityAllowed(splashBanner)) {
                // Only an image already in the local cache is used; a missing file fails this
                // attempt at once.
                File cacheFile = ImageCache.getCacheFile(context, splashBanner.getUrl());
                if (cacheFile.exists()) {
                    String localUri = String.valueOf(Uri.fromFile(cacheFile));
                    AppManager.getInstance().getImageLoader().loadImage(localUri, new SplashImageListener(this));
                } else {
                    onLoadFailed("没有缓存的图片");
                    AdLoader.load(context, requestParams, null);
                }
            } else {
                onLoadFailed("当天显示次数达上限。。。");
                AdLoader.load(context, requestParams, null);
            }
        } else {
            onLoadFailed("data is null");
            AdLoader.load(context, requestParams, null);
        }
    }

}
