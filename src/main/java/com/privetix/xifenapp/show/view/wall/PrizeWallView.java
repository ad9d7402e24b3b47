package com.privetix.xifenapp.show.view.wall;

import android.content.Context;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;

/** The prize grid: a pull-to-refresh list under a state view. */
public interface PrizeWallView {
    Context getContext();

    ViewHolderView getStateView();

    PullToRefreshRecyclerView getRecyclerView();
}
