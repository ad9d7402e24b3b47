package com.privetix.xifenapp.show.view.credits;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.designpattern.clean.view.ShareView;
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView;

/**
 * View contract for a pull-to-refresh scrolling screen. Through it a presenter reaches the scroll
 * container, a state holder view, a RecyclerView, three text views for title, subtitle and action,
 * and a Context.
 */
public interface ScrollRefreshScreen extends ShareView {
    PullToRefreshScrollView getScrollView();

    ViewHolderView getStateView();

    RecyclerView getRecyclerView();

    TextView getTitleView();

    TextView getSubtitleView();

    TextView getActionView();

    Context getContext();
}
