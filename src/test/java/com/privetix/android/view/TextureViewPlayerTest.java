/*
 * Checks that TextureViewPlayer, prepared on a video that Robolectric's ShadowMediaPlayer knows,
 * ends up prepared and playing, and sends a load-time request with st=android to the stub server.
 */
package com.privetix.android.view;

import static org.junit.Assert.assertTrue;

import com.privetix.android.Waits;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The inline player reports how long the video took to load, to the statistics server its setting names. */
@RunWith(RobolectricTestRunner.class)
public class TextureViewPlayerTest {
    @Test
    public void readyVideoReportsItsLoadTime() {
        StubServer server = StubServer.start();
        String video = "http://m.videoportal.example/video/1.mp4";
        // Registers a 60000 ms duration and an 800 ms preparation delay for this URL so
        // ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 800));
        TextureViewPlayer view = new TextureViewPlayer(RuntimeEnvironment.getApplication());
        view.setDataSource(video);
        view.prepare();
        // Waits on the report request because it reaches the server asynchronously; the player's
        // flags are checked only after it arrives.
        Waits.until(() -> server.requests("/loadtime.shtml").stream().anyMatch(ex -> "android".equals(ex.param("st"))));
        assertTrue(view.prepared);
        assertTrue(view.player.isPlaying());
    }
}
