/*
 * Shows a pull-to-refresh task list titled in a custom centred toolbar; the injected presenter
 * fills it. The activity only builds views and hands them over through getRecyclerView,
 * getStateView and getContext. onCreate sets the layout, injects, builds views, then runs
 * initListeners, which only calls initData to attach the view to the presenter. The back arrow
 * finishes the activity.
 */
package com.privetix.xifenapp.show.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.base.clean.show.view.impl.ZoneEditMyInfoViewHolder;
import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.show.activity.base.XifenPresenterActivity;
import com.privetix.xifenapp.show.presentation.wall.ExploreTaskPresenter;
import com.privetix.xifenapp.show.view.credits.ExploreTaskView;

import javax.inject.Inject;

public class ExploreTaskActivity extends XifenPresenterActivity<ExploreTaskView> implements ExploreTaskView {
    private View actionBarView;
    @Inject
    ExploreTaskPresenter presenter;

    private LinearLayout rootView;
    private ViewHolderView stateView;
    private PullToRefreshRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_task_privetix);
        // Must precede initListeners, since initData calls setView on the injected presenter
        // field.
        Components.activityComponent(this).inject(this);
        // initViews must run before initListeners, because presenter.setView reads recyclerView and
        // stateView through the getters.
        initViews();
        initListeners();
    }

    @Override
    protected void initListeners() {
        initData();
    }

    @Override
    protected void initViews() {
        initActionBar();
        initToolbar();
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_recycle_task);
        rootView = (LinearLayout) findViewById(R.id.explore_root_view);
        // The state holder wraps the root layout and reaches the presenter only through
        // getStateView.
        stateView = new ZoneEditMyInfoViewHolder(rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A default LinearLayoutManager gives a vertical single-column list.
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void initData() {
        presenter.setView(this);
    }

    @Override
    public ViewHolderView getStateView() {
        return stateView;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public PullToRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void initToolbar() {
        ActionBar actionBar = getActionBarCompat();
        // The title view is inflated once and cached, so a second initToolbar call reuses it
        // instead of inflating again. It is inflated against the toolbar for layout params but not
        // attached, because setCustomView below attaches it.
        if (actionBarView == null) {
            actionBarView = LayoutInflater.from(this).inflate(R.layout.ut_toolbar_custom_title, toolbar, false);
            TextView titleView = (TextView) actionBarView.findViewById(R.id.action_bar_title);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setText("探索任务");
        }
        // The custom title wraps its width, fills the bar's height and is centred.
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        //以下是设置返回按钮
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_wall_back));
        // The navigation arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
        toolbarContainer.setBackgroundColor(getResources().getColor(R.color.credits_wall_common_orange));

    }

    void onBackClicked(View v) {
        finish();
    }

    private ActionBar getActionBarCompat() {
        return this instanceof AppCompatActivity ? this.getSupportActionBar() : null;
    }

    @Override
    public SharePresenterBase<ExploreTaskView> getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
