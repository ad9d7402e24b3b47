/*
 * Renders a horizontal strip of recommended videos for the detail page, plus a search button. bind
 * first removes the current video from the entity's recommendation list, then hands that same list
 * to a new RecommendAdapter. The adapter binds each VideoRecommendItem either as a fixed "more"
 * tile or as a cover with a title, an optional tag and a play icon. A tap routes by the item's
 * isOut and type fields to an in-app video, an external app through an ACTION_VIEW intent, or an
 * in-app web page. The search button opens search.
 */
package com.privetix.aipaibase.video.show.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.aipaibase.R;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.video.image.ImageOptions;
import com.privetix.aipaibase.video.navigation.LoginNavigator;
import com.privetix.aipaibase.video.domain.entity.VideoDetailEntity;
import com.privetix.aipaibase.video.domain.entity.VideoInfo;
import com.privetix.aipaibase.video.domain.entity.VideoRecommendItem;
import com.privetix.aprsdk.ApMobileSDK;

import java.util.ArrayList;

public class RecommendViewHolder extends RecyclerView.ViewHolder {

    public RecommendViewHolder(Activity activity, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_video_detail_recommend, parent, false));
        this.activity = activity;
        recommendList = itemView.findViewById(R.id.rv_recommend_bar);
        searchButton = itemView.findViewById(R.id.ibtn_recommend_search);
    }

    private static class RecommendItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public ImageView playIcon;
        public TextView titleView;
        public TextView tagView;

        public RecommendItemViewHolder(View view) {
            super(view);
            // Holders are never recycled, so visibility and listeners set for one item never carry
            // over to another position.
            setIsRecyclable(false);
            coverImage = view.findViewById(R.id.iv_commend);
            playIcon = view.findViewById(R.id.iv_start_play);
            titleView = view.findViewById(R.id.tv_commend_title);
            tagView = view.findViewById(R.id.tv_recommend_tag);
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so any change to that list must
     * be followed by a notify call.
     */
    private class RecommendAdapter extends RecyclerView.Adapter {
        private ArrayList<VideoRecommendItem> items;
        private Activity activity;

        public RecommendAdapter(Activity activity, ArrayList<VideoRecommendItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_video_detail_recommend_item, parent, false);
            return new RecommendItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position always lies within items.size(), because RecyclerView asks only for
            // positions below getItemCount.
            final VideoRecommendItem item = items.get(position);
            RecommendItemViewHolder itemHolder = (RecommendItemViewHolder) holder;
            // A showMore entry shows only the fixed "more" icon. Its title, tag and play icon are
            // hidden, and no click listener is set in this branch.
            if (item.showMore) {
                itemHolder.titleView.setVisibility(View.GONE);
                itemHolder.tagView.setVisibility(View.GONE);
                itemHolder.coverImage.setImageResource(R.drawable.icon_video_detail_recommend_more);
                itemHolder.playIcon.setVisibility(View.GONE);
            } else {
                itemHolder.titleView.setVisibility(View.VISIBLE);
                itemHolder.tagView.setVisibility(View.VISIBLE);
                ComponentHolder.getComponent().getImageLoader().display(item.pic, itemHolder.coverImage, ImageOptions.getCoverOptions());
                itemHolder.titleView.setText(item.title);
                // The play icon marks exactly the items that the click handler opens in the in-app
                // player: not external and with type "1".
                if (!item.isOut && "1".equals(item.type)) {
                    itemHolder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.playIcon.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tagged items log a different click event from untagged ones. Only
                        // tagName is checked here, not tagColor.
                        if (item.tagName != null) {
                            ApMobileSDK.newInstance().clickEvent("60000187");
                        } else {
                            ApMobileSDK.newInstance().clickEvent("60000179");
                        }
                        // Routing order: first, an in-app video opened by id. Next, any external
                        // item opens item.url in whichever installed app handles it. Everything
                        // else, such as a non-external item whose type is not "1", opens as an
                        // in-app web page.
                        if (!item.isOut && "1".equals(item.type)) {
                            LoginNavigator.openVideo(activity, item.id);
                        } else if (item.isOut) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(item.url));
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No installed app handles this link; the tap does nothing.
                            }
                        } else {
                            LoginNavigator.openWebPage(activity, item.url, false, false);
                        }
                    }
                });

                // A tag is shown only when it has both a name and a color. tagColor must be a
                // string Color.parseColor accepts, such as "#FF0000", or parseColor throws
                // IllegalArgumentException.
                if (item.tagName != null && item.tagColor != null) {
                    itemHolder.tagView.setVisibility(View.VISIBLE);
                    itemHolder.tagView.setText(item.tagName);
                    itemHolder.tagView.setBackgroundColor(Color.parseColor(item.tagColor));
                } else {
                    itemHolder.tagView.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private Activity activity;
    public RecyclerView recommendList;
    public View searchButton;
    public VideoInfo videoInfo;

    /**
     * Changes entity.videoRecommendArray in place, so the list must be non-null and videoInfo must
     * be non-null.
     */
    public void bind(VideoDetailEntity entity, VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // Iterating a copy lets entries be removed from the original list without a
        // ConcurrentModificationException. Every entry whose id equals the current video's id is
        // dropped; for example, ids [a, b, c] with current id b become [a, c]. TextUtils.equals
        // treats two null ids as equal.
        ArrayList<VideoRecommendItem> drafts = new ArrayList<VideoRecommendItem>();
        drafts.addAll(entity.videoRecommendArray);
        for (VideoRecommendItem item : drafts) {
            if (TextUtils.equals(item.id, videoInfo.id)) {
                entity.videoRecommendArray.remove(item);
            }
        }
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(activity);
        recommendLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recommendList.setLayoutManager(recommendLayoutManager);
        // The adapter gets the filtered list itself, so the removals above are what it displays.
        RecommendAdapter adapter = new RecommendAdapter(activity, entity.videoRecommendArray);
        recommendList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        searchButton.setOnClickListener(v -> onSearchClick(v));
    }

    /**
     * Logs the search event before opening the search screen.
     */
    void onSearchClick(View v) {
        ApMobileSDK.newInstance().clickEvent("60000178");
        LoginNavigator.openSearch(activity);
    }

}
