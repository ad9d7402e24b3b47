/*
 * Shows the exchange records in a list, with a state view switching between loading, empty, error
 * and content. Creating the view registers on the event bus, and the first load runs in
 * onViewCreated; destroying the view unregisters and nulls stateView. refreshData fetches from the
 * wall manager and refills the shared records list in place, and a PrizeExchangedEvent on the bus
 * triggers it again.
 */
package com.privetix.xifenapp.show.fragment.wall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chalk.kit.util.DateUtils;
import com.privetix.base.clean.domain.callback.RequestCallback;
import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.base.clean.show.view.impl.ZoneEditMyInfoViewHolder;
import com.privetix.bus.BusProvider;
import com.privetix.ui.adapter.recycler.SimpleRecyclerAdapter;
import com.privetix.ui.adapter.recycler.base.SimpleViewHolder;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.wall.entity.PrizeResultInfo;
import com.privetix.xifenapp.data.wall.event.PrizeExchangedEvent;
import com.privetix.xifenapp.di.Components;

import java.util.ArrayList;
import java.util.List;

/** The credits wall's tab "兑换记录": the user's exchanges, newest first, reloaded after each exchange. */
public class ConvertRecordFragment extends Fragment {
    /**
     * The adapter holds this very list, so records are cleared and refilled rather than replaced.
     */
    private final List<PrizeResultInfo> records = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Doubles as the marker that a view exists: it is null before onCreateView and after
     * onDestroyView.
     */
    private ViewHolderView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_convert_record, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_convert_record);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row's detail joins the price, the coin unit, two spaces and the record time as
        // DateUtils formats it.
        adapter = new SimpleRecyclerAdapter<PrizeResultInfo>(getActivity(), R.layout.item_wall_record, records) {
            @Override
            protected void convert(SimpleViewHolder holder, PrizeResultInfo record, int position) {
                ((TextView) holder.getView(R.id.tv_record_title)).setText(record.getPrizeName());
                ((TextView) holder.getView(R.id.tv_record_detail)).setText(record.getPrice() + getString(R.string.wall_coin_unit)
                        + "  " + DateUtils.formatTime(record.getTime()));
            }
        };
        list.setAdapter(adapter);
        stateView = new ZoneEditMyInfoViewHolder(root);
        // A retry after a failure runs the whole load again, loading state included.
        stateView.setOnRetryListener(this::refreshData);
        // Paired with the unregister in onDestroyView, so onEvent only runs while the view exists.
        BusProvider.register(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.unregister(this);
        stateView = null;
    }

    /** Reloads the records (after a sign-in or an exchange); nothing while the tab has no view. */
    public void refreshData() {
        if (stateView == null) {
            return;
        }
        stateView.showLoading();
        Components.appComponent().getWallManager().getExchangeRecords(new RequestCallback<List<PrizeResultInfo>>() {
            @Override
            public void onSuccess(List<PrizeResultInfo> data) {
                // The answer can arrive after the view is gone; it is then dropped, and records
                // stay as they were.
                if (stateView == null) {
                    return;
                }
                records.clear();
                records.addAll(data);
                adapter.notifyDataSetChanged();
                // An empty answer shows the empty state rather than a blank list.
                if (records.isEmpty()) {
                    stateView.showEmpty();
                } else {
                    stateView.showContent();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (stateView != null) {
                    stateView.showError();
                }
            }
        });
    }

    public void onEvent(PrizeExchangedEvent event) {
        refreshData();
    }
}
