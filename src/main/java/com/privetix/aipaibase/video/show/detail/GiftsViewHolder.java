/*
 * Fills the header row of the video-detail RecyclerView. The constructor inflates the item layout
 * and caches its views. bind copies one VideoDetailEntity's tool item into those views and wires
 * the click handlers. bind also stores the VideoInfo, the callback and offsetHeight in fields that
 * the handlers read later, so bind must run before any view is tapped. Tapping the author button
 * or the description opens a full-width author dialog built from the same tool item. Share goes
 * through ShareHelper and reports its result to the callback. Download and collect both show an
 * install prompt through ApkDownloader, and the dialog's upload label starts an APK download.
 */
package com.privetix.aipaibase.video.show.detail;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.aipaibase.R;
import com.privetix.aipaibase.apkDownload.ApkDownloader;
import com.privetix.aipaibase.share.constants.SharePlatform;
import com.privetix.aipaibase.share.listener.ShareListener;
import com.privetix.aipaibase.share.helper.ShareHelper;
import com.privetix.aipaibase.share.utils.ShareUtils;
import com.chalk.kit.util.DisplayUtils;
import com.privetix.aipaibase.video.domain.entity.PlayerAssetEntity;
import com.privetix.aipaibase.video.domain.entity.PlayerDownApkEntity;
import com.privetix.aipaibase.video.domain.entity.VideoDetailEntity;
import com.privetix.aipaibase.video.domain.entity.VideoInfo;
import com.privetix.aipaibase.video.show.activity.video.VideoDetailCallback;
import com.privetix.base.tools.stat.EventTracker;
import com.privetix.base.log.AdLogger;
import com.privetix.base.utils.NumberFormatUtils;
import com.privetix.ui.component.giftShow.utils.ScreenUtils;
import com.privetix.aprsdk.ApMobileSDK;
import com.chalk.kit.util.DateUtils;

