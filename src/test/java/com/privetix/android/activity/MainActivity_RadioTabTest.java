/*
 * Tests the main screen whose tabs are radio buttons built from the server's tab list and kept in
 * step with a ViewPager whose pages hold item lists. Before each test, leftover animations are
 * cleared and the app init config is loaded and awaited, since the screen reads that config when
 * built. Ad mode and the money entry are changed by rewriting the kept config in preferences and
 * reloading ConfigLoader before building a new activity. Other tests cover the update prompt, the
 * side menu and exit dialog, and a forwarded push payload that opens a channel.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.chance.v4.manager.ConfigLoader;
import com.chance.v4.util.AppInitializer;
import com.chance.v4.util.HttpUtils;
import com.privetix.android.R;
import com.privetix.android.Waits;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The main screen: server tabs synced with the pager, tab items, side menu, exit, push payload, money entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity_RadioTabTest {
    /**
     * Application context used for init loading and preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void startUpConfig() {
        // An earlier test's plane stays in the animator's list while its next step went with that test's looper, and
        // the animator steps no new plane while its list is not empty.
        ValueAnimator.clearAllAnimations();
        // Loading is asynchronous; waiting for success means every activity built afterwards
        // starts from a loaded config.
        AppInitializer.load(app, null);
        Waits.until(() -> HttpUtils.isAppInitOk(app));
    }

    private static MainActivity_RadioTab main(Intent intent) {
        // A null intent builds the screen as a plain launch; the push test passes its own.
        return Robolectric.buildActivity(MainActivity_RadioTab.class, intent).setup().visible().get();
    }

    private static ListView shownList(MainActivity_RadioTab main) {
        // Finds the fragment marked visible to the user whose view contains an item list; get()
        // throws when no such page is shown.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.lv_tab_items) != null
                        && f.getUserVisibleHint())
                .findFirst().get().getView();
        return (ListView) page.findViewById(R.id.lv_tab_items);
    }

    @Test
    public void showsTheServerTabsAndTheFirstTabsItems() {
        MainActivity_RadioTab main = main(null);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_nav_content);
        // Seven radio buttons, one per server tab.
        assertEquals(7, tabs.getChildCount());
        // The first service the screen starts is the special-zone service.
        assertEquals("com.privetix.android.service.PrivetixSpecialZoneService",
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Items load asynchronously, so the count is awaited before reading the first title.
        Waits.until(() -> shownList(main).getCount() == 2);
        assertEquals("深渊爆粉集锦", shownList(main).getItemAtPosition(0));
        View plane = main.findViewById(R.id.dafeiji_container);
        int left = ((ViewGroup.MarginLayoutParams) plane.getLayoutParams()).leftMargin;
        // The plane's left margin changing shows its animation is running, which the animator
        // clearing before each test allows.
        Waits.until(() -> ((ViewGroup.MarginLayoutParams) plane.getLayoutParams()).leftMargin != left);

        UpdateActivityHor update = Robolectric.buildActivity(UpdateActivityHor.class,
                Waits.started(main, UpdateActivityHor.class)).setup().get();
        assertEquals("发现新版本1.1 (2)", ((TextView) update.findViewById(R.id.alert_msg_title)).getText().toString());

        // Tapping the first item plays its stream full screen, passed as the flv extra.
        shownList(main).performItemClick(null, 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("com.privetix.android.activity.FullScreenVideoPlayActivity", play.getComponent().getClassName());
        assertEquals("http://www.videoportal.example/video/5001.flv", play.getStringExtra("flv"));
    }

    @Test
    public void tappingATabSelectsItsPageAndMovesTheIndicator() {
        MainActivity_RadioTab main = main(null);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_nav_content);
        tabs.getChildAt(2).performClick();
        Waits.until(() -> main.viewPager.getCurrentItem() == 2);
        View indicator = main.findViewById(R.id.iv_nav_indicator);
        // The indicator's margin must match the tapped tab's left edge, and that edge must be
        // positive, so the check cannot pass with both still at zero before layout.
        Waits.until(() -> ((RelativeLayout.LayoutParams) indicator.getLayoutParams()).leftMargin
                == tabs.getChildAt(2).getLeft() && tabs.getChildAt(2).getLeft() > 0);

        main.viewPager.setCurrentItem(1);
        // Moving the pager checks the radio button with id 1, so button ids follow pager
        // positions.
        Waits.until(() -> tabs.getCheckedRadioButtonId() == 1);
        Waits.until(() -> shownList(main).getCount() == 2);
        assertEquals("刷图竞速", shownList(main).getItemAtPosition(0));
    }

    @Test
    public void backClosesTheSideMenuBeforeTheExitDialog() {
        MainActivity_RadioTab main = main(null);
        // The menu button sits in the decor view, so it is found there.
        main.getWindow().getDecorView().findViewById(R.id.ibtn_menu).performClick();
        assertTrue(MainActivity_RadioTab.slidingMenu.isMenuShowing());
        ListView menu = (ListView) main.findViewById(android.R.id.list);
        assertEquals("活动中心", menu.getItemAtPosition(0));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(MainActivity_RadioTab.slidingMenu.isMenuShowing());
        // Closing the side menu with back shows no exit dialog yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the second back press's dialog finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(main::isFinishing);
    }

    @Test
    public void aForwardedPushOfActionTwoOpensTheChannel() {
        Intent intent = new Intent(app, MainActivity_RadioTab.class).putExtra("fromPushMsgNotifi", true)
                .putExtra("msgData", "{\"action\":2,\"data\":\"1063\",\"memo\":\"地下城\"}");
        MainActivity_RadioTab main = main(intent);
        Intent channel = Waits.started(main, ChannelActivity.class);
        assertEquals("com.privetix.android.activity.ChannelActivity", channel.getComponent().getClassName());
        assertEquals("1063", channel.getStringExtra("gameId"));
        assertEquals("地下城", channel.getStringExtra("title"));
    }

    private MainActivity_RadioTab mainWithAdMode(int adMode) throws Exception {
        // Writes adMode into the kept config and reloads it so the screen about to be built sees
        // the new mode.
        org.json.JSONObject config = AppInitializer.getKept(app).put("adMode", adMode);
        app.getSharedPreferences("app_init", 0).edit().putString("config", config.toString()).commit();
        ConfigLoader.getInstance().load(app);
        return main(null);
    }

    @Test
    public void theBannerShowsOffTheFirstPageUnlessTheAdModeIsAboveTwo() throws Exception {
        MainActivity_RadioTab main = mainWithAdMode(1);
        View banner = main.findViewById(R.id.AdLinearLayout);
        // In mode 1 the banner is hidden on the first page and appears once the pager settles on
        // the second.
        assertEquals(View.GONE, banner.getVisibility());
        ((RadioGroup) main.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
        // the pager settles as frames are drawn; the test draws none, so it asks the pager's scroll itself
        Waits.until(() -> {
            main.viewPager.computeScroll();
            return banner.getVisibility() == View.VISIBLE;
        });

        MainActivity_RadioTab noBanner = mainWithAdMode(3);
        View hidden = noBanner.findViewById(R.id.AdLinearLayout);
        ((RadioGroup) noBanner.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
        Waits.until(() -> noBanner.viewPager.getCurrentItem() == 1);
        // In mode 3 the pager is given a second of looper time and one scroll step, and the banner
        // still stays hidden on the second page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        noBanner.viewPager.computeScroll();
        assertEquals(View.GONE, hidden.getVisibility());
    }

    @Test
    public void theMoneyEntryShowsWhenEnabled() throws Exception {
        Button hidden = (Button) main(null).findViewById(R.id.ibtn_get_privetix_money_entry2);
        // With the flag still off, the entry is gone.
        assertEquals(View.GONE, hidden.getVisibility());

        org.json.JSONObject config = AppInitializer.getKept(app);
        config.getJSONObject("moneyEntry").put("enabled", true);
        app.getSharedPreferences("app_init", 0).edit().putString("config", config.toString()).commit();
        ConfigLoader.getInstance().load(app);
        MainActivity_RadioTab main = main(null);
        Button entry = (Button) main.findViewById(R.id.ibtn_get_privetix_money_entry2);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertTrue(entry.getText().toString().contains("赚金币"));
        entry.performClick();
        // Tapping the shown entry opens a web screen on the money page through firstUrl.
        assertEquals("http://m.videoportal.example/mobile/apps/money.html",
                Waits.started(main, NormalWebActivity.class).getStringExtra("firstUrl"));
    }
}
