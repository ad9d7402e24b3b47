/*
 * Shows the user's coin count and opens the edit-profile or settings page from its two rows. The
 * coin text is set when the view is made and again on each CoinManager.CoinChangeEvent from the
 * event bus, which also ends a pull's spinner, and pulling asks CoinManager to refresh. The bus
 * registration lasts exactly as long as the view.
 */
package com.privetix.xifenapp.show.fragment.zone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.bus.BusProvider;
import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;
import com.privetix.xifenapp.show.fragment.setting.SettingFragment;

/** My zone: my coins (pull to refresh asks the coin server again), and the entries to edit my profile and to the settings. */
public class MyZoneFragment extends Fragment {
    private TextView coins;
    private PullToRefreshBase<?> refreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xifen_zone, container, false);
        coins = view.findViewById(R.id.tv_zone_coins);
        refreshView = view.findViewById(R.id.ptr_zone);
        refreshView.setOnRefreshListener(ZoneRefreshListener.create(this));
        view.findViewById(R.id.rel_zone_edit_info).setOnClickListener(ZoneClickListener.create(this));
        view.findViewById(R.id.rel_zone_setting).setOnClickListener(ZoneClickListener.create(this));
        showCoins();
        BusProvider.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.unregister(this);
    }

    public void onEvent(CoinManager.CoinChangeEvent event) {
        showCoins();
        // This also runs when no pull is in progress, and it is the only place where the spinner
        // is ended.
        refreshView.onRefreshComplete();
    }

    private void showCoins() {
        coins.setText(getString(R.string.zone_coins, CoinManager.getInstance().getCoinCount()));
    }

    void onClick(View v) {
        // The settings row opens SettingFragment; any other view, here the edit-info row, opens
        // ZoneEditMyInfoFragment.
        String page = v.getId() == R.id.rel_zone_setting ? SettingFragment.class.getName() : ZoneEditMyInfoFragment.class.getName();
        Components.appComponent().pageNavigator().startUTFragmentActivity(getActivity(), page);
    }

    void onRefresh(PullToRefreshBase refreshView) {
        CoinManager.getInstance().refresh(getActivity());
    }
}