public class GiftsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Subtracted, together with the status bar height, from the screen height when the author
     * dialog is sized. It uses the same units as ScreenUtils.getScreenHeight and is overwritten on
     * every bind.
     */
    public int offsetHeight;

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches item views
     * itself. Every view lookup happens once here, so bind does no findViewById calls.
     */
    public GiftsViewHolder(Activity activity, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_video_detail_gifts, parent, false));
        this.activity = activity;
        classTag = itemView.findViewById(R.id.tv_class);
        authorButton = itemView.findViewById(R.id.ibtn_author_detail);
        titleView = itemView.findViewById(R.id.tv_video_title);
        zoneView =  itemView.findViewById(R.id.tv_belong_zone);
        timesView = itemView.findViewById(R.id.tv_video_times);
        descView = itemView.findViewById(R.id.tv_video_des);
        adverLayout = itemView.findViewById(R.id.rl_middle_adver);
        publishTimeView = itemView.findViewById(R.id.tv_publish_time);
        shareLayout = itemView.findViewById(R.id.tv_share);
        downloadLayout = itemView.findViewById(R.id.tv_download);
        collectLayout = itemView.findViewById(R.id.tv_collection);
    }

    private Activity activity;
    public TextView classTag;
    public ImageButton authorButton;
    public TextView titleView;
    public TextView zoneView;
    public TextView timesView;
    private TextView descView;
    public RelativeLayout adverLayout;
    public TextView publishTimeView;
    public LinearLayout downloadLayout;
    public LinearLayout collectLayout;
    public RelativeLayout shareLayout;
    /**
     * Kept from the latest bind and read by share and showAuthorDialog, so it stays null until
     * bind has run.
     */
    private VideoInfo videoInfo;
    /**
     * May be null; share checks it before forwarding any result.
     */
    private VideoDetailCallback callback;

    /**
     * entity.videoToolItem must be non-null because every text below reads from it. Listeners are
     * replaced on each call, and the lambdas capture this call's entity, so a reused holder opens
     * the dialog for the item it currently shows.
     */
    public void bind(VideoDetailEntity entity, int offsetHeight, VideoInfo videoInfo, VideoDetailCallback callback) {
        this.videoInfo = videoInfo;
        this.offsetHeight = offsetHeight;
        this.callback = callback;
        LinearLayoutManager giftLayoutManager = new LinearLayoutManager(activity);
        giftLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        authorButton.setOnClickListener(v -> {
            ApMobileSDK.newInstance().clickEvent("60000173");
            showAuthorDialog(entity.videoToolItem);
        });
        descView.setOnClickListener(v -> onDescClick(entity, v));
        // GONE rather than INVISIBLE, so a hidden class tag takes up no space in the row.
        if (entity.videoToolItem.isClass) {
            classTag.setVisibility(View.VISIBLE);
        } else {
            classTag.setVisibility(View.GONE);
        }
        // The zone label falls back to gameName when gameZone is null or empty; for example, a
        // gameZone of "" and a gameName of "X" shows "X".
        String gameZone = entity.videoToolItem.gameZone;
        if (TextUtils.isEmpty(entity.videoToolItem.gameZone)) {
            gameZone = entity.videoToolItem.gameName;
        }
        publishTimeView.setText("发布时间:  " + DateUtils.formatTime(entity.videoToolItem.publishTime));
        titleView.setText(entity.videoToolItem.videoTitle);
        zoneView.setText(gameZone);
        // Negative view counts are clamped to 0 before formatting, so -5 is shown the same as 0.
        timesView.setText(NumberFormatUtils.formatCount(Math.max(0, entity.videoToolItem.videoLookTimes), 10000.0, 1));
        // An empty or null description hides the view entirely, so the click listener set above
        // cannot fire for it.
        if (TextUtils.isEmpty(entity.videoToolItem.videoDesc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(entity.videoToolItem.videoDesc);
        }

        if (!entity.isLoadAdver) {
            PlayerAssetEntity playerAssetEntity = new PlayerAssetEntity();
            playerAssetEntity.apkEntry = new PlayerDownApkEntity();
            playerAssetEntity.gameid = videoInfo.gameid;
        }
        downloadLayout.setOnClickListener(v -> onDownloadClick(v));
        shareLayout.setOnClickListener(v -> onShareClick(v));
        collectLayout.setOnClickListener(v -> onCollectClick(v));
    }

    /**
     * Does the same as the author button: it logs the same event id and opens the author dialog.
     */
    void onDescClick(VideoDetailEntity entity, View v) {
        ApMobileSDK.newInstance().clickEvent("60000173");
        showAuthorDialog(entity.videoToolItem);
    }


    void onDownloadClick(View v) {
        ApMobileSDK.newInstance().clickEvent("60000108");
        ApkDownloader.showDownloadDialog(activity, null, "安装乐映APP，无限免费下载游戏视频！", "10020000029");
    }

    void onShareClick(View v) {
        ApMobileSDK.newInstance().clickEvent("60000104");
        share(activity);
    }

    /**
     * Ends in the same install prompt as onDownloadClick and differs only in the event id and the
     * message text.
     */
    void onCollectClick(View v) {
        ApMobileSDK.newInstance().clickEvent("60000109");
        ApkDownloader.showDownloadDialog(activity, null, "安装乐映APP，收藏偶像视频！", "10020000029");
    }

    /**
     * Share platforms come from ShareUtils for this activity. Results come back through the
     * listener, which reads the callback field at completion time, so the callback from the most
     * recent bind receives them.
     */
    private void share(Activity activity) {
        ShareHelper.share(activity, videoInfo, ShareUtils.getSharePlatforms(activity), ShareUtils.getMorePlatforms(this.activity, false), new ShareListener() {
            @Override
            public void onShareSuccess() {
                AdLogger.log();
                if (callback != null) {
                    callback.onShareSuccess();
                }
            }

            @Override
            public void onShareFailure() {
                AdLogger.log();
                if (callback != null) {
                    callback.onShareFailure();
                }
            }

            @Override
            public void onPlatformClick(SharePlatform platform) {
            }


            @Override
            public void onShareCancel() {

            }
        });
    }

    /**
     * Builds a new Dialog and inflates its layout on every call, using offsetHeight and videoInfo
     * from the latest bind.
     */
    private void showAuthorDialog(VideoDetailEntity.VideoToolItem videoToolItem) {
        Dialog authorDialog = new Dialog(activity, R.style.video_detail_author_dialog);
        String mobileInfo = videoInfo.mobileInfo;
        // Inflated with a null parent because the dialog has no container until setContentView
        // runs below.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_video_detail_author_detail, null);
        TextView classTag = dialogView.findViewById(R.id.tv_class);
        TextView authorDesc = dialogView.findViewById(R.id.tv_video_title);
        TextView gamezoneDesc = dialogView.findViewById(R.id.tv_game_zone);
        TextView authorNameDesc = dialogView.findViewById(R.id.author_name);
        TextView createTimeDesc = dialogView.findViewById(R.id.publish_time);
        TextView paierTV = dialogView.findViewById(R.id.tv_paier);
        RelativeLayout videoDialog = dialogView.findViewById(R.id.rl_video_dialog);
        // The panel height is the screen height minus offsetHeight minus the status bar height.
        // For example, 1920 - 600 - 72 = 1248.
        videoDialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity) - offsetHeight - DisplayUtils.getStatusBarHeight(activity)));
        TextView descDesc = (TextView) dialogView.findViewById(R.id.work_desc);
        if (videoToolItem.isClass) {
            classTag.setVisibility(View.VISIBLE);
        } else {
            classTag.setVisibility(View.GONE);
        }
        authorDesc.setText(videoToolItem.videoTitle);
        // A non-empty mobileInfo is placed before the upload label with a space between them;
        // otherwise the label stands alone.
        if (TextUtils.isEmpty(mobileInfo)) {
            paierTV.setText("拍大师上传");
        } else {
            paierTV.setText(mobileInfo + " 拍大师上传");
        }
        gamezoneDesc.setText("游戏:  " + videoToolItem.gameName);
        authorNameDesc.setText("作者:  " + videoToolItem.author);
        createTimeDesc.setText("发布时间:  " + DateUtils.formatTime(videoToolItem.publishTime));
        // The description line is hidden when it is null or empty, just as in the row itself.
        if (TextUtils.isEmpty(videoToolItem.videoDesc)) {
            descDesc.setVisibility(View.GONE);
        } else {
            descDesc.setVisibility(View.VISIBLE);
            descDesc.setText("简介:  " + videoToolItem.videoDesc);
        }

        // The outside-area view and the close button both dismiss the dialog.
        dialogView.findViewById(R.id.v_close).setOnClickListener(v -> dismissDialog(authorDialog, v));
        dialogView.findViewById(R.id.ibtn_close).setOnClickListener(v -> closeDialog(authorDialog, v));
        paierTV.setOnClickListener(v -> downloadPaidashi(v));
        authorDialog.setContentView(dialogView);
        Window dialogWindow = authorDialog.getWindow();
        // The window is forced to the full screen width and to MATCH_PARENT height, centered.
        // setAttributes is the call that makes these edited params take effect.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = ScreenUtils.getScreenWidth(dialogView.getContext()); // 宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        authorDialog.show();
    }

    /**
     * Both dismiss helpers behave the same; the View parameter only matches the click-listener
     * lambda shape.
     */
    static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    static void closeDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Reached from the upload label in the author dialog. It logs an event, then hands the package
     * name, the file name, the download address and the true flag to ApkDownloader.download.
     */
    private void downloadPaidashi(View v) {
        EventTracker.track("10020000033");
        ApkDownloader.download(activity, "com.privetix.paidashi", "拍大师.apk", "https://update.example/apps/com.privetix.paidashi/android/version/paidashi.apk", true);
    }
}
