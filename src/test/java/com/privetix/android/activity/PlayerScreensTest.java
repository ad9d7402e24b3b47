/*
 * Tests that start the two video players with the extras their callers put in, then read their
 * views and shadows. The full-screen test waits for the start-up config and drives the screen by
 * hand. It calls the VideoView's prepared listener, clicks the control-bar and central buttons,
 * presses back, and checks mediaPlayerStatus after each step and the position handed back in the
 * result. The second test only checks that the simpler player hands its URL to the VideoView.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.chance.v4.util.AppInitializer;
import com.chance.v4.util.HttpUtils;
import com.privetix.android.R;
import com.privetix.android.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.StubServer;

/** The full-screen player as the app's screens start it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void playsPausesWithItsAdShowsSubtitlesAndReturnsItsPosition() {
        Context app = RuntimeEnvironment.getApplication();
        // Loading runs in the background, so the next line polls isAppInitOk until the config is
        // in place.
        AppInitializer.load(app, null);
        Waits.until(() -> HttpUtils.isAppInitOk(app));
        // The quality extra "13" is shown as 高清 in the clarity label, as the second assertion
        // below checks.
        Intent intent = new Intent(app, FullScreenVideoPlayActivity.class)
                .putExtra("flv", "http://www.videoportal.example/video/10640.flv").putExtra("title", "英雄联盟集锦 1")
                .putExtra("videoIntroduction", "第1集").putExtra("quality", "13")
                .putExtra("infoFile", "http://www.videoportal.example/video/subtitle_10640.xml");
        FullScreenVideoPlayActivity player = Robolectric.buildActivity(FullScreenVideoPlayActivity.class, intent)
                .setup().get();
        assertEquals("英雄联盟集锦 1", ((TextView) player.findViewById(R.id.tv_title_full_screen)).getText().toString());
        assertEquals("高清", ((TextView) player.findViewById(R.id.tv_clarity_full_screen)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_surfaceview_full_screen));
        assertEquals("http://www.videoportal.example/video/10640.flv", video.getVideoURIString());

        // Robolectric's VideoView never prepares on its own, so the listener is called by hand
        // with a null MediaPlayer; the player reaches status 3 even so.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(3, player.mediaPlayerStatus);
        TextView caption = (TextView) player.findViewById(R.id.tv_caption_full_screen);
        // The subtitle file named by infoFile is fetched in the background, so the first caption
        // only appears after a poll.
        Waits.until(() -> "欢迎收看".equals(caption.getText().toString()));
        // The control-bar pause button moves the status from 3 to 4, and its play button brings it
        // back to 3.
        player.findViewById(R.id.iv_contralbar_pause_full_screen).performClick();
        assertEquals(4, player.mediaPlayerStatus);
        player.findViewById(R.id.iv_contralbar_play_full_screen).performClick();
        assertEquals(3, player.mediaPlayerStatus);

        // The central pause gives the same status as the control-bar pause, but it also opens a
        // dialog with an ad image and shows the central play button.
        player.findViewById(R.id.iv_central_pause_full_screen).performClick();
        assertEquals(4, player.mediaPlayerStatus);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_advertisement1));
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_central_play_full_screen).getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is sent twice before the finish check.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(player.isFinishing());
        assertEquals(100, shadowOf(player).getResultCode());
        // The result carries the status at the moment of leaving, 4 from the central pause; -1
        // would mean the extra is missing.
        assertEquals(4, shadowOf(player).getResultIntent().getIntExtra("mediaPlayerPreStatus", -1));
    }

    @Test
    public void aPagesVideoLinkPlaysItsUrl() {
        // This player reads its address from "videoUrl", where the full-screen one reads "flv".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoUrl", "http://www.videoportal.example/video/5001.flv");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("http://www.videoportal.example/video/5001.flv",
                shadowOf((VideoView) player.findViewById(R.id.video_surfaceview_full_screen)).getVideoURIString());
    }
}
