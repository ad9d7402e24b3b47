package com.privetix.universaltemplate.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.base.clean.show.component.ComponentHost;
import com.privetix.base.clean.show.presenter.Presenter;
import com.privetix.universaltemplate.di.component.ActivityComponent;

/**
 * A page with a presenter: its layout is inflated, then initData, initView and present run in that
 * order once the view exists.
 */
public abstract class BaseFragment<V, A> extends Fragment {
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        present();
    }

    /** The page's title (its tab's), null for none. */
    public String getActionBarTitle() {
        return null;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    public abstract Presenter<V, A> getPresenter();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void present();

    /** The component of the screen this page is in. */
    public ActivityComponent getActivityComponent() {
        return ((ComponentHost) getActivity()).getActivityComponent();
    }
}
