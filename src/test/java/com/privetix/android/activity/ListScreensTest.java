/*
 * Tests the video-list screens by starting each with the extras its caller sends and checking what
 * it loads from a StubServer started once for the class. The screens covered are channel, game,
 * author, external author, idol, hero, topic, history and star detail. Helpers build a screen from
 * a bare intent, render adapter rows as the grid would, tap rows, and send a pull-down gesture.
 * retried runs a screen once with the server down, to check its error view and retry. Paging is
 * driven by asking an adapter for the view at its last position, and server request counts show
 * how many loads happened.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chance.v4.adapter.VideoGridAdapter;
import com.privetix.android.R;
import com.privetix.android.Waits;
import com.privetix.android.entity.ChannelInfo;
import com.privetix.android.entity.GanhuoInfo;
import com.privetix.android.entity.HeroInfo;
import com.privetix.android.entity.VideoInfo;
import com.origamilabs.library.views.StaggeredGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The video-list screens, each started with the extras its caller sends, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * The class that a tapped video is expected to open.
     */
    private static final String PLAYER = "com.privetix.android.activity.FullScreenVideoPlayActivity";
    private static StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        server = StubServer.start();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass fills in the component, so callers can pass an Intent that holds only extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    private static StaggeredGridView grid(Activity screen) {
        return (StaggeredGridView) screen.findViewById(R.id.gridview);
    }

    private static String text(BaseAdapter adapter, int position, View parent) {
        // Works only where the adapter's row view is itself a TextView, as for the rows whose
        // titles are read here.
        return ((TextView) adapter.getView(position, null, (android.view.ViewGroup) parent)).getText().toString();
    }

    /** Shows the item as the grid does when scrolled to it, and taps it. */
    private static void tap(BaseAdapter adapter, int position, View parent) {
        // Taps the row view that getView returns, so the click goes to whatever listener the
        // adapter set on that row.
        adapter.getView(position, null, (android.view.ViewGroup) parent).performClick();
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View view) {
        // All events share one timestamp. The finger goes down at y=10 and then moves from 40 to
        // 400 in 30-pixel steps (13 moves) before lifting at 400.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static int firstPageLoads(String path) {
        // Later pages carry a page parameter, so requests without one are the loads that start
        // from the first page.
        return (int) server.requests(path).stream().filter(r -> r.param("page") == null).count();
    }

    private static ChannelActivity channel(String gameId) {
        // Only gameId changes between the channels. The title stays fixed.
        return start(ChannelActivity.class, new Intent().putExtra("gameId", gameId).putExtra("title", "地下城"));
    }

    @Test
    public void channelListsTopVideosUnderItsMenuAndPagesToTheLast() {
        int before = server.requests("/api/top.php").size();
        ChannelActivity channel = channel("1063");
        // Game 1063's first page gives 11 rows: row 0 is the 频道攻略 entry, and the videos start at
        // row 1.
        Waits.until(() -> channel.adapter != null && channel.adapter.getCount() == 11);
        assertEquals("频道攻略", text(channel.adapter, 0, grid(channel)));
        assertEquals("地下城精彩 1", text(channel.adapter, 1, grid(channel)));
        // The request at index before is this screen's first top.php call, and it must carry the
        // gameId extra.
        assertEquals("1063", server.requests("/api/top.php").get(before).param("gameId"));

        // Showing row 10, the last, loads page 2 (13 rows). Showing row 12 loads page 3, which
        // adds nothing. Showing row 12 again, once the loader reports no more pages, sends no
        // request. That makes three top.php calls in all.
        channel.adapter.getView(10, null, grid(channel));
        Waits.until(() -> channel.adapter.getCount() == 13);
        channel.adapter.getView(12, null, grid(channel));
        Waits.until(() -> server.requests("/api/top.php").size() == before + 3);
        channel.adapter.getView(12, null, grid(channel));
        Waits.until(() -> !channel.loader.hasMore());
        assertEquals(before + 3, server.requests("/api/top.php").size());
        assertEquals(13, channel.adapter.getCount());

        // Row 2 is a video and opens the player with its flv URL, while row 0 opens the guide page
        // through firstUrl.
        tap(channel.adapter, 2, grid(channel));
        Intent play = shadowOf(channel).getNextStartedActivity();
        assertEquals(PLAYER, play.getComponent().getClassName());
        assertEquals("http://www.videoportal.example/video/10631.flv", play.getStringExtra("flv"));
        tap(channel.adapter, 0, grid(channel));
        assertEquals("http://m.videoportal.example/mobile/gonglue_1063.html",
                shadowOf(channel).getNextStartedActivity().getStringExtra("firstUrl"));
        channel.findViewById(R.id.ibtn_search).performClick();
        assertEquals("com.privetix.android.activity.SearchKeyWordActivity",
                shadowOf(channel).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts a screen while the server is down, waits for its error view, then taps retry with the server back. */
    private static <T extends Activity> T retried(java.util.function.Supplier<T> starter) {
        // stop() and start() are static. Starting again in finally keeps the server up for later
        // tests even if the error view never shows.
        StubServer.stop();
        T screen;
        try {
            screen = starter.get();
            Waits.until(() -> screen.findViewById(R.id.network_load_error).getVisibility() == View.VISIBLE);
        } finally {
            StubServer.start();
        }
        // Tapped only after the server is back, so the retried load can succeed and callers can
        // wait for the rows.
        screen.findViewById(R.id.btn_retry).performClick();
        return screen;
    }

    /** The list shows, not the loading or error view. */
    private static void showsItsGrid(Activity screen) {
        // After a load both the error and loading views must be hidden, and the pull-to-refresh
        // grid shown.
        assertEquals(View.GONE, screen.findViewById(R.id.network_load_error).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.network_loading).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ptr_staggereGridView_base).getVisibility());
    }

    @Test
    public void channelAndGameFailuresShowRetryAndRetryLoads() {
        ChannelActivity channel = retried(() -> channel("1064"));
        Waits.until(() -> channel.adapter != null && channel.adapter.getCount() == 3);
        showsItsGrid(channel);

        // GameActivity takes a ChannelInfo under choutiInfo. dnf()'s list has 11 rows, and the
        // game screen retries as the channel screen did.
        GameActivity game = retried(() -> start(GameActivity.class, new Intent().putExtra("choutiInfo", dnf())));
        Waits.until(() -> game.adapter != null && game.adapter.getCount() == 11);
        showsItsGrid(game);
    }

    @Test
    public void authorShowsTheAuthorsVideos() {
        AuthorActivity author = start(AuthorActivity.class, new Intent().putExtra("bid", "1007").putExtra("title", "主播七")
                .putExtra("baseUrl", "http://m.videoportal.example/mobile/home_action-card_bid-1007.html"));
        Waits.until(() -> grid(author).getAdapter() != null && grid(author).getAdapter().getCount() == 4);
        assertEquals("主播七作品 1", text((BaseAdapter) grid(author).getAdapter(), 0, grid(author)));
        // The last videoportalApp.php request with action=userVideo must carry the bid extra.
        assertEquals("1007", server.requests("/api/videoportalApp.php").stream()
                .filter(r -> "userVideo".equals(r.param("action"))).reduce((a, b) -> b).get().param("bid"));
        assertNotNull(author.findViewById(R.id.privetix_entry_iv_author_pic));
        showsItsGrid(author);
    }

    @Test
    public void externalAuthorPullDownReplacesItsVideosAndRefreshReloads() {
        ZhanwaiAuthorActivity author = start(ZhanwaiAuthorActivity.class, new Intent().putExtra("bid", "1007")
                .putExtra("title", "主播七").putExtra("uservideo",
                        "http://m.videoportal.example/mobile/apps/uservideo_id-1007_appver-a0.9_page-3.html"));
        Waits.until(() -> author.dataList.size() == 4);
        // The passed URL names page-3, yet the first request asks for page-1, so the screen sets
        // the page number itself before loading.
        assertTrue(server.requests("/mobile/apps/uservideo_").stream().anyMatch(r -> r.path.endsWith("_page-1.html")));
        // The pull-up listener is a private field of the pull-to-refresh view. It is read by
        // reflection and called directly to load page 2.
        @SuppressWarnings("unchecked")
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<StaggeredGridView> pullUp =
                org.robolectric.util.ReflectionHelpers.getField(author.pullToRefreshGridView, "mOnRefreshListener2");
        pullUp.onPullUpToRefresh(author.pullToRefreshGridView); // page 2 is empty
        Waits.until(() -> !author.dataLoader.hasMore());
        // An empty page ends paging without hiding the grid or showing the error view.
        assertEquals(View.VISIBLE, author.pullToRefreshGridView.getVisibility());
        assertEquals(View.GONE, author.findViewById(R.id.network_load_error).getVisibility());
        int pulls = server.requests("/mobile/apps/uservideo_").size();
        pullDown(author.pullToRefreshGridView);
        // A pull-down makes exactly one new request, and the test then waits for loadState 4 with
        // the same 4 videos.
        Waits.until(() -> server.requests("/mobile/apps/uservideo_").size() == pulls + 1);
        Waits.until(() -> author.loadState == 4 && author.dataList.size() == 4);
        int loads = server.requests("/mobile/apps/uservideo_").size();
        author.findViewById(R.id.ibtn_refresh).performClick();
        // The refresh button also makes exactly one request and ends with the 4 videos again.
        Waits.until(() -> server.requests("/mobile/apps/uservideo_").size() == loads + 1);
        Waits.until(() -> author.loadState == 4);
        assertEquals(4, author.dataList.size());
    }

    @Test
    public void idolListsWorksAndItsRefreshButtonReloads() {
        IdolActivity idol = start(IdolActivity.class, new Intent().putExtra("user", "fan1"));
        ListView list = idol.listView;
        Waits.until(() -> idol.videoList.size() == 3);
        int loads = firstPageLoads("/mobile/apps/video_action-idolVideo_user-fan1");
        idol.findViewById(R.id.ibtn_refresh).performClick();
        // loadState is 1 right after the click, before any answer arrives. The wait for 4 and the
        // request count then show one more first-page load.
        assertEquals(1, idol.loadState);
        Waits.until(() -> idol.loadState == 4);
        assertEquals(loads + 1, firstPageLoads("/mobile/apps/video_action-idolVideo_user-fan1"));
        assertEquals(3, idol.videoList.size());
        assertEquals("偶像新作 1", idol.videoList.get(0).title);
        assertTrue(list.getAdapter().getCount() >= 3);
    }

    @Test
    public void heroAndTopicShowTheirGrids() {
        HeroInfo hero = new HeroInfo();
        hero.title = "鬼剑士";
        hero.url = "http://m.videoportal.example/mobile/apps/hero_id-7001_appver-a0.9_page-1.html";
        HeroActivity heroScreen = start(HeroActivity.class, new Intent().putExtra("HeroInfo", hero));
        // The hero's first page gives at least 10 videos, the first of which opens the player.
        Waits.until(() -> grid(heroScreen).getAdapter() != null && grid(heroScreen).getAdapter().getCount() >= 10);
        BaseAdapter heroGrid = (BaseAdapter) grid(heroScreen).getAdapter();
        tap(heroGrid, 0, grid(heroScreen));
        assertEquals(PLAYER, shadowOf(heroScreen).getNextStartedActivity().getComponent().getClassName());
        // Showing row 9 loads the next page of 4 more (14 in all), and item 10 is the 11th video.
        heroGrid.getView(9, null, grid(heroScreen));
        Waits.until(() -> heroGrid.getCount() == 14);
        assertEquals("鬼剑士连招 11", ((VideoInfo) heroGrid.getItem(10)).title);
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        // Records the count at each change. The first change after the pull-down shows 10, so the
        // refresh replaces the 14 items rather than adding to them.
        heroGrid.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                counts.add(heroGrid.getCount());
            }
        });
        pullDown(heroScreen.refreshView);
        Waits.until(() -> !counts.isEmpty());
        assertEquals(10, (int) counts.get(0));

        GanhuoInfo topic = new GanhuoInfo("本周干货", "http://m.videoportal.example/mobile/apps/ganhuo_id-t1_appver-a1_page-1.html");
        GanhuoActivity topicScreen = start(GanhuoActivity.class, new Intent().putExtra("GanhuoInfo", topic));
        // The topic grid has 4 rows with the first video at row 1, and its floatView stays hidden.
        Waits.until(() -> topicScreen.adapter != null && topicScreen.adapter.getCount() == 4);
        assertEquals("干货解说 1", text(topicScreen.adapter, 1, grid(topicScreen)));
        assertEquals(View.GONE, topicScreen.floatView.getVisibility());
    }

    /**
     * A type-2 ChannelInfo for key dnf. Its first page gives 11 rows, with the pinned 置顶 item at
     * row 0.
     */
    private static ChannelInfo dnf() {
        ChannelInfo info = new ChannelInfo();
        info.type = "2";
        info.key = "dnf";
        info.url = "http://m.videoportal.example/mobile/apps/chouti_id-dnf_appver-a1_page-1.html";
        return info;
    }

    @Test
    public void gameChannelShowsItsCacheOnTheNextVisit() {
        ChannelInfo info = dnf();
        GameActivity first = start(GameActivity.class, new Intent().putExtra("choutiInfo", info));
        Waits.until(() -> first.adapter != null && first.adapter.getCount() == 11);
        assertEquals("置顶：版本前瞻", text(first.adapter, 0, grid(first)));

        StubServer.stop();
        try {
            // With the server down, a second visit shows the 11 rows left by the first visit at
            // once, before any load.
            GameActivity second = start(GameActivity.class, new Intent().putExtra("choutiInfo", info));
            assertEquals(11, second.adapter.getCount());
            // After the wait for the failed load, the cached rows must stay shown instead of the
            // error view.
            Waits.until(() -> second.loadMode == 4); // once its load has failed
            assertEquals(View.VISIBLE, second.refreshLayout.getVisibility());
            assertEquals(View.GONE, second.findViewById(R.id.network_load_error).getVisibility());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void historyListsPlayedVideosPlaysThemAndClears() {
        ChannelActivity channel = channel("1064");
        Waits.until(() -> channel.adapter != null && channel.adapter.getCount() == 3);
        // Playing these two rows records them, so the history screen opened next lists exactly 2
        // videos.
        tap(channel.adapter, 1, grid(channel));
        tap(channel.adapter, 0, grid(channel));

        HistoryActivity history = start(HistoryActivity.class, new Intent());
        // Runs pending main-looper work so that the history list has loaded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, history.dataList.size());
        assertEquals("英雄联盟集锦 1", history.dataList.get(0).title);
        tap((BaseAdapter) grid(history).getAdapter(), 1, grid(history));
        assertEquals("http://www.videoportal.example/video/10641.flv",
                shadowOf(history).getNextStartedActivity().getStringExtra("flv"));

        history.findViewById(R.id.ibtn_search).performClick();
        // On this screen the search button opens a dialog, and its btn_1 empties the history and
        // shows the no-history tip.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, history.dataList.size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_history_tip).getVisibility());
    }

    @Test
    public void starDetailLoadsItsPageAndItsRefreshButtonReloads() {
        StarDetailActivity star = start(StarDetailActivity.class, new Intent());
        android.webkit.WebView web = (android.webkit.WebView) star.findViewById(R.id.mWebView);
        // With no extras the screen loads the site's home address, read back through the WebView
        // shadow.
        assertEquals("http://m.videosite.example", shadowOf(web).getLastLoadedUrl());
        star.findViewById(R.id.ibtn_refresh).performClick();
        // Checked right after the click with no wait, so the refresh button sets the flag
        // synchronously.
        assertTrue(star.reloadRequested);
    }
}
