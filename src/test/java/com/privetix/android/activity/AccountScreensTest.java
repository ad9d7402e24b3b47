/*
 * Drives the account screens through Robolectric against a StubServer started once for the class:
 * password login, QQ login through a web page, registration, nickname editing, and the settings
 * screen's update offer and image-cache clean-up. Activities are built directly. Where a real
 * caller would get a result back, the test passes the child's result to the parent with
 * receiveResult, so the parent's result handling runs. Network answers arrive off the main thread,
 * so checks that depend on them go through Waits.until. Login state is held in PrivetixApplication
 * statics (isUpdating, userInfo), which the tests read and reset.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chance.v4.util.Md5Utils;
import com.privetix.android.R;
import com.privetix.android.Waits;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.service.DownloadFileService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login, register, profile and settings, as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Shared by the class and only read for the requests it recorded. Those accumulate across
     * tests, so counts are compared before and after rather than taken as absolute.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StubServer.start();
    }

    @Before
    public void loggedOut() {
        // Login state lives in statics that a previous test may have left set (the password and QQ
        // login tests end with isUpdating true), so each test starts logged out.
        PrivetixApplication.setUpdating(false);
    }

    /** The login screen as a live-show screen opens it for a comment (request 200). */
    private static LoginActivity loginFrom(String caller) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's result depends on its caller: result 101 when LiveShowActivity calls,
        // 6000 when LieyouActivity calls.
        shadowOf(login).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), caller));
        return login;
    }

    /**
     * Validation and the login request both start from this click, so callers check toasts or wait
     * for the screen to finish.
     */
    private static void logIn(LoginActivity login, String account, String password) {
        login.accountInput.setText(account);
        login.passwordInput.setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordLogsInAndHandsTheLiveShowItsResult() {
        LoginActivity login = loginFrom("com.privetix.android.activity.LiveShowActivity");
        logIn(login, "fan3@example.org", "secret3");
        // The login answer comes on another thread, so the test idles the looper until the screen
        // finishes itself.
        Waits.until(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
        assertEquals(0, shadowOf(login).getResultIntent().getIntExtra("code", -1));
        assertTrue(PrivetixApplication.isUpdating());
        assertEquals("1003", PrivetixApplication.userInfo.bid);
        // The last recorded login.php request is this test's. Its password parameter must be the
        // MD5 of the typed password's bytes, not the plain text.
        StubServer.Exchange sent = server.requests("/login.php").get(server.requests("/login.php").size() - 1);
        assertEquals(Md5Utils.md5("secret3".getBytes()), sent.param("password"));
        // reduce((a, b) -> b) keeps the last LOGIN_ACTION broadcast, and get() fails the test if
        // none was sent.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "LOGIN_ACTION".equals(i.getAction())).reduce((a, b) -> b).get();
        assertTrue(broadcast.getBooleanExtra("loginResult", false));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = loginFrom("com.privetix.android.activity.LiveShowActivity");
        logIn(login, "fan3@example.org", "wrong");
        // A refused login does not finish the screen, so the wait is on the toast text instead.
        Waits.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(PrivetixApplication.isUpdating());
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "LOGIN_ACTION".equals(i.getAction())).reduce((a, b) -> b).get();
        assertFalse(broadcast.getBooleanExtra("loginResult", true));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        // All three refusals below must be decided before any request, so the login.php count is
        // the same at the end.
        int before = server.requests("/login.php").size();
        LoginActivity login = loginFrom("com.privetix.android.activity.LiveShowActivity");
        logIn(login, "", "secret3");
        // These toasts are checked right after the click with no wait, so each empty-field check
        // runs synchronously in the click handler.
        assertEquals(login.getString(R.string.slidingmenu_please_input_account), ShadowToast.getTextOfLatestToast());
        logIn(login, "1003", "");
        assertEquals(login.getString(R.string.slidingmenu_please_input_password), ShadowToast.getTextOfLatestToast());
        // This input passes both empty checks but is refused as a malformed account, still without
        // a request.
        logIn(login, "not an account", "secret3");
        assertEquals(login.getString(R.string.slidingmenu_account_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests("/login.php").size());
    }

    @Test
    public void qqLoginOnTheWebPageLogsInForAWebScreen() {
        LoginActivity login = loginFrom("com.privetix.android.activity.LieyouActivity");
        login.findViewById(R.id.ll_qq_login).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_continue_qq_login).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertTrue(page.getStringExtra("baseUrl").contains("action=qqstatus"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.webView;
        // The page reports back by loading QQ_LOGIN_PREFIX followed by JSON. The nickname is
        // percent-encoded UTF-8 and must arrive decoded as 主播七.
        String answer = "{\"code\":1,\"b\":\"1007\",\"n\":\"%E4%B8%BB%E6%92%AD%E4%B8%83\",\"wvp\":\"5\"}";
        // Calls the page's WebViewClient directly, as a navigation would, so no page has to load.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, WebViewActivity.QQ_LOGIN_PREFIX + answer);
        assertEquals(102, shadowOf(web).getResultCode());
        // The two screens were built separately, so receiveResult hands the web screen's result
        // 102 and its intent to the login screen's result handling.
        shadowOf(login).receiveResult(page, 102, shadowOf(web).getResultIntent());
        Waits.until(login::isFinishing);
        assertEquals(6000, shadowOf(login).getResultCode());
        assertEquals("主播七", PrivetixApplication.userInfo.nickname);
        assertTrue(PrivetixApplication.isUpdating());
    }

    @Test
    public void registeredUserChangesNicknameOnTheProfile() {
        LoginActivity login = loginFrom("com.privetix.android.activity.LiveShowActivity");
        login.findViewById(R.id.btn_register).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        register.accountInput.setText("fan9@example.org");
        register.passwordInput.setText("pw9");
        register.findViewById(R.id.btn_register_submit).performClick();
        Waits.until(register::isFinishing);
        // Registration's result reaches the login screen as result code 103, and login then
        // finishes as it does after a password login.
        shadowOf(login).receiveResult(open, 103, shadowOf(register).getResultIntent());
        Waits.until(login::isFinishing);

        ModifyUserInfoActivity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        TextView nickname = (TextView) profile.findViewById(R.id.user_nickname);
        // After registration, and before any change, the profile shows the account as the
        // nickname.
        assertEquals("fan9@example.org", nickname.getText().toString());
        profile.findViewById(R.id.btn_modify_nickname).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        ModifyUserInfoNickNameActivity editor =
                Robolectric.buildActivity(ModifyUserInfoNickNameActivity.class, edit).setup().get();
        editor.nicknameEdit.setText("小粉丝");
        // The save button sits on the action bar's custom view, not in the content layout.
        editor.getSupportActionBar().getCustomView().findViewById(R.id.tv_right_text).performClick();
        Waits.until(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Feeding RESULT_OK back makes the profile update the shown nickname and its result line
        // without reloading.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("小粉丝", nickname.getText().toString());
        assertEquals("昵称修改成功", ((TextView) profile.findViewById(R.id.modify_userinfo_result)).getText().toString());
    }

    @Test
    public void nicknameEditorTakesAtMostSixteenCharacters() {
        // Marked logged in with an empty UserInfo2 so the editor opens. The next lines type 17
        // characters, and the field keeps the first 16.
        PrivetixApplication.setUpdating(true);
        PrivetixApplication.userInfo = new com.privetix.android.entity.UserInfo2();
        ModifyUserInfoNickNameActivity editor = Robolectric.buildActivity(ModifyUserInfoNickNameActivity.class).setup().get();
        editor.nicknameEdit.setText("12345678901234567");
        assertEquals("1234567890123456", editor.nicknameEdit.getText().toString());
    }

    @Test
    public void profileAsksToLogInWhenLoggedOut() {
        ModifyUserInfoActivity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        profile.findViewById(R.id.btn_modify_nickname).performClick();
        assertEquals(profile.getString(R.string.modify_notice_please_to_login), ShadowToast.getTextOfLatestToast());
        // Logged out by loggedOut, the profile refuses with a toast and starts no screen.
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void settingsOffersTheNewerVersionForDownload() {
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        // apkUrl is filled once the version-check answer arrives, so the test waits for it before
        // tapping the first item.
        Waits.until(() -> settings.apkUrl != null);
        ListView list = (ListView) settings.findViewById(R.id.lv_settings);
        shadowOf(list).performItemClick(0);
        // Runs pending main-looper work so that the offer dialog exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1，是否更新？", ((TextView) offer.findViewById(R.id.tv_update_info)).getText().toString());
        offer.findViewById(R.id.btn_ok).performClick();
        // Confirming starts DownloadFileService, with the offered apk URL as its fileUrl extra.
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://update.gameapp.example/app_versions/2.apk", download.getStringExtra("fileUrl"));
    }

    @Test
    public void settingsCleansTheImageCache() throws Exception {
        com.nostra13.universalimageloader.cache.disc.DiskCache cache =
                com.chance.v4.imageloader.ImageLoader.getInstance().getDiskCache();
        // Saves a 10-byte entry in the image loader's disk cache, so the clean-up has a real file
        // to delete.
        cache.save("http://x.example/a.png", new java.io.ByteArrayInputStream(new byte[10]), null);
        java.io.File cached = cache.get("http://x.example/a.png");
        assertTrue(cached.exists());
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        settings.randomFactor = 1.0;
        shadowOf((ListView) settings.findViewById(R.id.lv_settings)).performItemClick(1);
        // The clean-up ends with a toast shown after the work is done, so the test waits for that
        // toast before checking that the file is gone.
        Waits.until(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }
}
