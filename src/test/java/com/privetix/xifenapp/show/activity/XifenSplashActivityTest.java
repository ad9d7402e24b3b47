/*
 * Checks XifenSplashActivity's handover to MainActivity and its splash ad from the StubServer's ad
 * zone "278". A first launch goes straight to the main screen and caches the ad image. The next
 * launch shows the ad with a skip countdown and reports the show. Handover happens on a skip tap,
 * when the countdown ends, when the ad's own time ends, or at once when there is no ad. Tests that
 * edit the zone restore it in finally.
 */
package com.privetix.xifenapp.show.activity;

import static com.privetix.android.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privetix.adlibrary.core.ImageCache;
import com.privetix.xifenapp.R;
import com.privetix.adlibrary.state.AdStateHolder;
import com.privetix.xifenapp.XifenTestRunner;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AdApi;
import stubserver.StubServer;

/** The splash: a start fetches the splash ad for the next start, which shows it and then opens the main screen. */
@RunWith(XifenTestRunner.class)
public class XifenSplashActivityTest {
    /**
     * Kept as a string and compared with the started component's class name.
     */
    private static final String MAIN = "com.privetix.xifenapp.show.activity.MainActivity";

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The app's start reads the audit switch (off on the stand-in); ads show only once it has. */
    @Before
    public void auditRead() {
        until(() -> !AdStateHolder.getInstance().getEnabled());
    }

    private static Intent handOver(XifenSplashActivity splash) {
        // A one-element array lets the polling lambda keep the intent it took, because a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    /** A start with the ad fetched by a first start; returns it once the ad shows. */
    private static XifenSplashActivity showAd() {
        // The first launch has no cached ad, so it hands over to MAIN straight away.
        assertEquals(MAIN, handOver(Robolectric.buildActivity(XifenSplashActivity.class).setup().get()).getComponent().getClassName());
        // Waits until the image this launch fetched is in ImageCache, so the next launch can show
        // it.
        until(() -> ImageCache.getCacheFile(RuntimeEnvironment.getApplication(), "http://ad.host.example/ad/files/splash.png?ad=s1").exists());
        XifenSplashActivity splash = Robolectric.buildActivity(XifenSplashActivity.class).setup().get();
        until(() -> {
            ImageView ad = splash.findViewById(R.id.iv_ad_img);
            return ad != null && ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null;
        });
        // While the ad shows, the default splash image is hidden and the countdown reads "跳过"
        // followed by a number from 1 to 3.
        assertEquals(View.GONE, splash.findViewById(R.id.iv_splas).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.countDownView).getVisibility());
        assertTrue(((TextView) splash.findViewById(R.id.countDownView)).getText().toString().matches("跳过 [1-3]"));
        // The show report for banner s1 reaches the server after the ad is displayed.
        until(() -> StubServer.start().requests("/ad/show").stream().anyMatch(ex -> "s1".equals(ex.param("bannerid"))));
        return splash;
    }

    @Test
    public void showsTheAdAndHandsOverOnSkip() {
        XifenSplashActivity splash = showAd();
        // A tap on the countdown hands over at once, with no waiting on the clock.
        splash.findViewById(R.id.countDownView).performClick();
        assertEquals(MAIN, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void handsOverWhenTheCountdownEnds() {
        assertEquals(MAIN, handOver(showAd()).getComponent().getClassName());
    }

    @Test
    public void handsOverWhenTheAdsOwnTimeEndsBeforeTheCountdown() {
        // Sets the first ad's filter sec to 1000 for this test. Advancing the looper 1500 ms must
        // then finish the splash.
        JsonObject filter = AdApi.zone("278").getAsJsonArray("ads").get(0).getAsJsonObject().getAsJsonObject("filter");
        int sec = filter.get("sec").getAsInt();
        filter.addProperty("sec", 1000);
        try {
            XifenSplashActivity splash = showAd();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertTrue(splash.isFinishing());
        } finally {
            filter.addProperty("sec", sec);
        }
    }

    @Test
    public void handsOverWithNoAdFromAnEmptyZoneOrADownServer() {
        JsonObject zone = AdApi.zone("278");
        JsonArray ads = zone.getAsJsonArray("ads");
        // An empty ads array and then a stopped server both still lead to a handover. Both the
        // array and the server are restored afterwards.
        zone.add("ads", new JsonArray());
        try {
            assertNotNull(handOver(Robolectric.buildActivity(XifenSplashActivity.class).setup().get()));
            StubServer.stop();
            assertNotNull(handOver(Robolectric.buildActivity(XifenSplashActivity.class).setup().get()));
        } finally {
            zone.add("ads", ads);
            StubServer.start();
        }
    }
}
