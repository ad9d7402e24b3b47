package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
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

/** The promotion page, started by its page id. */
@RunWith(RobolectricTestRunner.class)
public class SpreadActivityTest {
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static SpreadActivity page(String pageId) {
        return Robolectric.buildActivity(SpreadActivity.class,
                SpreadActivity.newIntent(RuntimeEnvironment.getApplication(), pageId)).setup().get();
    }

    @Test
    public void showsTheStandInsBannersProductsAndInfo() {
        SpreadActivity spread = page("dfj");
        Waits.until(() -> spread.bannerPager.getAdapter() != null);
        assertEquals("打飞机", spread.nameText.getText().toString());
        assertEquals("立即开玩", ((TextView) spread.findViewById(R.id.spread_to_play_text)).getText().toString());
        assertEquals(2, spread.bannerPager.getAdapter().getCount());
        assertEquals(3, spread.productPager.getAdapter().getCount());
        assertEquals(3, spread.indicatorGroup.getChildCount());
        assertEquals(2, spread.listView.getExpandableListAdapter().getGroupCount());
        spread.productPager.setCurrentItem(2);
        assertEquals(2, spread.indicatorGroup.getCheckedRadioButtonId());
        Waits.until(() -> spread.autoScrollLayout.getChildCount() >= 2);

        AppInitializer.load(RuntimeEnvironment.getApplication(), null);
        Waits.until(() -> HttpUtils.isAppInitOk(RuntimeEnvironment.getApplication()));
        spread.findViewById(R.id.spread_to_play).performClick();
        assertEquals("http://m.videoportal.example/mobile/apps/dafeiji.html",
                shadowOf(spread).getNextStartedActivity().getStringExtra("firstUrl"));
    }

    @Test
    public void aServerFailureShowsTheErrorStateAndRetryLoadsAgain() {
        SpreadActivity spread = page("none");
        View retry = spread.findViewById(R.id.btn_retry);
        Waits.until(() -> retry.isShown());
        retry.performClick();
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
        Waits.until(() -> retry.isShown());
        assertEquals(null, spread.bannerPager.getAdapter());
    }
}
