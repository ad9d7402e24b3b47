/*
 * Checks two things about ObservableExpandableListView. First, it passes scroll offsets to its
 * scroll-view callbacks and still forwards scroll events to a listener the caller sets. Second,
 * its saved state survives a round trip through a Parcel, so a fresh list restores the same
 * current scroll Y. A 30-group adapter with 40-pixel rows and no children is taller than the 320
 * by 200 layout, which leaves room to scroll.
 */
package com.github.ksoichiro.android.observablescrollview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObservableExpandableListViewTest {
    /**
     * Every scrollY the callbacks receive, in order; only the last one is checked, after the jump
     * to group 10.
     */
    private final List<Integer> scrollYs = new ArrayList<>();
    /**
     * Counts onScroll calls that reach the caller's own listener, showing the list did not replace
     * it.
     */
    private int listenerCalls;

    @Test
    public void reportsScrollToCallbacksAndListenerAndKeepsItAcrossSavedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObservableExpandableListView list = new ObservableExpandableListView(activity);
        list.setAdapter(new Groups(activity));
        list.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                scrollYs.add(scrollY);
            }

            public void onDownMotionEvent() {
            }

            public void onUpOrCancelMotionEvent(ScrollState state) {
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                listenerCalls++;
            }
        });
        layout(list);
        // With 40-pixel rows, group 10 starts 400 pixels down, past the 200-pixel viewport, so
        // after the second layout the reported scroll Y must be above zero.
        list.setSelection(10);
        layout(list);

        assertTrue("the caller's scroll listener is still told", listenerCalls > 0);
        assertTrue("callbacks get the scroll offset", scrollYs.get(scrollYs.size() - 1) > 0);

        // The state is written into a Parcel and the position is reset to 0, so CREATOR reads it
        // back from the start.
        Parcel parcel = Parcel.obtain();
        list.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Parcelable restored = ObservableExpandableListView.SavedState.CREATOR.createFromParcel(parcel);
        ObservableExpandableListView again = new ObservableExpandableListView(activity);
        // The second list is never laid out or scrolled, so its current scroll Y can only come
        // from the restored state.
        again.onRestoreInstanceState(restored);
        assertEquals(list.getCurrentScrollY(), again.getCurrentScrollY());
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 200);
    }

    /**
     * Groups have no children, so each flat position is a group row 40 pixels high, which keeps
     * scroll offsets predictable.
     */
    private static class Groups extends BaseExpandableListAdapter {
        private final Activity activity;

        Groups(Activity activity) {
            this.activity = activity;
        }

        public int getGroupCount() { return 30; }
        public int getChildrenCount(int g) { return 0; }
        public Object getGroup(int g) { return g; }
        public Object getChild(int g, int c) { return c; }
        public long getGroupId(int g) { return g; }
        public long getChildId(int g, int c) { return c; }
        public boolean hasStableIds() { return true; }
        public boolean isChildSelectable(int g, int c) { return false; }

        public View getGroupView(int g, boolean expanded, View convert, ViewGroup parent) {
            TextView v = new TextView(activity);
            v.setText("group " + g);
            // -1 is MATCH_PARENT for the width; the fixed 40-pixel height is what the scroll
            // arithmetic relies on.
            v.setLayoutParams(new AbsListView.LayoutParams(-1, 40));
            return v;
        }

        /**
         * Never reached, because getChildrenCount returns 0 for every group.
         */
        public View getChildView(int g, int c, boolean last, View convert, ViewGroup parent) {
            return null;
        }
    }
}
