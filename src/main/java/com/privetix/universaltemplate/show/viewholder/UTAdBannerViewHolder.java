/*
 * Shows a banner ad inside a list item. The constructor sizes the ad slot from the screen and
 * creates one ad controller per holder. bind loads an ad into the item's layout when the model's
 * switch allows it. The layout becomes visible only when the controller reports it finished, and
 * the model is then marked as shown.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.privetix.aipaibase.ads.BannerAdController;
import com.privetix.aipaibase.ads.listener.LoadListener;
import com.privetix.aipaibase.audit.ScreenSize;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.domain.model.itemview.UTAdBannerViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;

public class UTAdBannerViewHolder extends UTViewHolder<UTAdBannerViewModel> {

    /**
     * 广告位宽高比
     */
    private final static float RATIO_W_H = 5.77f;

    private RelativeLayout mRlAdLayout;
    private ScreenSize iPrivetixGlobalAttributes;
    private BannerAdController mPrivetixAdPagerHandler;
    private int viewHeight;
    private Context mContext;
    private UTAdBannerViewModel mBoundModel;

    public UTAdBannerViewHolder(View itemView) {
        super(itemView);
        mRlAdLayout = (RelativeLayout) itemView.findViewById(R.id.ut_item_ad_root);
        iPrivetixGlobalAttributes = ComponentHolder.getComponent().getScreenSize();
        /**
         * 广告位高度
         */
        viewHeight = (int) (Math.min(iPrivetixGlobalAttributes.getShortSide(),
                iPrivetixGlobalAttributes.getLongSide()) / RATIO_W_H + .5);

        // The height passed here is the shorter screen side divided by the width-to-height ratio,
        // rounded to the nearest pixel: a short side of 1080 gives 1080 / 5.77 = 187.2, plus 0.5,
        // truncated to 187.
        mPrivetixAdPagerHandler = new BannerAdController(viewHeight,
                "280", BannerAdController.MODE_SECONDARY);
        mContext = itemView.getContext();
    }

    @Override
    public void bind(UTAdBannerViewModel model, int position, UTViewModel preModel, UTViewModel nextModel) {
        super.bind(model, position, preModel, nextModel);
        // Once an ad has been shown for this model in this holder, later binds of the same model
        // skip the load and leave the layout as it is.
        boolean sameModel = mBoundModel == model;
        mBoundModel = model;
        // A load is tried when the ad has not yet been shown for this model, or when the holder
        // was last bound to a different model. A holder recycled for another item therefore always
        // reloads or hides its slot.
        if (!model.isAdShowed() || !sameModel) {
            // Any switch value other than the string "1", including null, hides the slot without
            // loading.
            if (model != null && "1".equals(model.getAdSwitch())) {
                mPrivetixAdPagerHandler.loadBannerWithZone(mContext, mRlAdLayout, model.getAdId(), new LoadListener() {
                    @Override
                    public void onFinished() {
                        // Visibility is decided in the callback, after the load. An unfinished
                        // load hides the slot and leaves the model unmarked, so the next bind
                        // tries again.
                        if (mPrivetixAdPagerHandler.isFinished()) {
                            model.setAdShowed(true);
                            mRlAdLayout.setVisibility(View.VISIBLE);
                        } else {
                            mRlAdLayout.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                mRlAdLayout.setVisibility(View.GONE);
            }
        }
    }
}
