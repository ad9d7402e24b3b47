/*
 * Tests of the launcher splash screen against StubServer: the hand-over of a push payload, the
 * retry tip when the start-up check fails, an ad picture address that is no valid URI, and the
 * skip button on the ad. The started helper polls until the splash starts something and takes that
 * intent off the shadow's log. One test swaps the network to null and back, and another swaps a
 * server route and restores it, so the state they change does not leak into later tests.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The launcher: start-up check, splash ad, retry, and the hand-over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivetixSplashActivityTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * getNextStartedActivity removes the intent from the log, so a later call only sees starts
     * that happen after this one.
     */
    private static Intent started(PrivetixSplashActivity splash) {
        Waits.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void handsOverToTheMainScreenWithThePushPayload() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PrivetixSplashActivity.class)
                .putExtra("fromPushMsgNotifi", true).putExtra("msgData", "{\"action\":2,\"data\":\"1063\"}");
        PrivetixSplashActivity splash = Robolectric.buildActivity(PrivetixSplashActivity.class, push).setup().get();
        Intent main = started(splash);
        assertEquals(MainActivity_RadioTab.class.getName(), main.getComponent().getClassName());
        assertEquals("{\"action\":2,\"data\":\"1063\"}", main.getStringExtra("msgData"));
        // The splash finishes itself once it hands over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedCheckOffersRetryAndRetryGoesOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before the retry tap.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the start-up check fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        PrivetixSplashActivity splash = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
        TextView tip = (TextView) splash.findViewById(R.id.tv_tip);
        Waits.until(() -> splash.getString(R.string.splash_retry).equals(tip.getText().toString()));
        // Moves the main looper clock 5 seconds ahead, so any start the splash had scheduled would
        // have run by the check below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull("no start-up config, no main screen", shadowOf(splash).peekNextStartedActivity());

        // The network goes back before the tap, so the retried check can succeed and the main
        // screen is started.
        shadowOf(cm).setActiveNetworkInfo(network);
        splash.findViewById(R.id.tip_view).performClick();
        assertEquals(MainActivity_RadioTab.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void anAdPictureAddressThatIsNoUriStillGoesOn() {
        StubServer server = StubServer.start();
        // route returns the route it replaces, which finally puts back so later tests get the
        // usual splash ad.
        StubServer.Route splashAd = server.route("/mobile/apps/splash_appid-", ex -> StubServer.Reply.json(
                java.util.Map.of("image", "http://m.videoportal.example/mobile/apps/splash 1.png", "showTime", 3000)));
        try {
            PrivetixSplashActivity splash = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
            assertEquals(MainActivity_RadioTab.class.getName(), started(splash).getComponent().getClassName());
        } finally {
            server.route("/mobile/apps/splash_appid-", splashAd);
        }
    }

    @Test
    public void skipOnTheSplashAdGoesStraightOn() {
        PrivetixSplashActivity splash = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
        View ad = splash.findViewById(R.id.rl_splash_ad);
        View tip = splash.findViewById(R.id.tip_view);
        // Both conditions are awaited together: the ad is showing and the start-up tip has gone.
        Waits.until(() -> ad.getVisibility() == View.VISIBLE && tip.getVisibility() == View.GONE);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals("跳过", ((TextView) splash.findViewById(R.id.btn_skip)).getText().toString());
        // Skip starts the main screen at once, so the intent is read without waiting.
        splash.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainActivity_RadioTab.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
