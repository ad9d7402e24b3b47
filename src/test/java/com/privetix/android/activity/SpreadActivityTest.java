/*
 * Tests of the promotion page, built through SpreadActivity.newIntent for a page id. Page "1" has
 * full content, page "9" ends in the error state and page "2" is empty. The tests read the
 * activity's fields directly. They count requests on StubServer to see that stats are sent and
 * that retry asks again. They also check that the product indicators and the hidden banner pager
 * follow the pagers.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chance.v4.util.AppInitializer;
import com.chance.v4.util.HttpUtils;
import com.privetix.android.R;
import com.privetix.android.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The promotion page: the stand-in's banners, products, info and ticker, the plane game, its empty and error states. */
@RunWith(RobolectricTestRunner.class)
public class SpreadActivityTest {
    /**
     * Each test gets its own instance, so this field is only a handle on the application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private SpreadActivity page(String pageId) {
        return Robolectric.buildActivity(SpreadActivity.class, SpreadActivity.newIntent(app, pageId)).setup().get();
    }

    @Test
    public void showsThePagesBannersProductsInfoAndTickerAndPlaysTheGame() {
        // Only this test waits for the start-up config; the error and empty cases run without it.
        AppInitializer.load(app, null);
        Waits.until(() -> HttpUtils.isAppInitOk(app));
        SpreadActivity page = page("1");
        // productAdapter is only set once the page data has arrived, so it marks that loading is
        // done.
        Waits.until(() -> page.productAdapter != null);
        assertEquals("打飞机大战", page.nameText.getText().toString());
        assertEquals(2, page.bannerPager.getAdapter().getCount());
        assertEquals(3, page.productPager.getAdapter().getCount());
        // One indicator per product page: 3 products give 3 indicators.
        assertEquals(3, page.indicatorGroup.getChildCount());
        assertEquals(2, page.listView.getExpandableListAdapter().getGroupCount());
        // StubServer.start() is used here to reach the recorded requests; a stats request has been
        // sent by the time the page is filled.
        assertFalse(StubServer.start().requests("/apps/mobileStats.php").isEmpty());
        Waits.until(() -> page.autoScrollLayout.getChildCount() >= 2);
        // The ticker fills in the background, so the test waits for at least 2 rows and reads the
        // first.
        assertEquals("玩家一号 刚刚通关", ((TextView) page.autoScrollLayout.getChildAt(0)).getText().toString());

        page.productPager.setCurrentItem(2);
        // Moving the product pager to item 2 checks the indicator whose id is 2, so indicator ids
        // match pager positions.
        assertEquals(2, page.indicatorGroup.getCheckedRadioButtonId());
        page.bannerPager.setCurrentItem(1);
        // The hidden banner pager follows the visible one to the same item.
        assertEquals(1, page.hiddenBannerPager.getCurrentItem());

        page.findViewById(R.id.spread_to_play).performClick();
        // The play button opens a screen with the game page as firstUrl.
        assertEquals("http://m.videoportal.example/mobile/apps/dafeiji.html",
                shadowOf(page).getNextStartedActivity().getStringExtra("firstUrl"));
    }

    @Test
    public void aMissingPageShowsTheErrorAndRetryAsksAgain() {
        SpreadActivity page = page("9");
        Waits.until(() -> page.findViewById(R.id.btn_retry).isShown());
        // Requests are counted before the tap, so the wait below only passes on a new request for
        // page 9.
        int asked = StubServer.start().requests("/mobile/xifen/apps/spread_pageId-9.html").size();
        page.findViewById(R.id.btn_retry).performClick();
        // The tap hides the retry button before any answer arrives.
        assertFalse(page.findViewById(R.id.btn_retry).isShown());
        Waits.until(() -> StubServer.start().requests("/mobile/xifen/apps/spread_pageId-9.html").size() > asked);

        SpreadActivity empty = page("2");
        // the helper's slots: loading, empty, error, content
        Waits.until(() -> empty.loadingHelper.getChildAt(1).getVisibility() == View.VISIBLE);
        // An empty page shows neither the list nor the retry button.
        assertFalse(empty.findViewById(R.id.list).isShown());
        assertFalse(empty.findViewById(R.id.btn_retry).isShown());
        // An empty page never gets a product adapter.
        assertTrue(empty.productAdapter == null);
    }
}
