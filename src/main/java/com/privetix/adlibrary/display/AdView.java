/*
 * Base class for an ad view that inflates its layout into the container from AdConfig, walks a
 * list of source ids to choose a loader, fetches ad data through AdLoader, and reports ready,
 * shown, event, closed and error states to the config's listener. Callers set the slot provider
 * and the config first, and setConfig inflates the content view and then calls the subclass
 * initViews. start2 then resets state, builds the source list and loads. Subclasses receive data
 * in onDataLoaded and call notifyLoaded when content is ready; the loaded flag gates setVisible.
 * Every failure funnels into onLoadFailed, which tries the next source while sourceIndex is
 * non-negative and otherwise reports the error.
 */
package com.privetix.adlibrary.display;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.adlibrary.core.AdLoader;
import com.privetix.adlibrary.core.AdReporter;
import com.privetix.adlibrary.entity.AdRequestParams;
import com.privetix.adlibrary.entity.AdShowType;
import com.privetix.adlibrary.entity.AdType;
import com.privetix.adlibrary.entity.AdViewType;
import com.privetix.adlibrary.entity.PrivetixAdEntity;
import com.privetix.adlibrary.listener.AdConfig;
import com.privetix.adlibrary.listener.AdController;
import com.privetix.adlibrary.listener.AdDataCallback;
import com.privetix.adlibrary.listener.AdSlotProvider;
import com.privetix.base.log.AdLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class AdView implements AdDataCallback,AdController {

    // 当前广告加载状态
    protected boolean loaded = false;
    // 当前广告显示状态
    protected boolean visible = false;
    // 视图上下文
    protected Context context;
    // 广告类型
    protected AdType adType = AdType.PRIVETIX;
    /**
     * Supplies the container, listener, size and loading options; it must be set through setConfig
     * before start2, because most methods dereference it without a null check.
     */
    protected AdConfig adConfig;
    // 配置项
    protected AdRequestParams requestParams;
    /**
     * Decides which source id exists and whether it may show; initSources and loadNextSource both
     * require it to be set.
     */
    protected AdSlotProvider adSource;

    /**
     * Source id most recently taken from sourceIds by loadNextSource.
     */
    protected int currentSourceId;
    /**
     * Cursor into sourceIds that counts down from the last index; once it falls below zero,
     * onLoadFailed reports the error instead of retrying.
     */
    private int sourceIndex;

    // 广告数据回调
    private AdLoader.AdLoadCallback loadCallback;
    @Override
    public void setSlotProvider(AdSlotProvider adSource) {
        this.adSource = adSource;
    }

    @Override
    public void setConfig(AdConfig adParams) {
        this.adConfig = adParams;
        // The context is taken from the container, so getViewContainer must return a view;
        // addContentView and the subclass initViews both rely on this context.
        context = adParams.getViewContainer().getContext();
        // Inflation has to come before initViews, because subclasses look up their child views
        // through getContentView().
        addContentView();
        initViews();
    }

    /**
     * 供子类扩展，默认空实现
     */
    public void onVisibilityChangedExtra(boolean visible,boolean visibleBeforeReport){

    }
    @Override
    public void start2() {
        // Clearing loaded and visible first means setVisible(true) reports an error until the new
        // data has arrived.
        resetState();
        initSources();
        loadNextSource();
    }

    // 代表内容View
    private View contentView;

    /**
     * 加载要显示的内容View
     */
    protected void addContentView() {
        // Inflates only once, so a repeated setConfig reuses the same view and only applies the
        // new size.
        if (contentView == null) {
            // 加载内容View
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            adConfig.getViewContainer().addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A configured width or height of 0 means fill the parent; any other value is used as the
        // size in pixels.
        final ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = adConfig.getWidth() != 0 ? adConfig.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = adConfig.getHeight() != 0 ? adConfig.getHeight()
                : ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * 获得View的布局ID
     */
    @LayoutRes
    abstract int getLayoutId();


    protected View getContentView(){
        return contentView;
    }


    /**
     * 初始化子View
     */
    abstract void initViews();

    /**
     * 重置状态
     */
    private void resetState() {
        loaded = false;
        visible = false;
    }

    @Override
    public boolean isPlaying() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing before loading never makes the container visible. It only reports onAdError and
        // keeps visible false.
        if (visible) {
            if (loaded) {
                this.visible = true;
                contentView.setVisibility(View.VISIBLE);
                adConfig.getViewContainer().setVisibility(View.VISIBLE);
                if (adConfig.getAdListener() != null) {
                    adConfig.getAdListener().onAdShown(adType);
                }
            } else {
                this.visible = false;
                if (adConfig.getAdListener() != null) {
                    adConfig.getAdListener().onAdError(adType, "广告正在加载中。。。");
                }
            }
        } else {
            this.visible = false;
            adConfig.getViewContainer().setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        resetState();
    }

    /**
     *加载下一个广告源
     *
     */
    private void loadNextSource() {
        // Example: with one source id, sourceIndex starts at 0, this call reads sourceIds[0] and
        // leaves sourceIndex at -1, so any later failure goes straight to the listener.
        if (sourceIds != null && sourceIds.size() > 0 && sourceIndex >= 0) {
            currentSourceId = sourceIds.get(sourceIndex);
            sourceIndex--;
            // A source the provider refuses counts as a failure, which moves on to the next index
            // through onLoadFailed.
            if (adSource.canShow(currentSourceId)) {
                // Only the id equal to getCount() is mapped to the PRIVETIX loader.
                if (currentSourceId == adSource.getCount()) {
                    adType = AdType.PRIVETIX;
                    loadAd();
                }
            } else {
                onLoadFailed("加载失败");
            }
        } else {
            onLoadFailed("没有广告可加载");
        }
    }

    /**
     * Shared failure path for loader, parsing and image errors: while sources remain it retries
     * through loadNextSource; otherwise it clears state, tells the listener with the current
     * adType and logs the message.
     */
    protected void onLoadFailed(String msg) {
        // 还有可用广告源时继续加载下一个
        if (sourceIndex >= 0) {
            loadNextSource();
        } else {
            resetState();
            if (adConfig.getAdListener() != null) {
                adConfig.getAdListener().onAdError(adType, msg);
            }
            AdLogger.error(AdController.class.getName(), adType.name().concat("：").concat(msg));
        }
    }

    /**
     * 通知外层广告数据加载完毕，准备展示
     */
    protected void notifyLoaded() {
        // Setting loaded before the callback lets a listener call setVisible(true) from onAdReady
        // and have it succeed.
        loaded = true;
        if (adConfig.getAdListener() != null) {
            adConfig.getAdListener().onAdReady(adType, this);
        }
    }

    /**
     * 通知外层广告数据的某些事件发生了
     *
     * @param ext 事件附加数据
     */
    protected void notifyEvent(AdViewType type, JSONObject ext) {
        if (adConfig.getAdListener() != null) {
            adConfig.getAdListener().onAdEvent(adType, type, ext);
        }
    }

    /**
     * 通知外层广告被关闭了
     */
    protected void notifyClosed() {
        if (adConfig.getAdListener() != null) {
            adConfig.getAdListener().onAdClosed(adType);
        }
    }

    /**
     * 要显示的ad是否合法
     *
     * @param entity 爱拍广告实体类
     * @return true合法
     */
    protected boolean isEntityAllowed(PrivetixAdEntity entity) {
        // When count verification is off every entity passes; otherwise AdReporter decides from
        // the context and the entity.
        return !adConfig.isVerifyCountRule() || AdReporter.isAllowed(context, entity);
    }

    /**
     * 加载爱拍广告
     */
    protected void loadAd() {
        // Kept in a field because SplashAdView and SplashImageListener reuse it for their
        // follow-up loads.
        requestParams = AdReporter.buildParams(adConfig);
        // Routes loader results back into this view's onDataLoaded and onLoadFailed; both the
        // cached path and the direct path end in it.
        loadCallback = new AdLoader.AdLoadCallback() {
            @Override
            public void onDataLoaded(String data) {
                AdView.this.onDataLoaded(data);
            }

            @Override
            public void onLoadFailed(String error) {
                AdView.this.onLoadFailed(error);
            }
        };
        // There are three paths. Splash reads data by zone id and reports a failure at once
        // instead of waiting. Cached mode reads by zone id and falls back to a full request that
        // uses loadCallback. Otherwise the full request runs directly, with the zone id as its
        // cache key.
        if (adConfig.getShowType() == AdShowType.SPLASH) {
            // 先按广告位读取数据，失败时以请求参数再次加载并回调失败
            AdLoader.load(context, requestParams.getZoneId(), new AdLoader.AdLoadCallback() {
                @Override
                public void onDataLoaded(String data) {
                    AdView.this.onDataLoaded(data);
                }

                @Override
                public void onLoadFailed(String error) {
                    AdLoader.load(context, requestParams, null);
                    AdView.this.onLoadFailed(error);
                }
            });
        } else if (adConfig.isUseCache()) {
            AdLoader.load(context, requestParams.getZoneId(), new AdLoader.AdLoadCallback() {
                @Override
                public void onDataLoaded(String data) {
                    AdView.this.onDataLoaded(data);
                }

                @Override
                public void onLoadFailed(String error) {
                    // On a cache miss the full request runs, and its failure then reaches
                    // onLoadFailed through loadCallback.
                    AdLoader.load(context, requestParams, adConfig.isArrayAd(), requestParams.getZoneId(),
                            loadCallback);
                }
            });
        } else {
            final String cacheKey = requestParams.getZoneId();
            AdLoader.load(context, requestParams, adConfig.isArrayAd(), cacheKey, loadCallback);
        }
    }

    private List<Integer> sourceIds;

    private void initSources() {
        // The list holds zero or one id: only getCount() itself is added, and only when it is
        // positive.
        sourceIds = new ArrayList<>();
        if (adSource.getCount() > 0) {
            sourceIds.add(adSource.getCount());
        }

        Collections.sort(sourceIds);
        // Starting at the last index makes loadNextSource walk the sorted ids from highest to
        // lowest. An empty list gives -1, so the first loadNextSource reports that nothing can be
        // loaded.
        sourceIndex = sourceIds.size() - 1;
    }

}
