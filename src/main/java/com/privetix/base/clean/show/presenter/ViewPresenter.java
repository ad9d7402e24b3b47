package com.privetix.base.clean.show.presenter;

import android.support.v4.app.Fragment;

/** A presenter of a fragment's view; the fragment hands in the view, its arguments and itself. */
public abstract class ViewPresenter<V, A> implements Presenter<V, A> {
    protected V mView;
    protected Fragment hostFragment;
    private A arguments;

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
}
