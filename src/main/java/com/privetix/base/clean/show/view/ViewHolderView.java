package com.privetix.base.clean.show.view;

/** The loading, failure and empty states over a screen's content. */
public interface ViewHolderView {
    void showLoading();

    void hideLoading();

    void showError();

    void hideError();

    void showEmpty();

    void showContent();

    void setOnRetryListener(OnRetryListener listener);

    interface OnRetryListener {
        void onRetry();
    }
}
