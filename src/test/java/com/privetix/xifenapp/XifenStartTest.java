/*
 * Checks XifenApplication's start-up calls against the StubServer: the first-install reward and
 * coin info, the audit switch, and what happens when the server is down. Requests are counted per
 * device_id from the default shared preferences, so only this install's calls count. Calling
 * app.onCreate() again acts as a second start of the same install. The file also holds await,
 * which the home tests use to let HTTP answers reach the main looper.
 */
package com.privetix.xifenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.privetix.adlibrary.state.AdStateHolder;
import com.privetix.aipaibase.audit.AuditListener;
import com.privetix.aipaibase.audit.AuditSwitchManager;
import com.privetix.aipaibase.video.util.PrefUtils;
import com.privetix.xifenapp.data.UserSession;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.XifenApi;

/** The app's start (XifenApplication.onCreate) against the stand-in server. */
@RunWith(XifenTestRunner.class)
public class XifenStartTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * This is the application Robolectric created, so its first onCreate has already run before
     * any test starts.
     */
    private final XifenApplication app = (XifenApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startLoadsCoinsAndFrameConfigAndRewardsTheFirstInstallOnce() {
        String device = PreferenceManager.getDefaultSharedPreferences(app).getString("device_id", null);
        // The first start made one firstInstall call and one getCoinInfo call, and stored the flag
        // that blocks another claim.
        await(() -> requests("/api/jifen/firstInstall", device) == 1 && requests("/api/jifen/getCoinInfo", device) == 1
                && PrefUtils.getBoolean(app, "device_not_first_install_wall"));
        await(() -> AuditSwitchManager.getInstance().isRequestDone() && "10001".equals(UserSession.getInstance().getGameId()));
        // The server credited 100 coins to this device's account.
        assertEquals(100, XifenApi.DATA.getAsJsonObject("coins").getAsJsonObject("accounts").get(device).getAsInt());

        app.onCreate();
        // A second start fetches coin info again, raising the count to 2, while firstInstall stays
        // at 1.
        await(() -> requests("/api/jifen/getCoinInfo", device) == 2 && CoinManager.getInstance().getCoinCount() == 100);
        assertEquals("a second start claims no reward", 1, requests("/api/jifen/firstInstall", device));
        assertEquals(1, CoinManager.getInstance().getWallEntry().enterStatus);
        assertFalse(AuditSwitchManager.getInstance().isAuditEnabled());
    }

    @Test
    public void startWithTheServerDownCompletesAndTurnsAuditOn() {
        // Waits for the first start's audit answer (off), so it cannot arrive after the server
        // stops and hide the outcome.
        await(() -> AuditSwitchManager.getInstance().isRequestDone() && !AuditSwitchManager.getInstance().isAuditEnabled());
        StubServer.stop();
        try {
            app.onCreate();
            await(() -> AuditSwitchManager.getInstance().isAuditEnabled());
            // With no answer the switch turns on, yet isRequestDone stays false.
            assertFalse(AuditSwitchManager.getInstance().isRequestDone());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void auditSwitchOnIsSeen() {
        // Audit status 1 applies to this test only; the finally block sets it back to 0.
        XifenApi.DATA.getAsJsonObject("auditSwitch").addProperty("status", 1);
        try {
            AtomicBoolean enabled = new AtomicBoolean();
            AuditSwitchManager.getInstance().checkAuditSwitch(app, new AuditListener() {
                @Override
                public void onAuditEnabled() {
                    // read here: the app's own start may answer its audit request after this one
                    enabled.set(AuditSwitchManager.getInstance().isAuditEnabled() && AdStateHolder.getInstance().getEnabled());
                }

                @Override
                public void onAuditDisabled() {
                    fail("audit is on");
                }
            });
            await(enabled::get);
            // get(0) is the earliest recorded audit request, and it must carry the platform and
            // app id parameters.
            StubServer.Exchange ex = StubServer.start().requests("/api/jifen/getAuditSwitch").get(0);
            assertEquals("android", ex.param("platform"));
            assertEquals("com.privetix.xifenapp", ex.param("appId"));
        } finally {
            XifenApi.DATA.getAsJsonObject("auditSwitch").addProperty("status", 0);
        }
    }

    private static long requests(String path, String device) {
        // Counts the recorded requests on this path whose deviceId parameter matches.
        return StubServer.start().requests(path).stream().filter(ex -> device.equals(ex.param("deviceId"))).count();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive there). */
    static void await(BooleanSupplier condition) {
        // Each round idles the main looper before checking, so a condition that is already true
        // returns with no sleep. 200 rounds of 50 ms give about ten seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than letting the loop
                // continue.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
