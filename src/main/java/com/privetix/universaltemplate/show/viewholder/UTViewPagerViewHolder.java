/*
 * Shows a swipeable image banner for one item, paged by a ViewPager with a circle indicator and an
 * auto-play handler. It can also append one ad page. On bind, a fresh BannerAdapter wraps the
 * entity's image list, the indicator is tied to the pager, and auto-play starts with the item
 * count. If the entity has not yet shown an ad, the controller loads a banner into a view inflated
 * once per holder. When loading completes, an item of type 1000 is appended and the adapter,
 * handler count and indicator are refreshed. The entity is then marked so later binds skip the
 * load.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetix.aipaibase.ads.BannerAdController;
import com.privetix.aipaibase.ads.listener.LoadListener;
import com.privetix.base.log.AdLogger;
import com.privetix.ui.view.viewPagerIndicator.CirclePageIndicator;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.banner.BannerAutoPlayHandler;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.domain.TemplateActionProvider;
import com.privetix.universaltemplate.domain.model.itemview.UTImageListViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;
import com.privetix.universaltemplate.domain.model.pojo.UTImageItem;
import com.privetix.universaltemplate.widget.BannerPlayViewPager;

import java.util.ArrayList;
import java.util.List;

public class UTViewPagerViewHolder extends UTViewHolder<UTImageListViewModel> {
    private BannerPlayViewPager viewPager;
    private CirclePageIndicator indicator;

    /**
     * One ad controller per holder, created in the constructor and reused for every bind.
     */
    private BannerAdController privetixAdPagerHandler;

    /**
     * Created lazily on the first bind and kept across binds, so each later bind only restarts it.
     */
    private BannerAutoPlayHandler bannerHandler;
    //广告
    private Context context;
    /**
     * The single ad page view that instantiateItem returns for type 1000 items; the ad controller
     * loads into mRlAdRoot inside it.
     */
    private View mView;
    private RelativeLayout mRlAdRoot;

    public UTViewPagerViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        viewPager = (BannerPlayViewPager) itemView.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) itemView.findViewById(R.id.pager_indicator);

        privetixAdPagerHandler = new BannerAdController(BannerAdController.MODE_PRIMARY);
        // Inflated without a parent, so the view is not attached anywhere until the pager adds it
        // as a page.
        mView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_root_ad, null);
        mRlAdRoot = (RelativeLayout) mView.findViewById(R.id.rl_roo_ad);
    }

    @Override
    public void bind(UTImageListViewModel entity, int position, UTViewModel preEntity, UTViewModel nextEntity) {
        super.bind(entity, position, preEntity, nextEntity);
        // A new adapter per bind; it keeps the entity's list reference as given rather than a
        // copy.
        final BannerAdapter bannerAdapter = new BannerAdapter(entity.getImageItems());
        viewPager.setAdapter(bannerAdapter);
        indicator.setViewPager(viewPager);

        if (bannerHandler == null) {
            bannerHandler = new BannerAutoPlayHandler();
        }
        // Page changes seen by the indicator are forwarded to the auto-play handler, which is
        // registered as its page-change listener.
        indicator.setOnPageChangeListener(bannerHandler);

        // Auto-play starts only when the entity has an image list, with its size as the page
        // count.
        if (entity.getImageItems() != null) {
            bannerHandler.start(itemView.getContext(), viewPager, entity.getImageItems().size());
        }



        //广告
        if (!entity.isAdShowed()) {
            // The ad is requested only while the entity's flag is unset. The flag lives on the
            // entity rather than the holder, so it survives the holder being recycled.
            privetixAdPagerHandler.loadBanner(context, mRlAdRoot, new LoadListener() {
                @Override
                public void onFinished() {
                    if (privetixAdPagerHandler.isFinished()) {
                        // The callback may arrive after this holder has been rebound with another
                        // adapter. The identity check drops the result in that case, so the ad is
                        // never added to a list no longer shown.
                        if (entity.getImageItems() != null && bannerAdapter != null
                                && viewPager.getAdapter() == bannerAdapter) {

                            // 不是广告 -- 添加广告
                            if ( entity.getImageItems().isEmpty()
                                    || entity.getImageItems().get(entity.getImageItems().size() - 1).getType() != 1000 ) {
                                AdLogger.log("更新首页焦点图广告");
                                UTImageItem htImageItem = new UTImageItem();
                                htImageItem.setType(1000);
                                // 広告追加
                                entity.getImageItems().add(htImageItem);
                                // The item was added to entity.getImageItems(); the adapter sees
                                // it only because it holds that same list.
                                bannerAdapter.notifyDataSetChanged();
                                // The page count is updated in the handler and the indicator too,
                                // so auto-play and the dots include the new ad page.
                                bannerHandler.setItemCount(entity.getImageItems().size());
                                indicator.notifyDataSetChanged();

                                entity.setAdShowed(true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Pager adapter that builds one page per banner item, reading from the list it was given.
     */
    class BannerAdapter extends PagerAdapter {
        private List<UTImageItem> bannerItems;

        BannerAdapter(List<UTImageItem> bannerItems) {
            this.bannerItems = bannerItems;
        }

        public void setData(ArrayList<UTImageItem> datas) {
            bannerItems = datas;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the pager never calls instantiateItem on a
            // null list.
            return bannerItems != null && bannerItems.size() > 0 ? bannerItems.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // suffices.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Type 1000 marks the ad slot and gets the shared ad view; every other item gets a new
            // ImageView.
            if (bannerItems.get(position).getType() == 1000) {
                view = mView;
            } else {
                ImageView imageView = new ImageView(itemView.getContext());
                ServiceLocator.getInstance().getImageLoader().display(bannerItems.get(position).getThumb(), imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                if (!TextUtils.isEmpty(bannerItems.get(position).getClick())) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Position is captured when the page is built, and the item's click
                            // string is read again at tap time. The string is split at the first
                            // "::" just as in the base holder.
                            String[] clickStrings = bannerItems.get(position).getClick().split("::", 2);
                            String clickAction = clickStrings[0];
                            String clickValue = null;
                            if (clickStrings.length > 1) {
                                clickValue = clickStrings[1];
                            }

                            TemplateActionProvider.getInstance().handle(itemView.getContext(), clickAction, clickValue);
                        }
                    });
                } else {
                    imageView.setOnClickListener(null);
                }
                view = imageView;
            }
            // Each page is added here and removed in destroyItem; the returned view is the key
            // matched in isViewFromObject.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
