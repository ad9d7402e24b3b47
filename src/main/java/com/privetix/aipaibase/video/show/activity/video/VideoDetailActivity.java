/*
 * Injects its members, then asks the presenter to load the video named in the intent. Only when
 * that load succeeds does it build the three rows and start the pre-roll ad, and the video starts
 * when the ad controller reports a skip. The presenter keeps the loaded VideoInfo, and the ad
 * length, the video URL and the rows all read it from there. The ad controller exists only after a
 * successful load, so each lifecycle hook checks it for null. Share results reported by the first
 * row come back through VideoDetailCallback and show as toasts.
 */
package com.privetix.aipaibase.video.show.activity.video;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.chalk.kit.ui.core.UiKit;
import com.chalk.kit.ui.toast.ToastHelper;
import com.privetix.aipaibase.R;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.ads.VideoAdController;
import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.aipaibase.video.domain.entity.VideoDetailEntity;
import com.privetix.aipaibase.video.show.activity.base.BaseActivity;
import com.privetix.aipaibase.video.show.detail.GiftsViewHolder;
import com.privetix.aipaibase.video.show.detail.LiveViewHolder;
import com.privetix.aipaibase.video.show.detail.RecommendViewHolder;
import com.privetix.aipaibase.video.show.presenter.VideoPresenter;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.tools.core.Tools;
import com.privetix.base.tools.dialog.core.DialogManager;
import com.privetix.base.tools.imageloader.core.ImageLoader;

import javax.inject.Inject;

/**
 * The video screen, started with the video's id in the extra "id": the player area plays the pre-roll ad, then
 * the video; below it the rows: the video's details with share and download, the live strip and the
 * recommendations. Its members come from the activity component.
 */
public class VideoDetailActivity extends BaseActivity implements VideoDetailCallback {
    /**
     * Row positions. Each row's view type equals its position, so these also name the view types:
     * 0 is the GiftsViewHolder row, 1 the LiveViewHolder row and 2 the RecommendViewHolder row.
     */
    private static final int ROW_GIFTS = 0;
    private static final int ROW_LIVE = 1;
    private static final int ROW_RECOMMEND = 2;
    /**
     * Filled by the activity component in onCreate and null before that.
     */
    @Inject
    AccountManager accountManager;
    @Inject
    VideoPresenter presenter;
    @Inject
    DialogManager dialogManager;
    @Inject
    ImageLoader imageLoader;
    @Inject
    UiKit uiKit;
    @Inject
    Tools tools;
    private VideoView videoView;
    private ViewGroup adContainer;
    /**
     * Created in showPreRoll after a successful load; it stays null until then, and stays null for
     * good if the load fails.
     */
    private VideoAdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before presenter.load below, which uses the injected presenter; the
        // presenter field is null until this call.
        ComponentHolder.createActivityComponent(this).inject(this);
        setContentView(R.layout.activity_play_video);
        videoView = findViewById(R.id.video_view);
        adContainer = findViewById(R.id.fl_video_ad);
        final RecyclerView rows = findViewById(R.id.rv_video_detail);
        rows.setLayoutManager(new LinearLayoutManager(this));
        // The presenter stores the VideoInfo before calling onSuccess, so the rows and showPreRoll
        // can read presenter.getVideoInfo(). For a video that is not public the presenter calls
        // neither method and replaces this screen instead.
        presenter.load(getIntent().getStringExtra("id"), new RequestCallback<VideoDetailEntity>() {
            @Override
            public void onSuccess(VideoDetailEntity entity) {
                rows.setAdapter(new RowAdapter(entity));
                showPreRoll();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure only a toast is shown; the list gets no adapter and no ad is started.
                toast(R.string.video_load_failed);
            }
        });
    }

    /** The pre-roll ad over the player; when it ends, is skipped or there is none, the video plays. */
    private void showPreRoll() {
        adController = new VideoAdController(adContainer);
        adController.setPlaybackListener(new VideoAdController.PlaybackListener() {
            @Override
            public void onSkip() {
                // Skipping the ad is the event that starts the video here.
                play();
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
            }

            @Override
            public void onBackChanged(boolean isBack) {
                // Going back from the ad closes the whole screen, not just the ad.
                finish();
            }
        });
        // Passes the video's length in seconds and the ad container's current height.
        adController.showVideoAd(presenter.getVideoInfo().totalTime, adContainer.getHeight());
        adController.startPlay();
    }

    private void play() {
        // Hides the ad area before the video starts in its place.
        adContainer.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse(presenter.getVideoInfo().url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            adController.pauseAd();
        }
        // onResume resumes only the ad controller; the video is not restarted there.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adController != null) {
            adController.resumeAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.stopAd();
        }
    }

    @Override
    public void onShareSuccess() {
        toast(R.string.video_share_success);
    }

    @Override
    public void onShareFailure() {
        toast(R.string.video_share_failure);
    }

    /**
     * Takes a string resource id, not text.
     */
    private void toast(int message) {
        new ToastHelper().show(this, getString(message));
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final VideoDetailEntity entity;

        RowAdapter(VideoDetailEntity entity) {
            this.entity = entity;
        }

        @Override
        public int getItemViewType(int position) {
            // Because the view type equals the position, onCreateViewHolder sees 0, 1 or 2, and
            // onBindViewHolder can cast by position.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ROW_GIFTS) {
                return new GiftsViewHolder(VideoDetailActivity.this, parent);
            }
            return viewType == ROW_LIVE ? new LiveViewHolder(VideoDetailActivity.this, parent)
                    : new RecommendViewHolder(VideoDetailActivity.this, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts hold because each position was created with its own holder type. The first
            // row also gets the player area's height and this screen as its share callback.
            if (position == ROW_GIFTS) {
                ((GiftsViewHolder) holder).bind(entity, findViewById(R.id.fl_video_player).getHeight(), presenter.getVideoInfo(),
                        VideoDetailActivity.this);
            } else if (position == ROW_LIVE) {
                ((LiveViewHolder) holder).bind(entity);
            } else {
                ((RecommendViewHolder) holder).bind(entity, presenter.getVideoInfo());
            }
        }

        @Override
        public int getItemCount() {
            // Always three rows, positions 0 to ROW_RECOMMEND.
            return ROW_RECOMMEND + 1;
        }
    }
}
