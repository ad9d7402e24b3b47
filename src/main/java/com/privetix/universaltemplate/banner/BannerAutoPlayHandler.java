/*
 * Advances a banner pager by one page each interval on the main thread, going back to the first
 * page after the last. One Runnable is rescheduled by start, by each page selection and by
 * reattachment to a window, and it is removed on detachment. Removing it before each post keeps at
 * most one advance pending. start registers only the attach listener, so the caller must add this
 * object as a page change listener for selections to restart the wait.
 */
package com.privetix.universaltemplate.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privetix.universaltemplate.widget.BannerPlayViewPager;

/**
 * Turns a banner pager's pages every few seconds, back to the first after the last; a page the
 * user turns to starts the wait again.
 */
public class BannerAutoPlayHandler implements ViewPager.OnPageChangeListener {
    private static final long INTERVAL_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pager != null && itemCount > 1) {
                // Wraps with modulo: with 5 items, page 4 goes to 0. With 0 or 1 item nothing
                // moves. The next wait is only scheduled through onPageSelected.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % itemCount, true);
            }
        }
    };
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            schedule();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            handler.removeCallbacks(next);
        }
    };
    private BannerPlayViewPager pager;
    private int itemCount;

    public void start(Context context, BannerPlayViewPager pager, int itemCount) {
        // Takes the attach listener off any earlier pager, so that pager's detaching cannot stop
        // this timer.
        if (this.pager != null) {
            this.pager.removeOnAttachStateChangeListener(attachListener);
        }
        this.pager = pager;
        this.itemCount = itemCount;
        if (pager != null) {
            pager.addOnAttachStateChangeListener(attachListener);
        }
        schedule();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    private void schedule() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL_MS);
    }

    @Override
    public void onPageSelected(int position) {
        schedule();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
