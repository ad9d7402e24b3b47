/*
 * Shows the coin title and balance on a CoinView and keeps the balance current. present fills both
 * once, and each CoinChangeEvent rewrites the count. Event bus registration starts in the
 * constructor and ends in onDestroy.
 */
package com.privetix.xifenapp.show.presentation.wall;

import android.text.TextUtils;

import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.bus.BusProvider;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;
import com.privetix.xifenapp.show.view.wall.CoinView;

import javax.inject.Inject;

public class CoinPresenter extends ViewPresenter<CoinView, Object> {
    @Inject
    public CoinPresenter() {
        BusProvider.register(this);
    }

    @Override
    public void present() {
        // An empty or null title leaves the title view untouched; otherwise each space becomes a
        // line break, so "Gold Coins" shows on two lines.
        if (!TextUtils.isEmpty(CoinManager.getInstance().getTitle())) {
            String name = CoinManager.getInstance().getTitle();
            mView.getTitleView().setText(name.replace(" ", "\n"));
        }
        mView.getCoinView().setText(CoinManager.getInstance().getCoinCount() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
    }

    public void onEvent(CoinManager.CoinChangeEvent event) {
        mView.getCoinView().setText(CoinManager.getInstance().getCoinCount() + "");
    }
}
