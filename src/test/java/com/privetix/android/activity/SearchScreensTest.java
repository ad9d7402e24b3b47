/*
 * Tests of the search screens as the channel screen's search button opens them. Before each test
 * the start-up config is loaded and awaited. entryFromChannel builds a ChannelActivity for game
 * 1063, taps its search button and builds the keyword screen from the intent it started.
 * resultsStarted then finds the results screen the entry started, and that screen is built from
 * its intent. The tests check the hot keyword grid, paging, the no-result state and the requests
 * StubServer recorded. They also check the keyword coming back to the entry as result 20.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chance.v4.util.AppInitializer;
import com.chance.v4.util.HttpUtils;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.Waits;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The search, as the channel screen's search button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    /**
     * Kept so the tests can read the requests the server recorded.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StubServer.start();
    }

    @Before
    public void startUpConfig() {
        AppInitializer.load(RuntimeEnvironment.getApplication(), null);
        Waits.until(() -> HttpUtils.isAppInitOk(RuntimeEnvironment.getApplication()));
    }

    private static SearchKeyWordActivity entryFromChannel() {
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChannelActivity.class).putExtra("gameId", "1063").putExtra("title", "地下城"))
                .setup().get();
        channel.findViewById(R.id.ibtn_search).performClick();
        // The channel screen's search button starts the keyword screen; that intent, with the
        // channel's extras, is what the entry is built from.
        Intent open = shadowOf(channel).getNextStartedActivity();
        return Robolectric.buildActivity(SearchKeyWordActivity.class, open).setup().get();
    }

    /** The results screen the entry started for a result (the log of started screens is the app's). */
    private static Intent resultsStarted(SearchKeyWordActivity entry) {
        // Drains the for-result log, skipping and removing any other screen, until a
        // SearchResultActivity2 intent turns up; null if none was started.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(entry).getNextStartedActivityForResult()) != null;) {
            if (r.intent.getComponent().getClassName().equals(SearchResultActivity2.class.getName())) {
                return r.intent;
            }
        }
        return null;
    }

    @Test
    public void aKeywordSearchListsOnlyMatchingWorksPagesAndReturnsTheKeyword() {
        SearchKeyWordActivity entry = entryFromChannel();
        GridView hot = (GridView) entry.findViewById(R.id.search_key_word);
        // The hot keywords arrive in the background, so the test waits for the adapter to hold all
        // 4.
        Waits.until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
        assertEquals("地下城", ((TextView) hot.getAdapter().getView(1, null, hot)).getText().toString());

        // Position 1 is the 地下城 entry checked above.
        hot.performItemClick(null, 1, 1);
        Intent search = resultsStarted(entry);
        assertEquals("地下城", search.getStringExtra("keyword"));
        SearchResultActivity2 results = Robolectric.buildActivity(SearchResultActivity2.class, search).setup().get();
        // The first page holds 10 works.
        Waits.until(() -> results.resultItemList.size() == 10);
        // The newest request to /api/search.php carries gameid 1063, which came from the channel
        // screen.
        assertEquals("1063", server.requests("/api/search.php").get(server.requests("/api/search.php").size() - 1)
                .param("gameid"));
        assertTrue(results.resultItemList.stream().allMatch(v -> v.title.contains("地下城")));
        // Asking for the view at position 9, the last of the first 10, makes the screen fetch the
        // next page, which brings the list to 12.
        results.resultAdapter.getView(9, null, (android.view.ViewGroup) results.pullToRefreshGrid.getRefreshableView());
        Waits.until(() -> results.resultItemList.size() == 12);
        // The count text still reads 10 after the list has grown to 12.
        assertEquals("共搜索到10个作品", results.resultCountText.getText().toString());

        // A tap on a work starts the player with that work's flv address.
        results.resultAdapter.getView(0, null, (android.view.ViewGroup) results.pullToRefreshGrid.getRefreshableView())
                .performClick();
        assertEquals("http://www.videoportal.example/video/10630.flv",
                shadowOf(results).getNextStartedActivity().getStringExtra("flv"));

        // a keyword with no hits, searched while the next page of the last one is on its way
        results.resultAdapter.getView(11, null, (android.view.ViewGroup) results.pullToRefreshGrid.getRefreshableView());
        ((TextView) results.findViewById(R.id.et_search_key_word)).setText("无此作品");
        // This search starts while the page asked for at position 11 is still loading, and the
        // no-result state with a count of 0 must still win.
        results.findViewById(R.id.btn_search).performClick();
        Waits.until(() -> results.findViewById(R.id.rl_search_no_result).getVisibility() == View.VISIBLE);
        assertEquals("共搜索到0个作品", results.resultCountText.getText().toString());

        results.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back sets result 20 and hands the last keyword back.
        assertEquals(20, shadowOf(results).getResultCode());
        // receiveResult delivers that result to the entry as if the results screen had returned,
        // and the entry puts the keyword into its text field.
        shadowOf(entry).receiveResult(search, 20, shadowOf(results).getResultIntent());
        assertEquals("无此作品", ((TextView) entry.findViewById(R.id.et_search_key_word)).getText().toString());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        SearchKeyWordActivity entry = entryFromChannel();
        // The keyword field is empty here, so the tap only shows a toast and starts nothing.
        entry.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void theOlderResultsScreenListsTheMatchesAndReturnsTheKeyword() {
        // The older results screen is started straight away with its keyword and hands it back
        // under resultKeyWord instead of keyword.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "英雄联盟")).setup().get();
        Waits.until(() -> results.workList.size() == 3);
        assertEquals("共搜索到3个作品", ((TextView) results.findViewById(R.id.tv_search_result_count)).getText().toString());
        results.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(20, shadowOf(results).getResultCode());
        assertEquals("英雄联盟", shadowOf(results).getResultIntent().getStringExtra("resultKeyWord"));
    }

    @Test
    public void theSpecialKeywordAsksFirstAndGuessedAppsOpenOrDownload() {
        SearchKeyWordActivity entry = entryFromChannel();
        GridView hot = (GridView) entry.findViewById(R.id.search_key_word);
        Waits.until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
        // Position 0 is the special keyword, which asks in a dialog first and starts nothing yet.
        hot.performItemClick(null, 0, 0);
        assertNull(shadowOf(entry).getNextStartedActivity());
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work queued by the positive button run before the started screens are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("美女私房", resultsStarted(entry).getStringExtra("keyword"));

        // The first guessed app opens through the launch intent the package manager gives for its
        // package.
        entry.findViewById(R.id.iv_ad_00).performClick();
        assertEquals(entry.getPackageManager().getLaunchIntentForPackage("com.privetix.android").getComponent(),
                shadowOf(entry).getNextStartedActivity().getComponent());
        // The second one is not opened but queued for download under its apk address.
        entry.findViewById(R.id.iv_ad_01).performClick();
        assertTrue(PrivetixApplication.downloadTasks.containsKey("http://m.videoportal.example/mobile/apps/brush.apk"));
    }
}
