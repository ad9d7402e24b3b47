/*
 * Loads a template node's rows from the template server one page at a time and feeds them to a
 * RecyclerView through UTRecyclerViewAdapter. present() wires the view and starts with page 1. The
 * retry button and the adapter's load-more callback both go back into load(), whose response
 * callback rewrites the shared rows list and the page counter. Page 1 replaces the list and drives
 * the full-screen loading, error and empty states, while later pages append and only touch the
 * footer row.
 */
package com.privetix.universaltemplate.show.presentation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chalk.kit.core.RequestParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.base.common.http.HttpClient;
import com.privetix.kit_impl_3rd.http.impl.HttpRequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;
import com.privetix.universaltemplate.data.TemplateRepository;
import com.privetix.universaltemplate.domain.TemplateProvider;
import com.privetix.universaltemplate.domain.model.TemplateNode;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;
import com.privetix.universaltemplate.show.adapter.UTRecyclerViewAdapter;
import com.privetix.universaltemplate.show.view.IListFragmentTemplateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a node's rows page by page, as the template server gives them
 * ({"code":0,"data":{"list":[rows],"more":bool}}): a "load more" row ends the list while the
 * server has more, the "no more" row once it has none.
 */
public class ListTemplatePresenter extends ViewPresenter<IListFragmentTemplateView, TemplateNode> {
    /**
     * The adapter was built on this list, so it is changed in place and followed by
     * notifyDataSetChanged; it must never be replaced by another list.
     */
    private final List<UTViewModel> rows = new ArrayList<>();
    private UTRecyclerViewAdapter adapter;
    /**
     * The last page that loaded successfully; zero until the first success.
     */
    private int page;

    @Override
    public void present() {
        mView.initStyle(getArguments().getStyle());
        RecyclerView recyclerView = mView.getRecyclerView();
        adapter = new UTRecyclerViewAdapter(recyclerView.getContext(), rows);
        // Reads the field at tap time, so after pages 1 and 2 have loaded a tap asks for page 3;
        // because page only moves on success, a failed page 3 is asked for again on the next tap.
        adapter.setOnLoadingMoreListener(() -> load(page + 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        // Retry always restarts from page 1, and the rows shown are cleared once it succeeds.
        mView.getLoadingOrFailOrEmptyView().setOnRetryListener(() -> load(1));
        load(1);
    }

    private void load(final int pageIndex) {
        if (pageIndex == 1) {
            mView.getLoadingOrFailOrEmptyView().showLoading();
        }
        RequestParams params = new HttpRequestParams();
        params.put("id", getArguments().getId());
        params.put("page", pageIndex);
        HttpClient.request(TemplateRepository.SERVER + "getRows", params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JsonObject data;
                try {
                    // A malformed body, a body that is not an object or a missing "code" all throw
                    // runtime exceptions here, and they take the same failure path as a nonzero
                    // code.
                    JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                    data = json.get("code").getAsInt() == 0 ? json.getAsJsonObject("data") : null;
                } catch (RuntimeException e) {
                    data = null;
                }
                if (data == null) {
                    // Shares the failure path with network errors; 200 marks a reply that arrived
                    // but could not be used.
                    onFailure(200, response);
                    return;
                }
                page = pageIndex;
                if (pageIndex == 1) {
                    rows.clear();
                } else {
                    // The footer row is taken off before appending so the new rows land above it;
                    // it is put back below once the "more" flag is read.
                    adapter.hideLoadingMoreModel();
                }
                rows.addAll(TemplateProvider.getInstance().produceViewModels(data.getAsJsonArray("list")));
                adapter.notifyDataSetChanged();
                // Only possible when page 1 came back empty; returning here leaves no footer row
                // under the empty state.
                if (rows.isEmpty()) {
                    mView.getLoadingOrFailOrEmptyView().showEmpty();
                    return;
                }
                mView.getLoadingOrFailOrEmptyView().showContent();
                if (data.get("more").getAsBoolean()) {
                    adapter.showLoadingMoreModel(false);
                } else {
                    adapter.showNoMoreView(null);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (pageIndex == 1) {
                    mView.getLoadingOrFailOrEmptyView().showError();
                } else {
                    // On a later page the footer comes back so the user can tap to try the same
                    // page again, and the rows already shown stay.
                    adapter.showLoadingMoreModel(false);
                }
            }
        });
    }
}
