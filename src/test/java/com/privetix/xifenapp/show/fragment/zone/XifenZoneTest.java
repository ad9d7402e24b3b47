/*
 * Exercises the user zone, opened through TemplateActionProvider's "page" action, and the
 * profile-edit and settings pages it leads to, each hosted by XifenFragmentActivity. Before each
 * test, user 1001 with token tk-1001 is written to the "account" preferences and the account
 * manager is re-initialised; after each test the user is logged out. Robolectric only records the
 * intents a screen starts, so each next page is built from the intent the previous one started.
 * Server calls are checked in StubServer's request log, and dialogs and toasts through
 * ShadowAlertDialog and ShadowToast.
 */
package com.privetix.xifenapp.show.fragment.zone;

import static com.privetix.android.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privetix.universaltemplate.domain.TemplateActionProvider;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.XifenTestRunner;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.show.activity.base.XifenFragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My zone and the pages it leads to: profile edit and settings, for the signed-in user 1001. */
@RunWith(XifenTestRunner.class)
public class XifenZoneTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void signIn() {
        // commit() writes at once, so init() on the next line reads this user.
        RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("userId", "1001").putString("token", "tk-1001").commit();
        Components.appComponent().getAccountManager().init();
    }

    @After
    public void signOut() {
        // Logging out keeps the sign-in from carrying into the next test; the feedback test also
        // calls this mid-test.
        Components.appComponent().getAccountService().logout();
    }

    private static Activity zone() {
        // A bare Activity serves only as the context that handles the "page" action for
        // MyZoneFragment.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActionProvider.getInstance().handle(home, "page", MyZoneFragment.class.getName());
        Intent zone = shadowOf(home).getNextStartedActivity();
        assertEquals(XifenFragmentActivity.class.getName(), zone.getComponent().getClassName());
        return Robolectric.buildActivity(XifenFragmentActivity.class, zone).setup().get();
    }

    /** The page my zone's entry opens; my zone is opened by its row on the home screen's "我的" tab ("page::" its class). */
    private static ActivityController<XifenFragmentActivity> pageFromZone(int entry) {
        // Taps the given entry in a fresh zone and builds the page it started. The controller is
        // returned so a caller can recreate the page.
        Activity activity = zone();
        activity.findViewById(entry).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(XifenFragmentActivity.class, page).setup();
    }

    private static Activity openFromZone(int entry) {
        return pageFromZone(entry).get();
    }

    /** The profile edit page once it shows the user. */
    private static Activity profileEdit() {
        Activity activity = openFromZone(R.id.rel_zone_edit_info);
        TextView name = activity.findViewById(R.id.tv_my_name);
        // The name arrives from the server, so the test waits for it. The icon row must then hold
        // exactly one child.
        until(() -> "喜粉达人".equals(name.getText().toString()));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.rel_set_my_icon)).getChildCount());
        return activity;
    }

    @Test
    public void profileEditShowsTheUserAndUploadsThePickedAvatar() {
        Activity activity = profileEdit();
        activity.findViewById(R.id.rel_set_my_icon).performClick();
        // Item 1 of the avatar dialog leads to an ACTION_PICK request for an image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9};
        // Registers four fixed bytes as the content behind the picked uri, so the upload can be
        // checked against them.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Once it has the picked image, the page starts the upload page for result with request
        // code 207.
        ShadowActivity.IntentForResult upload = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(207, upload.requestCode);
        Activity page = Robolectric.buildActivity(XifenFragmentActivity.class, upload.intent).setup().get();
        // The upload page finishes on its own and returns code 0 in its result intent, which is
        // then passed back to the profile page.
        until(page::isFinishing);
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("code", -1));
        shadowOf(activity).receiveResult(upload.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        StubServer.Exchange sent = StubServer.start().requests("/api/user/uploadAvatar").get(0);
        // The avatar parameter is those same bytes in Base64 without line breaks, sent along with
        // the user's token.
        assertEquals(Base64.encodeToString(jpeg, Base64.NO_WRAP), sent.param("avatar"));
        assertEquals("tk-1001", sent.param("token"));
    }

    @Test
    public void aRefusedRenameShowsWhyAndKeepsThePage() {
        Activity activity = profileEdit();
        activity.findViewById(R.id.rel_set_name).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(rename).getView()).setText("");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(com.privetix.aipaibase.R.id.state_error).getVisibility());
        assertEquals("喜粉达人", ((TextView) activity.findViewById(R.id.tv_my_name)).getText().toString());
    }

    @Test
    public void settingsAskBeforePushGoesOffAndLogoutCloses() {
        Activity activity = openFromZone(R.id.rel_zone_setting);
        TextView title = activity.findViewById(R.id.action_bar_title);
        assertTrue(title.isShown());
        assertEquals("设置", title.getText().toString());
        CheckBox push = activity.findViewById(R.id.setting_push).findViewById(R.id.cb_setting_switch);
        // Tapping the switch opens a confirm dialog while the box is still checked; only the
        // negative button turns it off.
        push.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(push.isChecked());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> !push.isChecked());
        // Turning push off is saved as false under flag_push_msg_switch, in preferences named
        // after the package.
        assertFalse(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("flag_push_msg_switch", true));
        activity.findViewById(R.id.btn_logout).performClick();
        // Logout finishes the settings page and leaves the account manager logged out.
        assertTrue(activity.isFinishing());
        assertFalse(Components.appComponent().getAccountManager().isLoggedIn());
    }

    @Test
    public void settingsKeepTheirTitleAndPushSwitchWhenMadeAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // Push is stored as on before the page is built, so the box starts checked.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("flag_push_msg_switch", true).commit();
        Activity activity = pageFromZone(R.id.rel_zone_setting).recreate().get();
        assertEquals("设置", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        CheckBox push = activity.findViewById(R.id.setting_push).findViewById(R.id.cb_setting_switch);
        assertTrue(push.isChecked());
        push.performClick();
        // After recreation, a tap still asks first: the box stays checked and the dialog's
        // negative button reads "继续关闭".
        assertTrue(push.isChecked());
        assertEquals("继续关闭", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void feedbackGoesToQqWhenSignedInElseToSignIn() {
        Activity activity = openFromZone(R.id.rel_zone_setting);
        activity.findViewById(R.id.setting_feedback).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // When signed in, confirming feedback tries to open QQ, and the test waits for the toast
        // shown when QQ is not there.
        until(() -> "请先安装QQ客户端".equals(ShadowToast.getTextOfLatestToast()));
        signOut();
        activity.findViewById(R.id.setting_feedback).performClick();
        // When signed out, the same row opens the login page URL instead.
        assertEquals("http://m.video-portal.example/mobile/login.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theVersionRowOffersTheNewerVersion() {
        Activity activity = openFromZone(R.id.rel_zone_setting);
        activity.findViewById(R.id.setting_check_version).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The version check sends the app's version "1.0", and the server offers 1.1.
        assertEquals("1.0", StubServer.start().requests("/api/app/checkVersion").get(0).param("version"));
        // Clears FileProvider's cached folders, so the content uri is built from this test's own
        // files folder.
        XifenTestRunner.forgetFileProviderFolders();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // Each poll takes the next activity started from the application and keeps polling until
        // one is an ACTION_VIEW.
        until(() -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("content://com.privetix.xifenapp.apk/apk/xifen-1.1.apk", install[0].getDataString());
        // The downloaded file xifen-1.1.apk in the external "apk" folder is 40960 bytes long.
        assertEquals(40960, new File(activity.getExternalFilesDir("apk"), "xifen-1.1.apk").length());
    }
}
