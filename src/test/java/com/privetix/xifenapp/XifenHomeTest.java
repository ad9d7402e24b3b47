/*
 * Drives the app's main screen through Robolectric against the StubServer, which a class-level
 * hook starts. Each test first waits, through the shared await helper, for the start-up's template
 * download, audit-switch answer and coin-wall refresh. It then builds MainActivity and reads its
 * tab bar and the list inside the tab content. The view helpers walk only shown views, so a hidden
 * tab's list is never picked up. Tests that edit XifenApi.DATA or stop the server undo this in
 * finally blocks, because that data and the app's singletons outlive a single test.
 */
package com.privetix.xifenapp;

import static com.privetix.xifenapp.XifenStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.aipaibase.audit.AuditSwitchManager;
import com.privetix.aipaibase.video.show.activity.video.VideoDetailActivity;
import com.privetix.universaltemplate.data.TemplateRepository;
import com.privetix.universaltemplate.show.activity.UTFragmentActivity;
import com.privetix.universaltemplate.show.viewholder.UTLoadingMoreViewHolder;
import com.privetix.universaltemplate.widget.TabBar;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;
import com.privetix.xifenapp.show.activity.CreditsWallActivity;
import com.privetix.xifenapp.show.activity.MainActivity;
import com.privetix.xifenapp.show.activity.XifenExitActivity;
import com.privetix.xifenapp.show.activity.base.XifenFragmentActivity;
import com.privetix.xifenapp.show.fragment.paidashi.PaidashiGuideFragment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import stubserver.XifenApi;

/** The home screen: tabs from the template server (or the bundled template), their rows, the wall entry, quitting. */
@RunWith(XifenTestRunner.class)
public class XifenHomeTest {
    /**
     * Starts the server once for the class; tests that stop it start it again before they return.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The home screen once the start-up's template download and coin refresh are done. */
    private static MainActivity home() {
        // Waiting here lets the activity's first layout see the downloaded template, the audit
        // answer and the wall entry state. enterStatus 1 is the value the start test asserts after
        // getCoinInfo.
        await(() -> TemplateRepository.getRemote().getTemplateNodes() != null && AuditSwitchManager.getInstance().isRequestDone()
                && CoinManager.getInstance().getWallEntry().enterStatus == 1);
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views can be found and clicked.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls until the shown list has at least one laid-out child. It then looks the list up again,
     * because the lambda cannot hand back the view it found.
     */
    private static RecyclerView rows(Activity activity) {
        await(() -> visibleList(activity) != null && visibleList(activity).getChildCount() > 0);
        return visibleList(activity);
    }

    /**
     * Returns the first shown RecyclerView under the tab content, or null while none is shown.
     */
    private static RecyclerView visibleList(Activity activity) {
        return find(activity.findViewById(R.id.ut_tab_content), RecyclerView.class);
    }

    /**
     * Depth-first, pre-order search. A view that is not shown returns null at once, so its whole
     * subtree is skipped. Among siblings the first match in child order wins, and an outer match
     * is returned before anything nested in it.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so for a plain View the loop runs zero
        // times and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds one space-separated entry per tab-bar child. A child with no shown TextView gives
     * "[]", so five children whose third has no label read "推荐 频道 [] 排行 我的". The trim drops the
     * trailing space.
     */
    private static String tabTitles(MainActivity activity) {
        ViewGroup tabBar = activity.findViewById(R.id.tabBar);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView label = find(tabBar.getChildAt(i), TextView.class);
            titles.append(label == null ? "[]" : label.getText()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void homeShowsTheServersTabsRowsAndSubTabs() {
        MainActivity activity = home();
        assertEquals("推荐 频道 [] 排行 我的", tabTitles(activity));
        // Position 1 of the first tab's list is a plain TextView row holding the section title.
        TextView title = (TextView) rows(activity).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("今日推荐", title.getText().toString());

        ((TabBar) activity.findViewById(R.id.tabBar)).setCurrentSelectedTab(1);
        // Selecting tab 1 builds its content through the looper, so the test waits until its
        // sub-tab TabLayout is shown.
        await(() -> find(activity.findViewById(R.id.ut_tab_content), TabLayout.class) != null);
        TabLayout tabs = find(activity.findViewById(R.id.ut_tab_content), TabLayout.class);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("最新", tabs.getTabAt(1).getText().toString());
        // The server's list for this sub-tab has three rows, and the adapter adds one footer item
        // for the "no more" line.
        assertEquals("3 rows and \"no more\"", 4, rows(activity).getAdapter().getItemCount());
    }

    @Test
    public void withTheTemplateServerDownTheBundledTabsShow() {
        // Waits for the download first, so templates.json exists; assertTrue on delete fails if
        // the file was never written.
        await(() -> TemplateRepository.getRemote().getTemplateNodes() != null);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "templates.json").delete());
        // With the cached copy gone and the server down, the tab bar falls back to the bundled
        // four-entry layout, and the content shows state_error because no rows can load.
        StubServer.stop();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("首页 [] 排行 我的", tabTitles(activity));
            await(() -> activity.findViewById(R.id.state_error).isShown());
        } finally {
            StubServer.start();
        }
    }

    /**
     * Checks that a tabIndex extra picks the tab, that the choice survives recreation, and that
     * the middle tab starts a new page instead of switching.
     */
    @Test
    public void tabsSelectByIntentKeepTheirSelectionAndTheMiddleOneOpensTheGuide() {
        home();
        // This second activity, built after home(), is the one under test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabBar tabBar = controller.get().findViewById(R.id.tabBar);
        // newIntent delivers the extra to the running activity through onNewIntent.
        controller.newIntent(new Intent().putExtra("tabIndex", 3));
        assertEquals(3, tabBar.getCurrentSelectedTab());

        // recreate() goes through save and restore. Afterwards the selection is still 3 and
        // exactly one fragment is visible, so restored fragments are not stacked.
        controller.recreate();
        tabBar = controller.get().findViewById(R.id.tabBar);
        assertEquals(3, tabBar.getCurrentSelectedTab());
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());

