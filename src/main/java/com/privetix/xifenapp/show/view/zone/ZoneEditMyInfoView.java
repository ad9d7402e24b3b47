package com.privetix.xifenapp.show.view.zone;

import android.view.View;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView;

/** The edit-profile screen: its avatar, name and password rows (in the root view), states and pull to refresh. */
public interface ZoneEditMyInfoView {
    View getSetMyIconView();

    View getSetNameView();

    View getSetPwdView();

    View getRootView();

    ViewHolderView getViewHolder();

    PullToRefreshScrollView getRefreshView();
}
