/*
 * Puts a ScrollView inside the pull frame and decides readiness from its scroll offset and its
 * first child's height.
 */
package com.privetix.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A scroll view that refreshes when pulled down; the layout's children go into the scroll view. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = getRefreshableView().getChildAt(0);
        // The end is reached once scrollY is at least the child's height minus the frame's height.
        // A 1500 px child in a 1000 px frame reaches it at 500. With no child, a pull-up never
        // starts.
        return child != null && getRefreshableView().getScrollY() >= child.getHeight() - getHeight();
    }
}
