/*
 * Checks two self-animating views on a bare Activity. PrivetixViewPager should turn its own page
 * on a timer. AutoScrollLinearLayout should scroll rows in and queue rows appended while a scroll
 * is running. Both depend on the test idling the main looper so posted work and animations run.
 */
package com.privetix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bannerPagerMovesOnByItself() throws Exception {
        PrivetixViewPager pager = new PrivetixViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) { View v = new TextView(activity); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
        });
        activity.setContentView(pager);
        // A small interval keeps the wait short; the loop below sleeps and idles up to 40 times
        // (40 × 50 ms, about 2 s of real time) until the page moves off 0.
        pager.interval = 20;
        pager.startAutoScroll();
        for (int wait = 0; wait < 40 && pager.getCurrentItem() == 0; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pager.getCurrentItem() > 0);
    }

    @Test
    public void fullTickerScrollsNewRowsInAndQueuesRowsAddedMeanwhile() {
        AutoScrollLinearLayout ticker = new AutoScrollLinearLayout(activity);
        // The 150-pixel-high layout fits exactly two 75-pixel rows, so the ticker is full after
        // rows 1 and 2.
        activity.setContentView(ticker, new FrameLayout.LayoutParams(320, 150));
        ticker.appendViews(row("1"), row("2"));
        shadowOf(Looper.getMainLooper()).idle();

        ticker.appendViews(row("3"));
        ticker.appendViews(row("4"));
        // While row 3 is scrolling in, row 4 is held back, so only 3 children exist.
        assertEquals("row 4 waits for row 3's scroll", 3, ticker.getChildCount());
        // Four 2-second steps of the looper clock give both scrolls time to finish; afterwards
        // only rows 3 and 4 remain.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(2, ticker.getChildCount());
        assertEquals("3", ((TextView) ticker.getChildAt(0)).getText());
        assertEquals("4", ((TextView) ticker.getChildAt(1)).getText());
    }

    private TextView row(String text) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setLayoutParams(new ViewGroup.LayoutParams(320, 75));
        return row;
    }
}
