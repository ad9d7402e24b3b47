/*
 * Finds the three state views under a root and shows at most one of them at a time. Content is
 * shown by hiding all three. The error view's tap forwards to whatever retry listener is set when
 * the tap happens.
 */
package com.privetix.base.clean.show.view.impl;

import android.view.View;

import com.privetix.aipaibase.R;
import com.privetix.base.clean.show.view.ViewHolderView;

/**
 * The state views a layout includes (layout/view_state: state_loading, state_error, state_empty):
 * one of them, or none for the content. A tap on the failure view retries.
 */
public class ZoneEditMyInfoViewHolder implements ViewHolderView {
    private final View loading;
    private final View error;
    private final View empty;
    private OnRetryListener retryListener;

    public ZoneEditMyInfoViewHolder(View root) {
        // The root must contain all three ids, since the views are used without null checks.
        loading = root.findViewById(R.id.state_loading);
        error = root.findViewById(R.id.state_error);
        empty = root.findViewById(R.id.state_empty);
        error.setOnClickListener(v -> {
            // The listener is read at tap time, so it may be set after construction; with none
            // set, a tap does nothing.
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
    }

    /**
     * Passing null matches none of the three views, so every one is hidden.
     */
    private void show(View shown) {
        loading.setVisibility(shown == loading ? View.VISIBLE : View.GONE);
        error.setVisibility(shown == error ? View.VISIBLE : View.GONE);
        empty.setVisibility(shown == empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        show(loading);
    }

    @Override
    public void hideLoading() {
        // Only the loading view is hidden; the error and empty views keep their state, unlike the
        // show methods.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        show(error);
    }

    @Override
    public void hideError() {
        error.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        show(empty);
    }

    @Override
    public void showContent() {
        show(null);
    }

    @Override
    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }
}
