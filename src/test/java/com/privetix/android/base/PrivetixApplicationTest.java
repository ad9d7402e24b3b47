/*
 * Robolectric tests of the application's start-up work: automatic login and routing of push
 * messages. `autoLoginIfRecent` reads the saved login keys that `lastLogin` writes into the shared
 * preferences named after the package. It sends a `/login.php` request to `StubServer` only when
 * the saved time is recent enough, and a successful login fills the static
 * `PrivetixApplication.userInfo` and sets the static updating flag. The push tests hand a
 * `UMessage` with a JSON `custom` payload to the Umeng message handler and inspect the intent that
 * the newest posted notification would open. Because the flag and user info are static, each login
 * test resets the flag first.
 */
package com.privetix.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.privetix.android.Waits;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Start-up jobs of the Application: automatic login and push message routing. */
@RunWith(RobolectricTestRunner.class)
public class PrivetixApplicationTest {
    /**
     * One day in milliseconds, 86,400,000; the `L` on the last factor makes that multiplication
     * long, so multiples such as `8 * DAY` are long too.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Started once for the class, so its request log keeps growing across tests and callers
     * compare counts rather than absolute numbers.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StubServer.start();
    }

    /**
     * The cast assumes Robolectric built `PrivetixApplication` as the test application; any other
     * class would throw `ClassCastException`.
     */
    private static PrivetixApplication app() {
        return (PrivetixApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Counts every logged `/login.php` request whose `user` parameter equals `user`, including
     * those from earlier tests, so callers take a difference.
     */
    private static int logins(String user) {
        return (int) server.requests("/login.php").stream().filter(ex -> user.equals(ex.param("user"))).count();
    }

    /**
     * Marks the previous session as logged in, with a login time `ago` milliseconds before now;
     * for example, `6 * DAY` puts it 518,400,000 ms back. `commit` writes synchronously, so
     * `autoLoginIfRecent` sees the values at once.
     */
    private static void lastLogin(String user, String password, long ago) {
        app().getSharedPreferences(app().getPackageName(), 0).edit().putBoolean("is_logined_last_time", true)
                .putLong("last_login_time", System.currentTimeMillis() - ago).putString("login_account", user)
                .putString("login_password", password).commit();
    }

    @Test
    public void logsInAgainWithinSevenDays() {
        // Clears the flag that an earlier test may have left set, so the later `isUpdating` check
        // reflects only this login.
        PrivetixApplication.setUpdating(false);
        lastLogin("player1", "secret1", 6 * DAY);
        app().autoLoginIfRecent();
        // Login runs asynchronously, so this waits until the user info holds the nickname the
        // server returns for this account.
        Waits.until(() -> PrivetixApplication.userInfo != null && "玩家一号".equals(PrivetixApplication.userInfo.nickname));
        assertTrue(PrivetixApplication.isUpdating());
        assertEquals("1001", PrivetixApplication.userInfo.bid);
        assertEquals("3", app().getVipLevel(app()));
    }

    @Test
    public void doesNotLogInAfterEightDays() {
        PrivetixApplication.setUpdating(false);
        int before = logins("anchor7");
        lastLogin("anchor7", "secret7", 8 * DAY);
        app().autoLoginIfRecent();
        // An unchanged count means that an eight-day-old login sent no request at all.
        assertEquals(before, logins("anchor7"));
        assertFalse(PrivetixApplication.isUpdating());
    }

    @Test
    public void aRefusedLoginLeavesTheUserLoggedOut() {
        PrivetixApplication.setUpdating(false);
        int before = logins("player1");
        lastLogin("player1", "wrong", DAY);
        app().autoLoginIfRecent();
        // Waits until the refused request has reached the server. The main looper is then idled so
        // that any result work posted to it runs before the flag is checked.
        Waits.until(() -> logins("player1") == before + 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(PrivetixApplication.isUpdating());
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps every notification posted through this manager, oldest first.
        return shadowOf(nm).getAllNotifications();
    }

    /** The intent the newest notification opens, once there are as many as expected. */
    private static Intent pushed(String custom) {
        // Taken before delivering, so the wait below notices the one new notification.
        int before = notifications().size();
        UMessage message = new UMessage();
        message.custom = custom;
        // Calls the custom-message handler directly, taking the same route a received push would.
        PushAgent.getInstance(app()).getMessageHandler().dealWithCustomMessage(app(), message);
        Waits.until(() -> notifications().size() > before);
        List<Notification> all = notifications();
        Notification n = all.get(all.size() - 1);
        // A pending intent built from several intents keeps them in order, and the last one is the
        // activity on top, so that is the one returned.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void pushActionTwoOpensTheChannel() {
        // Action 2 maps `data` to `gameId` and `memo` to `title`, and the raw JSON travels along
        // in `msgData`.
        Intent intent = pushed("{\"action\":2,\"title\":\"新视频\",\"data\":\"1063\",\"memo\":\"地下城\"}");
        assertEquals("com.privetix.android.activity.ChannelActivity", intent.getComponent().getClassName());
        assertEquals("1063", intent.getStringExtra("gameId"));
        assertEquals("地下城", intent.getStringExtra("title"));
        assertTrue(intent.getBooleanExtra("fromPushMsgNotifi", false));
        assertTrue(intent.getStringExtra("msgData").contains("\"action\":2"));
    }

    @Test
    public void pushActionFourOpensTheAuthor() {
        // Action 4 passes `data` as `bid` and also builds a `baseUrl` that contains
        // `card_bid-<data>.html`.
        Intent intent = pushed("{\"action\":4,\"title\":\"主播更新\",\"data\":\"1007\",\"memo\":\"主播七\"}");
        assertEquals("com.privetix.android.activity.AuthorActivity", intent.getComponent().getClassName());
        assertEquals("1007", intent.getStringExtra("bid"));
        assertEquals("主播七", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("baseUrl").contains("card_bid-1007.html"));
    }

    @Test
    public void pushActionThreeLoadsTheCardAndPlaysItsVideo() {
        // The message carries no memo or video address, so the expected title and flv URL must
        // come from the card that id 5003 loads from the server.
        Intent intent = pushed("{\"action\":3,\"title\":\"精彩视频\",\"data\":\"5003\"}");
        assertEquals("com.privetix.android.activity.FullScreenVideoPlayActivity", intent.getComponent().getClassName());
        assertEquals("http://www.videoportal.example/video/5003.flv", intent.getStringExtra("flv"));
        assertEquals("刷图竞速", intent.getStringExtra("title"));
    }
}
