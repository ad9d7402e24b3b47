package com.privetix.xifenapp.show.fragment.zone;

import com.privetix.ui.pulltorefresh.PullToRefreshBase;

/**
 * Passes PullToRefreshBase's refresh callback to MyZoneFragment: create wraps the fragment, and
 * every pull-to-refresh event goes unchanged to the fragment's onRefresh.
 */
final class ZoneRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final MyZoneFragment fragment;

    private ZoneRefreshListener(MyZoneFragment fragment) {
        this.fragment = fragment;
    }

    public static PullToRefreshBase.OnRefreshListener create(MyZoneFragment fragment) {
        return new ZoneRefreshListener(fragment);
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        fragment.onRefresh(pullToRefreshBase);
    }
}
