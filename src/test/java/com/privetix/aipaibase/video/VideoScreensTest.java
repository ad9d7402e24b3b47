/*
 * Drives VideoDetailActivity and VideoNotPublicActivity against StubServer. Helpers open the
 * detail screen for a video id, wait until the pre-roll frame is gone, and wait until a given row
 * of rv_video_detail is bound. The tests check the details row, the playing URI, the
 * recommendation bar, a recommendation click, a reported share, the download and install of an APK
 * from the author dialog, and three reasons a video is not shown. Rows are read by adapter
 * position: row 0 holds the video details and row 2 the recommendation bar.
 */
package com.privetix.aipaibase.video;

import static com.privetix.android.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.privetix.aipaibase.R;
import com.privetix.aipaibase.video.domain.entity.VideoInfo;
import com.privetix.aipaibase.video.show.activity.video.VideoDetailActivity;
import com.privetix.aipaibase.video.show.activity.video.VideoNotPublicActivity;
import com.privetix.xifenapp.XifenTestRunner;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The video screen a video row opens (pre-roll, rows, recommendations, share) and the video-not-public screen. */
@RunWith(XifenTestRunner.class)
public class VideoScreensTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static VideoDetailActivity open(String id) {
        // The video id travels as the id extra; setup brings the activity to a resumed, visible
        // state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
    }

    /** The video screen once its pre-roll has ended (each test's is a second one in this process: the ad image is cached). */
    private static VideoDetailActivity watch(String id) {
        VideoDetailActivity activity = open(id);
        // The pre-roll frame fl_video_ad turning GONE is taken as the pre-roll having ended.
        until(() -> activity.findViewById(R.id.fl_video_ad).getVisibility() == View.GONE);
        return activity;
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.rv_video_detail);
        // Rows bind only after data and layout arrive, so the holder is polled for before it is
        // returned.
        until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void videoPlaysAfterThePreRollWithItsRows() {
        VideoDetailActivity activity = watch("1001");
        View details = row(activity, 0).itemView;
        assertEquals("英雄联盟 五杀集锦", text(details, R.id.tv_video_title));
        assertEquals("电信一区", text(details, R.id.tv_belong_zone));
        assertEquals("31万", text(details, R.id.tv_video_times));
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("http://api.host.example/videos/1001.mp4", shadowOf(video).getVideoURIString());
        // Row 2 holds a nested horizontal RecyclerView of recommendations.
        RecyclerView recommended = row(activity, 2).itemView.findViewById(R.id.rv_recommend_bar);
        // the other videos (without the one playing and the one in review), then the two pages and "more"
        assertEquals(8, recommended.getAdapter().getItemCount());
    }

    @Test
    public void aRecommendationOpensItsVideo() {
        VideoDetailActivity activity = watch("1002");
        RecyclerView recommended = row(activity, 2).itemView.findViewById(R.id.rv_recommend_bar);
        // The nested bar binds on its own layout pass, so its first holder is awaited too; video
        // 1001 is expected first, because the video playing is left out.
        until(() -> recommended.findViewHolderForAdapterPosition(0) != null);
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("id"));
    }

    @Test
    public void aShareThatSucceedsIsReported() {
        VideoDetailActivity activity = watch("1003");
        row(activity, 0).itemView.findViewById(R.id.tv_share).performClick();
        // postResult is set after the share click but before a dialog item is chosen, so only this
        // share gets 200; finally restores CANCELLED for other tests.
        UMSocialService.postResult = 200;
        try {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        } finally {
            UMSocialService.postResult = UMSocialService.CANCELLED;
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidashiIsSavedOverTlsAndInstalled() {
        VideoDetailActivity activity = watch("1004");
        row(activity, 0).itemView.findViewById(R.id.ibtn_author_detail).performClick();
        XifenTestRunner.forgetFileProviderFolders();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_paier).performClick();
        Intent[] install = new Intent[1];
        // Keeps taking the latest intent the application started until one has ACTION_VIEW;
        // intents started before it are passed over.
        until(() -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("拍大师.apk", install[0].getData().getLastPathSegment());
        // The file saved in the apk external folder must be exactly 61440 bytes long.
        assertEquals(61440, new File(activity.getExternalFilesDir("apk"), "拍大师.apk").length());
    }

    private static String notPublicTip(Intent intent) {
        // Builds the not-public screen from the given intent and reads the tip text inside
        // rl_container.
        Activity activity = Robolectric.buildActivity(VideoNotPublicActivity.class, intent).setup().get();
        return text(activity.findViewById(R.id.rl_container), R.id.tv_not_public);
    }

    @Test
    public void aVideoNotPublicShowsWhy() {
        // shared by nobody (1005): the video screen hands over to the not-public screen with the video
        VideoDetailActivity activity = open("1005");
        // The detail screen finishes itself instead of playing, and the intent it started carries
        // what the not-public screen shows.
        until(activity::isFinishing);
        Intent notShared = shadowOf(activity).getNextStartedActivity();
        assertEquals("该视频作者未公开分享", notPublicTip(notShared));
        // A VideoInfo with share set to 1 is serialized into the VideoInfo extra; the tip is
        // expected to name the id 1006 in parentheses.
        VideoInfo inReview = new VideoInfo();
        inReview.id = "1006";
        inReview.share = 1;
        assertEquals("该视频（1006）正在审核中，请稍后再来", notPublicTip(new Intent().putExtra("VideoInfo", SerializationUtils.serialize(inReview))));
        // a video the server doesn't have
        VideoDetailActivity missing = open("9999");
        until(missing::isFinishing);
        Intent notFound = shadowOf(missing).getNextStartedActivity();
        // An unknown id hands over with no extras, and the not-public screen falls back to its
        // not-found text.
        assertNull(notFound.getExtras());
        assertEquals("该视频不存在或已被删除", notPublicTip(notFound));
    }
}
