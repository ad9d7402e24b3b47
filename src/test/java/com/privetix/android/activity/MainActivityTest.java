/*
 * Tests the older main screen, which takes its tabs from a bundled partner menu, or from a remote
 * menu cached on disk once fetched, together with its side menu, system tip, exit dialog and coin
 * store entry. Every test builds a fresh activity with main(); the tab labels are static fields,
 * so tabTitle reads whichever activity was built last. The remote menu is fetched and written to
 * the cache on one start and only shapes the tabs on the next, so the cache tests build the screen
 * twice. The system tip is timed from two SharedPreferences values, and the coin store entry
 * follows a flag in the kept init config.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.chance.v4.manager.ConfigLoader;
import com.chance.v4.util.AppInitializer;
import com.chance.v4.util.HttpUtils;
import com.privetix.android.R;
import com.privetix.android.Waits;

import java.io.File;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The older main screen: five tabs from raw/partner, the remote menu and its cache, system tip, exit, coin store. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Application context used for the cache path and for preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static MainActivity main() {
        // visible() attaches the views so fragments report their user-visible hint and web pages
        // actually load.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private static String shownPage(MainActivity main) {
        // Picks the fragment whose view is a WebView and is marked visible to the user; get()
        // throws when no page is shown.
        WebView page = (WebView) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() instanceof WebView && f.getUserVisibleHint()).findFirst().get().getView();
        return shadowOf(page).getLastLoadedUrl();
    }

    /** Robolectric's tab host keeps its tabs' views out of its tab strip: the screen's own fields hold them. */
    private static String tabTitle(int i) {
        TextView[] titles = { MainActivity.tab1Label, MainActivity.tab2Label, MainActivity.tab3Label,
                MainActivity.tab4Label, MainActivity.tab5Label };
        return titles[i].getText().toString();
    }

    private File menuCache() {
        // The cache lives under the relative path getCacheFile resolves, next to the cached tab
        // icons.
        return MainActivity.getCacheFile(app, "privetix/MenuCache/menu.json");
    }

    @Test
    public void showsFiveTabsOfThePartnerMenuWithTheRestInTheSideMenu() {
        MainActivity main = main();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // The pager holds one page per tab, five in all.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("首页", tabTitle(0));
        assertEquals("主播", tabTitle(4));
        assertEquals("http://m.videoportal.example/mobile/apps/home.html", shownPage(main));

        tabs.setCurrentTab(2);
        // Switching tabs loads the third tab's page asynchronously, so the test waits for its URL
        // before checking the selected label colour.
        Waits.until(() -> "http://m.videoportal.example/mobile/apps/game.html".equals(shownPage(main)));
        assertEquals(main.getResources().getColor(R.color.tab_text_selected),
                MainActivity.tab3Label.getCurrentTextColor());
        // The same start also opens the update screen with the download address of the new build.
        assertEquals("http://update.gamesite.example/app_versions/2.apk",
                Waits.started(main, UpdateActivityHor.class).getStringExtra("url"));

        ListView menu = (ListView) main.findViewById(android.R.id.list);
        // Entries beyond the five tabs go to the side menu: two here.
        assertEquals(2, menu.getCount());
        assertEquals("活动中心", menu.getItemAtPosition(0));
        // Tapping the second entry opens a web screen whose firstUrl is that entry's page.
        menu.performItemClick(null, 1, 1);
        assertEquals("http://m.videoportal.example/mobile/apps/about.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("firstUrl"));
    }

    @Test
    public void theRemoteMenuIsCachedAndGivesTheNextStartsTabsInItsOrder() {
        MainActivity first = main();
        // The remote menu is written to disk asynchronously after the first start.
        Waits.until(() -> menuCache().exists());
        // The check goes through the handle StubServer.start() returns and looks for a request
        // whose action was menu.
        assertTrue(StubServer.start().requests("/api/videoportalApp.php").stream()
                .anyMatch(r -> "menu".equals(r.param("action"))));
        // The first start keeps the partner tabs even though the remote menu has arrived.
        assertEquals("首页", tabTitle(0));

        MainActivity next = main();
        // A second start reads the cache and orders its tabs and first page by the remote menu.
        assertEquals("热门", tabTitle(0));
        assertEquals("直播间", tabTitle(1));
        assertEquals("主播榜", tabTitle(3));
        assertEquals("http://m.videoportal.example/mobile/apps/hot.html", shownPage(next));
    }

    @Test
    public void aBrokenCachedIconLeavesThePartnerTabs() throws Exception {
        main();
        Waits.until(() -> menuCache().exists());
        File icons = menuCache().getParentFile();
        // Deletes the first cached file that is not the menu itself, that is, one tab icon.
        for (File icon : icons.listFiles()) {
            if (!icon.getName().equals("menu.json")) {
                icon.delete();
                break;
            }
        }
        main();
        // With an icon missing, the next start drops the cached menu and shows the partner tabs
        // again.
        assertEquals("首页", tabTitle(0));
    }

    @Test
    public void anEmptyCachedMenuLeavesThePartnerTabs() throws Exception {
        menuCache().getParentFile().mkdirs();
        // An empty JSON array is a readable cache with no tabs; the screen falls back to the
        // partner menu.
        java.nio.file.Files.write(menuCache().toPath(), "[]".getBytes());
        main();
        assertEquals("首页", tabTitle(0));
    }

    @Test
    public void theSystemTipShowsTenSecondsAfterAFirstStartAndThenWaitsAWeek() {
        main();
        // After nine seconds of looper time no dialog exists; one more second reaches the
        // ten-second delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.btn_ok).performClick();
        assertFalse(tip.isShowing());

        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        long shown = prefs.getLong("lastShowSystemTipTime", -1);
        // Next show time equals last shown plus seven days in milliseconds: 7 × 24 × 60 × 60 ×
        // 1000 = 604,800,000.
        assertEquals(shown + 7L * 24 * 60 * 60 * 1000, prefs.getLong("showSystemTipTime", -1));
        ShadowDialog.reset();
        main();
        // Idling past the delay on a second start, within the week, shows no tip.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(ShadowDialog.getLatestDialog());

        // a day before the week is up, and the last tip two days old: shown again
        long now = System.currentTimeMillis();
        prefs.edit().putLong("showSystemTipTime", now + 23L * 60 * 60 * 1000)
                .putLong("lastShowSystemTipTime", now - 2L * 24 * 60 * 60 * 1000).commit();
        main();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesTheSideMenuThenAsksBeforeLeaving() {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        MainActivity.slidingMenu.showMenu();
        // With the side menu open, the first back press only closes it and does not raise the exit
        // dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(MainActivity.slidingMenu.isMenuShowing());
        assertFalse(main.exitDialog.isShowing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.exitDialog.isShowing());
        // Declining leaves the activity running; only the yes button finishes it.
        main.exitNoButton.performClick();
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());

        // The menu key brings up the exit button, which opens the same dialog.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        View exit = main.findViewById(R.id.btn_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        main.exitYesButton.performClick();
        assertTrue(main.isFinishing());
    }

    private void keepMoneyEntry(boolean enabled) throws Exception {
        // The init config loads asynchronously; getKept is read only after the load reports
        // success.
        AppInitializer.load(app, null);
        Waits.until(() -> HttpUtils.isAppInitOk(app));
        org.json.JSONObject config = AppInitializer.getKept(app);
        config.getJSONObject("moneyEntry").put("enabled", enabled);
        // The edited config is written back to the preferences the loader reads, and reloading it
        // makes the next activity built see the flag.
        app.getSharedPreferences("app_init", 0).edit().putString("config", config.toString()).commit();
        ConfigLoader.getInstance().load(app);
    }

    @Test
    public void theCoinStoreEntryShowsWhenEnabledAndOpensTheStore() throws Exception {
        keepMoneyEntry(false);
        // With the flag off, the entry is gone; with it on, it shows and opens the coin store.
        assertEquals(View.GONE, main().findViewById(R.id.ibtn_get_privetix_money_entry).getVisibility());

        keepMoneyEntry(true);
        MainActivity main = main();
        View entry = main.findViewById(R.id.ibtn_get_privetix_money_entry);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Waits.started(main, CreditsStoreActivity.class);
    }
}
