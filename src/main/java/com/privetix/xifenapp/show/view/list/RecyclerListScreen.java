package com.privetix.xifenapp.show.view.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privetix.designpattern.clean.view.ShareView;

/**
 * View contract for a RecyclerView list screen. Its presenter configures the recycler through
 * setupRecycler and switches the loading, error, empty, end and footer indicators and the refresh
 * state with boolean setters.
 */
public interface RecyclerListScreen extends ShareView {

    /**
     * The adapter, layout manager and item decoration are handed over together in one call; the
     * span count is read and changed separately through getSpanCount and setSpanCount.
     */
    void setupRecycler(RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decoration);

    int getSpanCount();

    View getLoadingView();

    void setRefreshing(boolean show);

    RecyclerView getRecyclerView();

    void setLoadingVisible(boolean visible);

    void setErrorVisible(boolean visible);

    void setEmptyVisible(boolean visible);

    void setEndVisible(boolean visible);

    void setFooterVisible(boolean visible);

    void setSpanCount(int spanCount);

    Context getContext();

}
