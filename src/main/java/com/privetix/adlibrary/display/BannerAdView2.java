/*
 * Shows a single image banner ad. onDataLoaded parses the JSON into a BannerEntity and checks it
 * is allowed, then starts an image load; BannerImageListener fills the views and signals loaded.
 * The close button hides the configured container and reports the close. Impressions are reported
 * from setVisible once banner data exists.
 */
package com.privetix.adlibrary.display;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.adlibrary.R;
import com.privetix.adlibrary.core.AdReporter;
import com.privetix.adlibrary.entity.BannerEntity;
import com.privetix.adlibrary.util.GsonUtils;
import com.privetix.base.app.AppManager;
import com.google.gson.reflect.TypeToken;

public class BannerAdView2 extends AdView {
    ImageView adImage;
    TextView tagText;
    private ImageView closeButton;
    /**
     * Set by onDataLoaded and null until a parse succeeds, which keeps setVisible from reporting.
     * It is package-private, as are adImage and tagText, because BannerImageListener reads it.
     */
    BannerEntity bannerInfo;

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // An impression is reported only when the view is visible, the current source id equals
        // the source count and a banner is loaded. Every call that meets these conditions reports
        // again.
        if (this.visible
                && currentSourceId == adSource.getCount()
                && bannerInfo != null) {
            AdReporter.reportImpression(adConfig.getZoneId(), bannerInfo.getBannerid());
            if (adConfig.isVerifyCountRule()) {
                AdReporter.recordVerify(context, bannerInfo.getBannerid());
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        if (adImage != null) {
            // Drops the bitmap reference after the base teardown has run.
            adImage.setImageBitmap(null);
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.view_puase_ad;
    }

    @Override
    void initViews() {
        adImage = (ImageView) getContentView().findViewById(R.id.iv_ad_img);
        tagText = (TextView) getContentView().findViewById(R.id.tv_ad_tag);
        closeButton = (ImageView) getContentView().findViewById(R.id.iv_ad_close);

        AdReporter.applyLocation(closeButton, adConfig.getCloseBtnLocation());

        closeButton.setOnClickListener(BannerCloseListener2.create(this));
    }

    void onCloseClick(View v) {
        adConfig.getViewContainer().setVisibility(View.GONE);
        notifyClosed();
    }

    @Override
    public void onDataLoaded(String json) {
        bannerInfo = GsonUtils.fromJson(json, new TypeToken<BannerEntity>() {
        });
        if (bannerInfo != null) {
            if (isEntityAllowed(bannerInfo)) {
                // Success here only starts the image load; notifyLoaded comes later from
                // BannerImageListener once a usable bitmap arrives.
                resetState();
            } else {
                onLoadFailed("当天显示次数达上限。。。");
            }
        } else {
            onLoadFailed("data is null");
        }
    }

    private void resetState() {
        AppManager.getInstance().getImageLoader().loadImage(bannerInfo.getUrl(), new BannerImageListener(this));
    }

}
