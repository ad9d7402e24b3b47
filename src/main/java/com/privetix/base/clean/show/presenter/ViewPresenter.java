package com.privetix.base.clean.show.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

/** A presenter of a fragment's view; the fragment hands in the view, its arguments and itself. */
public abstract class ViewPresenter<V, A> implements Presenter<V, A> {
    protected V mView;
    protected Fragment hostFragment;
    private A arguments;
    private ProgressDialog loadingDialog;

    @Override
    public void setView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public void setArguments(A arguments) {
        this.arguments = arguments;
    }

    public A getArguments() {
        return arguments;
    }

    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    /** Ends this presenter, with its view (the host calls it as the view goes). */
    public void destroy() {
        onDestroy();
    }

    protected void onDestroy() {
        cancelLoadingDialog();
    }

    /** A dialog with a spinner and this message, until cancelLoadingDialog. */
    public void showLoadingDialog(Context context, String message) {
        cancelLoadingDialog();
        loadingDialog = ProgressDialog.show(context, null, message);
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
