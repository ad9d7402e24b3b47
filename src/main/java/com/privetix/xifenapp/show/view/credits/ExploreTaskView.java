package com.privetix.xifenapp.show.view.credits;

import android.content.Context;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.designpattern.clean.view.ShareView;
import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;

/** The explore-task screen: a pull-to-refresh list under a state view. */
public interface ExploreTaskView extends ShareView {
    ViewHolderView getStateView();

    Context getContext();

    PullToRefreshRecyclerView getRecyclerView();
}
