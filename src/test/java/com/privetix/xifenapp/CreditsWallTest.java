/*
 * Runs the credits wall and its task screens under XifenTestRunner against the stub server.
 * Expected balances, prizes, records and share counts come from the stub's XifenApi.DATA and
 * XifenApi.WALL. Helpers sign in by writing the account preferences and reinitialising the account
 * manager, then open screens through Robolectric. The prize grid is driven by scrolling, clicking
 * exchange buttons and dragging the pull-to-refresh view. State is shared across tests (the stub
 * server, CoinManager's singleton, the WALL data), so tests that stop the server or edit WALL
 * restore it in finally blocks. Answers arrive asynchronously, so most checks wait with await.
 */
package com.privetix.xifenapp;

import static com.privetix.xifenapp.XifenStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.privetix.aipaibase.video.util.PrefUtils;
import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;
import com.privetix.xifenapp.show.activity.CreditsWallActivity;
import com.privetix.xifenapp.show.activity.ExploreTaskActivity;
import com.privetix.xifenapp.show.activity.ShareHintActivity;
import com.privetix.xifenapp.show.activity.ShareTaskActivity;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.XifenApi;

/** The credits wall (as the home screen's wall entry opens it), its prizes and exchanges, the share and explore tasks. */
@RunWith(XifenTestRunner.class)
public class CreditsWallTest {
    /**
     * Started once for the class; later StubServer.start() calls are used wherever the tests read
     * the server's requests.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Signs in as the sign-in page would, once the start's coin answers (for the device) are in, so none comes after the user's. */
    private static void signIn(String userId, String token, boolean verified) {
        // device_id comes from the default preferences; the wait below needs the start-up flag set
        // and a getCoinInfo request for that device already seen by the server.
        Context app = RuntimeEnvironment.getApplication();
        String device = PreferenceManager.getDefaultSharedPreferences(app).getString("device_id", null);
        await(() -> PrefUtils.getBoolean(app, "device_not_first_install_wall")
                && StubServer.start().requests("/api/jifen/getCoinInfo").stream().anyMatch(ex -> device.equals(ex.param("deviceId"))));
        // commit writes synchronously, so init() then reads the new userId, token and verified
        // flag.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("token", token).putBoolean("verified", verified).commit();
        Components.appComponent().getAccountManager().init();
    }

    /**
     * Reads the balance the stub holds for userId under coins.accounts; a user missing there makes
     * get return null and getAsInt throw.
     */
    private static int serverCoins(String userId) {
        return XifenApi.DATA.getAsJsonObject("coins").getAsJsonObject("accounts").get(userId).getAsInt();
    }

    /**
     * setClass points the given intent, extras kept, at the screen before building; the caller's
     * intent object is changed in place.
     */
    private static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The wall on its prize tab, once the first page is shown. */
    private static RecyclerView prizes(CreditsWallActivity wall) {
        ((TabLayout) wall.findViewById(R.id.tab_layout_wall)).getTabAt(1).select();
        // Waits until the adapter has items and the grid has laid out at least one child, so view
        // holders can be looked up.
        RecyclerView grid = ((PullToRefreshRecyclerView) wall.findViewById(R.id.ptr_prize_list)).getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        return grid;
    }

    private static void exchange(RecyclerView grid, int position) {
        // Scrolling and idling first lets the item's view holder exist;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        grid.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_prize_exchange).performClick();
    }

