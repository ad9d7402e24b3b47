/*
 * Robolectric tests of three services, created with `Robolectric.setupService` and driven by
 * calling `onHandleIntent` directly on the test thread. `HttpGetService` fetches the URL in the
 * intent and broadcasts the body under the incoming intent's action. `LoginService` logs in again
 * from saved preferences only when the last login is recent enough, setting the same static
 * `PrivetixApplication` state as automatic login. `AllConfigService` stores the app-init config in
 * the `AppConfig` singleton.
 */
package com.privetix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privetix.android.Waits;
import com.privetix.android.base.PrivetixApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The account services as Android creates them. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    /**
     * One day in milliseconds, 86,400,000, kept long so that multiples do not overflow.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Shared by all tests; login counts are compared before and after, because earlier tests leave
     * requests in the log.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StubServer.start();
    }

    @Test
    public void httpGetServiceBroadcastsTheBody() throws Exception {
        String url = "http://m.videoportal.example/mobile/apps/appInit_appid-4.html";
        HttpGetService service = Robolectric.setupService(HttpGetService.class);
        // The broadcast reuses the action of the intent it was given, which is why the filter
        // below looks for `appInitLoaded`.
        service.onHandleIntent(new Intent("appInitLoaded").putExtra("url", url));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "appInitLoaded".equals(i.getAction())).findFirst().get();
        // The expected body is the same URL fetched directly and decoded as UTF-8.
        assertEquals(new String(com.chance.v4.net.HttpClient2.fetch("GET", url, null), "UTF-8"),
                sent.getStringExtra("httpGetContent"));
    }

    private static void lastLogin(String user, long ago) {
        // Writes the preferences file named `com.privetix.android` with a login time `ago`
        // milliseconds back; `commit` makes it visible before the service reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.privetix.android", 0).edit()
                .putBoolean("is_logined_last_time", true).putLong("last_login_time", System.currentTimeMillis() - ago)
                .putString("login_account", user).putString("login_password", "secret7").commit();
    }

    private static long logins(String user) {
        return server.requests("/login.php").stream().filter(ex -> user.equals(ex.param("user"))).count();
    }

    @Test
    public void loginServiceLogsInOnlyWithinSevenDays() {
        LoginService service = Robolectric.setupService(LoginService.class);
        long before = logins("anchor7");
        lastLogin("anchor7", 8 * DAY);
        service.onHandleIntent(new Intent());
        // An eight-day-old login sends no request, so the count is unchanged.
        assertEquals(before, logins("anchor7"));
        // Clears the flag so that the wait below can only pass through this login.
        PrivetixApplication.setUpdating(false);
        lastLogin("anchor7", 6 * DAY);
        service.onHandleIntent(new Intent());
        Waits.until(() -> PrivetixApplication.isUpdating() && "1007".equals(PrivetixApplication.userInfo.bid));
        assertEquals(before + 1, logins("anchor7"));
        // The reputation is waited for on its own rather than asserted, so it may be filled in
        // after the first wait has ended.
        Waits.until(() -> PrivetixApplication.userInfo.toString().contains("reputation=9100"));
    }

    @Test
    public void allConfigServiceKeepsTheAppInitConfig() {
        AllConfigService service = Robolectric.setupService(AllConfigService.class);
        service.onHandleIntent(new Intent());
        // After one handled intent, the singleton's config holds the server's app-init JSON, in
        // which `feedback` is true.
        assertTrue(com.chance.v4.util.AppConfig.getInstance().config.json.optBoolean("feedback"));
    }
}
