/*
 * Shows an expandable list of sharing-task notes, filled by the injected ShareHintPresenter. The
 * activity exposes the list, a state holder and itself as context through the ExpandableListScreen
 * getters. onCreate sets the layout, injects, builds views and then attaches the view to the
 * presenter through initListeners and initData.
 */
package com.privetix.xifenapp.show.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.base.clean.show.view.impl.ZoneEditMyInfoViewHolder;
import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.show.activity.base.XifenPresenterActivity;
import com.privetix.xifenapp.show.presentation.ShareHintPresenter;
import com.privetix.xifenapp.show.view.ExpandableListScreen;

import javax.inject.Inject;

public class ShareHintActivity extends XifenPresenterActivity<ExpandableListScreen> implements ExpandableListScreen {
    ExpandableListView listView;
    ViewHolderView stateView;
    private LinearLayout rootView;

    @Inject
    ShareHintPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_hint);
        // Injection must come before initListeners, whose initData calls presenter.setView.
        Components.activityComponent(this).inject(this);
        // Views are found before initListeners attaches the presenter, so the getters return the
        // bound widgets instead of null at that point.
        initViews();
        initListeners();

    }

    @Override
    public SharePresenterBase<ExpandableListScreen> getPresenter() {
        return presenter;
    }

    @Override
    protected void initListeners() {
        initData();
    }

    @Override
    protected void initViews() {
        initActionBar();
        setupToolbar("分享任务须知");
        listView = (ExpandableListView) findViewById(R.id.expand_share_hint_list);
        rootView = (LinearLayout) findViewById(R.id.rl_root_layout);
        // The state holder wraps the root layout; getEmptyView returns this same object.
        stateView = new ZoneEditMyInfoViewHolder(rootView);
    }

    @Override
    protected void initData() {
        presenter.setView(this);
    }

    @Override
    public ExpandableListView getListView() {
        return listView;
    }

    @Override
    public ViewHolderView getEmptyView() {
        return stateView;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
