/*
 * Shows a horizontal RecyclerView of live items inside one row of the video-detail list. Each call
 * to bind installs a new horizontal LinearLayoutManager and a new LiveAdapter. The adapter always
 * reports ten items, each inflated from the live-item layout with no per-position data set on it.
 */
package com.privetix.aipaibase.video.show.detail;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.aipaibase.R;
import com.privetix.aipaibase.video.domain.entity.VideoDetailEntity;

public class LiveViewHolder extends RecyclerView.ViewHolder {
    private Activity activity;
    public RecyclerView liveList;

    public LiveViewHolder(Activity activity, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_video_detail_live, parent, false));
        this.activity = activity;
        liveList = itemView.findViewById(R.id.rv_live_bar);
    }

    /**
     * A plain holder with no cached views; the adapter reads nothing from it.
     */
    private static class LiveItemViewHolder extends RecyclerView.ViewHolder {

        public LiveItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class LiveAdapter extends RecyclerView.Adapter {
        private Activity activity;

        public LiveAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_video_detail_live_item, parent, false);
            return new LiveItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // A fixed count, so ten item views are shown whatever entity was passed to bind.
            return 10;
        }
    }

    /**
     * A new layout manager and adapter replace the previous ones on every bind, so the list starts
     * again from its first item.
     */
    public void bind(VideoDetailEntity entity) {
        LinearLayoutManager liveLayoutManager = new LinearLayoutManager(activity);
        liveLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        liveList.setLayoutManager(liveLayoutManager);
        LiveAdapter adapter = new LiveAdapter(activity);
        liveList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
