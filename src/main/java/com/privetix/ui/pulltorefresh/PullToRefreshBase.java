/*
 * Adapts the handmark PullToRefresh base so that it scrolls vertically and so that refresh
 * listeners receive this subclass rather than the library's base type. Each setOnRefreshListener
 * wraps the caller's listener in a library listener. That wrapper forwards each callback with this
 * frame as its argument, so subclasses and callers never deal with the library type directly.
 */
package com.privetix.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pull-to-refresh frame around a view T, handed on to the PullToRefresh library; its listeners
 * are given this frame.
 */
public abstract class PullToRefreshBase<T extends View> extends com.handmark.pulltorefresh.library.PullToRefreshBase<T> {

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pulled up and down. */
    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * This method is final so subclasses cannot skip the wrapping. The wrapper ignores the
     * library's refreshView argument and passes the outer this instead, which is the same object
     * typed as this class.
     */
    public final void setOnRefreshListener(final OnRefreshListener<T> listener) {
        setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<T>() {
            @Override
            public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                listener.onRefresh(PullToRefreshBase.this);
            }
        });
    }

    /**
     * The two-way variant forwards pull-down and pull-up separately, each with this frame.
     */
    public final void setOnRefreshListener(final OnRefreshListener2<T> listener) {
        setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                listener.onPullDownToRefresh(PullToRefreshBase.this);
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                listener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }

    /**
     * These listener types take this package's PullToRefreshBase, so callers never cast from the
     * library type.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
