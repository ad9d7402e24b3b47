package com.privetix.adlibrary.core;

import com.privetix.adlibrary.display.BannerAdView;
import com.privetix.adlibrary.display.BannerAdView2;
import com.privetix.adlibrary.display.SplashAdView;
import com.privetix.adlibrary.display.VideoAdView;
import com.privetix.adlibrary.entity.AdShowType;
import com.privetix.adlibrary.listener.AdConfig;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.adlibrary.listener.AdSlotProvider;
import com.privetix.adlibrary.state.AdStateHolder;

/**
 * The AdController the app gets: it builds the ad view for the config's show type (a splash, a pre-roll video,
 * a banner carousel for array ads, else a single banner) and drives it. Its one ad source is the ad server,
 * which shows nothing while the app is under review (audit mode).
 */
public class AdManager implements AdController, AdSlotProvider {
    private AdController view;
    private AdConfig config;

    @Override
    public void setConfig(AdConfig config) {
        if (view == null || this.config.getShowType() != config.getShowType()
                || this.config.isArrayAd() != config.isArrayAd()
                || this.config.getViewContainer() != config.getViewContainer()) {
            if (view != null) {
                view.destroy();
            }
            view = config.getShowType() == AdShowType.SPLASH ? new SplashAdView()
                    : config.getShowType() == AdShowType.VIDEO_FRONT ? new VideoAdView()
                    : config.isArrayAd() ? new BannerAdView() : new BannerAdView2();
            view.setSlotProvider(this);
        }
        this.config = config;
        view.setConfig(config);
    }

    @Override
    public void start2() {
        view.start2();
    }

    @Override
    public void setVisible(boolean visible) {
        view.setVisible(visible);
    }

    @Override
    public void setSlotProvider(AdSlotProvider slot) {
        view.setSlotProvider(slot);
    }

    @Override
    public boolean isPlaying() {
        return view != null && view.isPlaying();
    }

    @Override
    public void pause() {
        if (view != null) {
            view.pause();
        }
    }

    @Override
    public void resume() {
        if (view != null) {
            view.resume();
        }
    }

    @Override
    public void destroy() {
        if (view != null) {
            view.destroy();
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean canShow(int pos) {
        return !AdStateHolder.getInstance().getEnabled();
    }
}
