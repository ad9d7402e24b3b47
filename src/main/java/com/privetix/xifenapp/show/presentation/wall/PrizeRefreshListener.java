/*
 * Pull-to-refresh handler for the prize grid that drives paging on PrizeWallPresenter by reading
 * and changing its shared prizeList, pageIndex, pageSize and handler.
 */
package com.privetix.xifenapp.show.presentation.wall;

import android.support.v7.widget.RecyclerView;

import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;

class PrizeRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final PrizeWallPresenter presenter;

    PrizeRefreshListener(PrizeWallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        presenter.refreshList();
        // Pulling down also refetches the coin balance along with page 1.
        CoinManager.getInstance().refresh(presenter.getView().getContext());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A full last page means more may exist: with pageSize 20 and pageIndex 2, 40 items load
        // page 3, while 35 items stop paging and only end the spinner 300 ms later.
        if (presenter.prizeList.size() >= presenter.pageSize * presenter.pageIndex) {
            presenter.pageIndex++;
            presenter.loadPrizes(false);
        } else {
            presenter.handler.postDelayed(this::completeRefresh, 300);
        }
    }

    final void completeRefresh() {
        presenter.getView().getRecyclerView().onRefreshComplete();
    }
}