    /** A finger drags the view from y `from` to y `to` and lets go. */
    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Five points: down at from, two small moves (a tenth and an eighth of the way), a jump to
        // to, then up there; e.g. 300 to 0 gives 300, 270, 262.5, 0, 0. Events are 20 ms apart at
        // x = 100.
        float[] ys = {from, from + (to - from) / 10, from + (to - from) / 8, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void wallOpensOnTasksWithTheServersBalanceAndEachTaskOpensItsScreen() {
        signIn("1001", "tk-1001", true);
        CreditsWallActivity wall = start(CreditsWallActivity.class, new Intent());
        await(() -> text(wall, R.id.tv_coin_count).equals(String.valueOf(serverCoins("1001"))));
        // The wall opens on the first of its four tabs, the one holding the task list checked
        // below.
        assertEquals(0, ((ViewPager) wall.findViewById(R.id.vp_view_wall)).getCurrentItem());
        assertEquals(4, ((TabLayout) wall.findViewById(R.id.tab_layout_wall)).getTabCount());
        assertEquals("我的金币", text(wall, R.id.tv_coin_title));

        ListView tasks = (ListView) wall.findViewById(R.id.lv_wall_tasks);
        // The first three task rows are expected to open these screens in this order; each click's
        // started activity is popped before the next.
        Class<?>[] screens = {ShareTaskActivity.class, ShareHintActivity.class, ExploreTaskActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tasks.performItemClick(tasks.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void prizesComeTwentyAPageAndPullingDownReloadsTheFirstPage() {
        signIn("1001", "tk-1001", true);
        CreditsWallActivity wall = start(CreditsWallActivity.class, new Intent());
        RecyclerView grid = prizes(wall);
        // The first page holds 20 prizes; dragging up at the bottom loads more until the count
        // equals the stub's full prize list.
        assertEquals(20, grid.getAdapter().getItemCount());
        View ptr = wall.findViewById(R.id.ptr_prize_list);

        grid.scrollToPosition(19);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag(ptr, 300, 0);
        await(() -> grid.getAdapter().getItemCount() == XifenApi.WALL.getAsJsonArray("prizes").size());

        // The coin-request count taken before the pull lets the final check see that pulling down
        // at the top asked for coins again.
        int coinRequests = StubServer.start().requests("/api/jifen/getCoinInfo").size();
        grid.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag(ptr, 20, 350);
        await(() -> grid.getAdapter().getItemCount() == 20);
        StubServer.Exchange last = StubServer.start().requests("/api/jifen/getPrizeList").stream().reduce((a, b) -> b).get();
        // The last prize-list request asked for pageIndex 1, and the grid is back to a single
        // 20-item page.
        assertEquals("1", last.param("pageIndex"));
        assertTrue("the pull also reloads the coins", StubServer.start().requests("/api/jifen/getCoinInfo").size() > coinRequests);
    }

    @Test
    public void aFailedPrizeLoadIsRetriedAndAFailedPageIsAskedForAgain() {
        // The server is down while the wall opens and the prize tab is selected, and restarted in
        // finally even if setup throws; the first prize load fails and shows the error view.
        StubServer.stop();
        CreditsWallActivity wall;
        try {
            wall = start(CreditsWallActivity.class, new Intent());
            ((TabLayout) wall.findViewById(R.id.tab_layout_wall)).getTabAt(1).select();
        } finally {
            StubServer.start();
        }
        View ptr = wall.findViewById(R.id.ptr_prize_list);
        View error = ((View) ptr.getParent()).findViewById(com.privetix.aipaibase.R.id.state_error);
        await(error::isShown);
        // Clicking the error view retries; prizes() waits for the first page, after which the
        // error view is gone.
        error.performClick();
        RecyclerView grid = prizes(wall);
        assertEquals(View.GONE, error.getVisibility());

        grid.scrollToPosition(19);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Stopping the server again makes the next-page request fail and show the error view;
        // after the restart, another drag at the bottom loads the full list.
        StubServer.stop();
        try {
            drag(ptr, 300, 0);
            await(error::isShown);
        } finally {
            StubServer.start();
        }
        drag(ptr, 300, 0);
        await(() -> grid.getAdapter().getItemCount() == XifenApi.WALL.getAsJsonArray("prizes").size());
    }

    @Test
    public void anExchangeWithEnoughCoinsLowersTheBalanceAndAddsARecord() {
        signIn("1001", "tk-1001", true);
        CreditsWallActivity wall = start(CreditsWallActivity.class, new Intent());
        RecyclerView grid = prizes(wall);
        // before comes from the stub's data; the wait makes sure CoinManager holds that balance so
        // the drop of 1000 can be measured.
        int before = serverCoins("1001");
        await(() -> CoinManager.getInstance().getCoinCount() == before);

        // Prize 0 is expected to cost 1000 coins: the balance, the coin label and a success dialog
        // follow, and its record appears, the record list matching in length the stub's exchanges
        // for user 1001.
        exchange(grid, 0);
        await(() -> CoinManager.getInstance().getCoinCount() == before - 1000);
        assertEquals(String.valueOf(before - 1000), text(wall, R.id.tv_coin_count));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("兑换成功", shadowOf(result).getTitle().toString());
        assertTrue(shadowOf(result).getMessage().toString().contains("Q币10元"));

        RecyclerView records = (RecyclerView) wall.findViewById(R.id.rv_convert_record);
        await(() -> records.getChildCount() > 0 && text(records.getChildAt(0), R.id.tv_record_title).equals("Q币10元")
                && records.getAdapter().getItemCount() == XifenApi.WALL.getAsJsonObject("exchanges").getAsJsonArray("1001").size());
    }

    @Test
    public void anExchangeStopsWhenSignedOutUnverifiedShortOfCoinsSoldOutOrRefused() {
        // Signed out, the exchange starts an activity for result with request code 1000; signed in
        // but unverified, it opens a page whose URL ends in verify.html.
        signIn("", "", false);
        CreditsWallActivity wall = start(CreditsWallActivity.class, new Intent());
        RecyclerView grid = prizes(wall);
        exchange(grid, 0);
        assertEquals(1000, shadowOf(wall).getNextStartedActivityForResult().requestCode);

        signIn("1001", "tk-1001", false);
        exchange(grid, 0);
        assertTrue(shadowOf(wall).getNextStartedActivity().getDataString().endsWith("verify.html"));

        // A new wall is opened after verifying; position 1 costs more than the balance, so a
        // dialog shows and no exchangePrize request with prizeId 2 is sent.
        signIn("1001", "tk-1001", true);
        grid = prizes(start(CreditsWallActivity.class, new Intent()));
        await(() -> CoinManager.getInstance().getCoinCount() == serverCoins("1001"));
        exchange(grid, 1);
        assertEquals("豆豆不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, StubServer.start().requests("/api/jifen/exchangePrize").stream().filter(ex -> "2".equals(ex.param("prizeId"))).count());

        // Position 3 is expected to be sold out: the dialog message equals the
        // wall_prize_is_catch_out string.
        exchange(grid, 3);
        await(() -> wall.getString(R.string.wall_prize_is_catch_out).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // With a token the stub does not accept, the exchange at position 4 ends in the toast text
        // checked below.
        signIn("1001", "stale", true);
        exchange(grid, 4);
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareTaskShowsTheServersCountsRewardAndRecordsAndLeadsToTheWall() {
        // The stub's share task is set to a limit of 3 and a count of 5 for user 1001, then put
        // back to 4 and 2 in finally because XifenApi.WALL is shared with other tests.
        JsonObject task = XifenApi.WALL.getAsJsonObject("shareTask");
        task.addProperty("maxCount", "3");
        task.getAsJsonObject("counts").addProperty("1001", "5");
        try {
            signIn("1001", "tk-1001", true);
            ShareTaskActivity screen = start(ShareTaskActivity.class, new Intent().putExtra("code_show_right_button", true));
            RecyclerView records = (RecyclerView) screen.findViewById(R.id.recycle_share_hint);
            await(() -> records.getChildCount() == 2);
            // A count of 5 over a limit of 3 is shown as 3.
            assertEquals("shares over the limit show the limit", "3", text(screen, R.id.tv_today_share_count));
            assertEquals("每次分享获得10豆豆", text(screen, R.id.tv_share_point));
            assertTrue(text(screen, R.id.tv_share_hint).contains("前3次"));
            assertEquals("小明分享了一个视频，获得10豆豆!", text(records.getChildAt(0), R.id.tv_credits_hint));

            // The right button, requested through code_show_right_button in the intent, opens
            // CreditsWallActivity.
            screen.findViewById(R.id.tv_share_right).performClick();
            assertEquals(CreditsWallActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            task.addProperty("maxCount", "4");
            task.getAsJsonObject("counts").addProperty("1001", "2");
        }
    }

    @Test
    public void shareHintAndExploreTaskListTheServersEntries() {
        // No sign-in is done here; the lists come from the stub's data: two FAQ groups and three
        // explore tasks.
        ShareHintActivity hint = start(ShareHintActivity.class, new Intent());
        ExpandableListView faq = (ExpandableListView) hint.findViewById(R.id.expand_share_hint_list);
        await(() -> faq.getExpandableListAdapter() != null);
        assertEquals(2, faq.getExpandableListAdapter().getGroupCount());
        assertTrue(String.valueOf(faq.getExpandableListAdapter().getChild(1, 0)).startsWith("每天上限4次"));

        ExploreTaskActivity explore = start(ExploreTaskActivity.class, new Intent());
        RecyclerView tasks = ((PullToRefreshRecyclerView) explore.findViewById(R.id.refresh_recycle_task)).getRefreshableView();
        await(() -> tasks.getChildCount() == 3);
        assertEquals("看一个精彩视频  +5豆豆", text(tasks.getChildAt(0), R.id.tv_record_title));
    }
}
