/*
 * Drives the prize wall: it sets up a two-column pull-to-refresh grid, loads prizes page by page
 * into prizeList, and lets the user exchange a prize for coins. The paging state in prizeList and
 * pageIndex is shared with PrizeRefreshListener, which advances pageIndex before calling
 * loadPrizes or resets it through refreshList. showPrizes merges each page into the single list
 * the adapter reads. The presenter stays on the event bus from construction to onDestroy so that
 * coin balance changes redraw the grid.
 */
package com.privetix.xifenapp.show.presentation.wall;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;

import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.aipaibase.video.navigation.LoginNavigator;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.bus.BusProvider;
import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.UserSession;
import com.privetix.xifenapp.data.wall.entity.PrizeInfo;
import com.privetix.xifenapp.data.wall.entity.PrizeResultInfo;
import com.privetix.xifenapp.data.wall.event.PrizeExchangedEvent;
import com.privetix.xifenapp.di.AppComponent;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;
import com.privetix.xifenapp.domain.manager.impl.PrizeManager;
import com.privetix.xifenapp.show.adapter.wall.PrizeAdapter;
import com.privetix.xifenapp.show.dialog.prize.PrizeDialogHelper;
import com.privetix.xifenapp.show.view.wall.PrizeWallView;
import com.chalk.kit.ui.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PrizeWallPresenter extends ViewPresenter<PrizeWallView, Object> {
    /**
     * Holds every prize loaded so far. The adapter is built on this same list, so it is changed in
     * place rather than replaced.
     */
    List<PrizeInfo> prizeList = new ArrayList();
    /**
     * One-based index of the last page requested; loadPrizes always asks for this page.
     */
    int pageIndex = 1;
    int pageSize = 20;
    Handler handler = new Handler();
    @Inject
    AccountManager accountManager;
    @Inject
    PrizeManager prizeManager;
    @Inject
    ToastHelper toastHelper;
    @Inject
    PrizeDialogHelper dialogHelper;
    @Inject
    Activity activity;
    private PrizeAdapter adapter;
    /**
     * Exchange checks run in this order: a user who is not logged in gets the login screen with
     * request code 1000, an unverified user gets verification, and a balance below the price gets
     * a message dialog. Only after these checks is the request sent, with a loading dialog shown.
     */
    private PrizeAdapter.PrizeAdapterListener adapterListener = new PrizeAdapter.PrizeAdapterListener() {
        @Override
        public void onExchangeClick(PrizeInfo prize) {
            if (!accountManager.isLoggedIn()) {
                LoginNavigator.startLogin(activity, 1000);
                return;
            }
            if (!accountManager.isVerified()) {
                LoginNavigator.startVerify(mView.getContext());
                return;
            }
            if (CoinManager.getInstance().getCoinCount() < prize.getPrice()) {
                dialogHelper.showMessageDialog(mView.getContext(), "豆豆不足", "先去做任务获取豆豆吧~");
                return;
            }
            showLoadingDialog(mView.getContext(), "正在提交，请稍后...");
            prizeManager.exchangePrize(mView.getContext(), UserSession.getInstance().getUserId(), prize.getId(),
                    accountManager.getToken(), new RequestCallback<PrizeResultInfo>() {
                        @Override
                        public void onSuccess(PrizeResultInfo result) {
                            showResult(result);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            cancelLoadingDialog();
                            // Failure codes map to messages: -2 opens a dialog with the
                            // wall_prize_is_catch_out string, -1 shows a generic retry toast, -3
                            // shows the server's own message, and any other code shows the network
                            // error string.
                            if (code == -2) {
                                dialogHelper.showMessageDialog(mView.getContext(), "十分遗憾", mView.getContext().getString(R.string.wall_prize_is_catch_out));
                            } else if (code == -1) {
                                toastHelper.show(mView.getContext(), "兑换失败，请稍后再试");
                            } else if (code == -3) {
                                toastHelper.show(mView.getContext(), message);
                            } else {
                                toastHelper.show(mView.getContext(), mView.getContext().getString(R.string.net_work_exception));
                            }
                        }

                        // The loading dialog closes before the result dialog opens. The coin
                        // balance is then refetched, and a PrizeExchangedEvent is posted for other
                        // listeners.
                        private void showResult(PrizeResultInfo resultInfo) {
                            cancelLoadingDialog();
                            dialogHelper.showResultDialog(mView.getContext(), resultInfo);
                            //修改余额
                            CoinManager.getInstance().refresh(mView.getContext());
                            BusProvider.post(new PrizeExchangedEvent());
                        }
                    });
        }
    };

    @Inject
    public PrizeWallPresenter() {
        super();
        BusProvider.register(this);
    }

    @Override
    public void present() {
        setupList();
        loadPrizes(true);
    }

    private void setupList() {
        GridLayoutManager gridLayoutManager;
        gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first item spans both columns
                return position == 0 ? 2 : 1;
            }
        });
        mView.getRecyclerView().setLayoutManager(gridLayoutManager);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page, and
        // PrizeRefreshListener handles both.
        mView.getRecyclerView().setMode(PullToRefreshBase.Mode.BOTH);
        mView.getStateView().setOnRetryListener(() -> refreshList());
        mView.getRecyclerView().setOnRefreshListener(new PrizeRefreshListener(this));
    }

    final void refreshList() {
        // Resetting to page 1 makes showPrizes clear the old items when the reply arrives.
        pageIndex = 1;
        loadPrizes(false);
    }

    void loadPrizes(boolean showLoading) {
        // Only the first load shows the loading state; pull refreshes rely on the pull spinner
        // instead.
        if (showLoading) {
            mView.getStateView().showLoading();
        }
        AppComponent.getInstance().getWallManager().getPrizeList(UserSession.getInstance().getUserId(), pageIndex, new RequestCallback<List<PrizeInfo>>() {
            @Override
            public void onSuccess(List<PrizeInfo> prizeInfos) {
                onPrizesLoaded(prizeInfos);
            }

            void onPrizesLoaded(List<PrizeInfo> prizeInfos) {
                // Content is shown before showPrizes runs, which may still switch to the empty
                // state when page 1 has no items.
                mView.getStateView().showContent();
                mView.getRecyclerView().onRefreshComplete();
                showPrizes(prizeInfos);
            }

            @Override
            public void onFailure(int code, String message) {
                // The page that failed is asked for again by the next pull-up.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mView.getStateView().hideLoading();
                // Any failure, even on a later page, switches the state view to the error state,
                // whose retry reloads page 1.
                mView.getStateView().showError();
                mView.getRecyclerView().onRefreshComplete();
            }
        });
    }

    private void showPrizes(List<PrizeInfo> prizeInfos) {
        // Page 1 replaces the list and later pages append to it, so pageIndex 2 with 20 new items
        // gives 40 in total. An empty later page leaves the list as it is, while an empty page 1
        // clears it and shows the empty state.
        if (prizeInfos != null && prizeInfos.size() > 0) {
            if (pageIndex == 1) {
                prizeList.clear();
            }
            prizeList.addAll(prizeInfos);
        } else {
            if (pageIndex == 1) {
                //进入空页面
                prizeList.clear();
                mView.getStateView().showEmpty();
            }
        }
        // The adapter is created on the first result and only notified after that, since it
        // already holds prizeList.
        if (adapter == null) {
            adapter = new PrizeAdapter(prizeList, activity, adapterListener);
            mView.getRecyclerView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
    }

    /**
     * Redraws all rows when the coin balance changes; the event is ignored until the first page
     * has created the adapter.
     */
    public void onEvent(CoinManager.CoinChangeEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
