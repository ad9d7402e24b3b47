/*
 * Supplies PrizeWallPresenter with a pull-to-refresh list and a state view through the
 * PrizeWallView getters, while the presenter does the loading and binding. Each view creation gets
 * a presenter, sets this fragment as its view and presents; destroying the view destroys that
 * presenter.
 */
package com.privetix.xifenapp.show.fragment.wall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.base.clean.show.view.impl.ZoneEditMyInfoViewHolder;
import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.show.presentation.wall.PrizeWallPresenter;
import com.privetix.xifenapp.show.view.wall.PrizeWallView;

/** The credits wall's tab "奖品": the prize grid of PrizeWallPresenter. */
public class PrizeListFragment extends Fragment implements PrizeWallView {
    private ViewHolderView stateView;
    private PullToRefreshRecyclerView recyclerView;
    private PrizeWallPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_prize_list, container, false);
        recyclerView = (PullToRefreshRecyclerView) root.findViewById(R.id.ptr_prize_list);
        // Created before setView and present, because the presenter can reach these views through
        // the getters as soon as it presents.
        stateView = new ZoneEditMyInfoViewHolder(root);
        presenter = Components.activityComponent(getActivity()).prizeWallPresenter();
        presenter.setView(this);
        presenter.present();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the setup in onCreateView; the getters' fields still hold the old views
        // afterwards.
        presenter.destroy();
    }

    @Override
    public ViewHolderView getStateView() {
        return stateView;
    }

    @Override
    public PullToRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