        ((ViewGroup) tabBar).getChildAt(2).performClick();
        // The tap on tab 2 starts XifenFragmentActivity and names the guide fragment in
        // UTFragmentActivity.EXTRA_FRAGMENT. Building the host from that intent puts the fragment
        // into ut_fragment_container.
        Intent guide = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(XifenFragmentActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(PaidashiGuideFragment.class.getName(), guide.getStringExtra(UTFragmentActivity.EXTRA_FRAGMENT));
        XifenFragmentActivity host = Robolectric.buildActivity(XifenFragmentActivity.class, guide).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.ut_fragment_container) instanceof PaidashiGuideFragment);
    }

    @Test
    public void wallEntryShowsUnlessAuditIsOnAndOpensTheCreditsWall() {
        MainActivity activity = home();
        // The entry is visible and opens CreditsWallActivity. After iv_close_wall is tapped it is
        // GONE on this same activity.
        View entry = activity.findViewById(R.id.ibt_to_wall);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertEquals(CreditsWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_close_wall).performClick();
        assertEquals(View.GONE, entry.getVisibility());

        // Sets audit status 1 in the shared server data and re-checks the switch. A freshly built
        // home then has no wall entry.
        XifenApi.DATA.getAsJsonObject("auditSwitch").addProperty("status", 1);
        try {
            AuditSwitchManager.getInstance().checkAuditSwitch(activity, null);
            await(() -> AuditSwitchManager.getInstance().isAuditEnabled());
            assertEquals(View.GONE, home().findViewById(R.id.ibt_to_wall).getVisibility());
        } finally {
            XifenApi.DATA.getAsJsonObject("auditSwitch").addProperty("status", 0);
            AuditSwitchManager.getInstance().checkAuditSwitch(activity, null);
            // Waits for the status 0 answer as well as the reset, so later tests do not start
            // while audit is still on.
            await(() -> AuditSwitchManager.getInstance().isRequestDone() && !AuditSwitchManager.getInstance().isAuditEnabled());
        }
    }

    @Test
    public void backAndConfirmQuits() {
        MainActivity activity = home();
        // Back does not finish at once; it starts XifenExitActivity to ask for confirmation.
        activity.onBackPressed();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(XifenExitActivity.class.getName(), confirm.getComponent().getClassName());
        XifenExitActivity exit = Robolectric.buildActivity(XifenExitActivity.class, confirm).setup().get();
        exit.findViewById(R.id.btn_exit_ok).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        // Feeding the exit page's RESULT_OK back to the main activity is what finishes it.
        shadowOf(activity).receiveResult(confirm, shadowOf(exit).getResultCode(), null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilNoMore() {
        MainActivity activity = home();
        // The server's request log covers the whole run, so rank requests are counted before this
        // test acts.
        int before = rankRequests().size();
        ((TabBar) activity.findViewById(R.id.tabBar)).setCurrentSelectedTab(3);
        // Tab 3's first page gives five items, the last being the load-more footer at position 4.
        await(() -> rows(activity).getAdapter().getItemCount() == 5);
        RecyclerView list = rows(activity);
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list scrolls first and then waits for the holder.
        list.scrollToPosition(4);
        await(() -> list.findViewHolderForAdapterPosition(4) instanceof UTLoadingMoreViewHolder);
        ((UTLoadingMoreViewHolder) list.findViewHolderForAdapterPosition(4)).btnLoadMore.performClick();
        await(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        await(() -> list.findViewHolderForAdapterPosition(5) != null);
        // One load-more click adds one item, at position 5, which holds the end-of-list text.
        assertEquals("没有更多了", ((TextView) list.findViewHolderForAdapterPosition(5).itemView).getText().toString());
        List<StubServer.Exchange> rank = rankRequests();
        // After the count was taken, exactly one rank request was made, and the latest one asks
        // for page 2.
        assertEquals(before + 1, rank.size());
        assertEquals("2", rank.get(rank.size() - 1).param("page"));
    }

    private static List<StubServer.Exchange> rankRequests() {
        // Keeps only getRows requests whose id parameter is "rank", taken from the server object
        // that StubServer.start() returns.
        return StubServer.start().requests("/api/template/getRows").stream().filter(ex -> "rank".equals(ex.param("id"))).collect(Collectors.toList());
    }

    @Test
    public void aRowClickRunsItsAction() {
        MainActivity activity = home();
        RecyclerView list = rows(activity);
        // The third row of the first tab is a video; tapping it opens VideoDetailActivity with the
        // id extra "1001".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertNotNull(video);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1001", video.getStringExtra("id"));
    }

    @Test
    public void anAvatarTapOnAVideoWithNoUserOpensNothing() {
        // Takes the third row of the server's "recommend" rows and removes its "user" field before
        // the home screen loads it. The finally block puts the field back for later tests.
        com.google.gson.JsonObject row = XifenApi.DATA.getAsJsonObject("template").getAsJsonObject("rows")
                .getAsJsonArray("recommend").get(2).getAsJsonObject();
        com.google.gson.JsonElement user = row.remove("user");
        try {
            MainActivity activity = home();
            rows(activity).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_avatar).performClick();
            // With no user on the row, the avatar tap starts no activity at all.
            org.junit.Assert.assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            row.add("user", user);
        }
    }
}
