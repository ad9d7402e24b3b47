/*
 * Share-task screen. A pull-to-refresh scroll view holds today's share count, a points line, a
 * hint line and a recycler list, all handed to the injected ShareTaskPresenter through the
 * ScrollRefreshScreen getters. An optional right-hand toolbar button, shown only when the
 * launching intent sets code_show_right_button to true, opens CreditsWallActivity. onCreate sets
 * the layout, injects, builds views, then attaches the view through initListeners and initData.
 */
package com.privetix.xifenapp.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.base.clean.show.view.ViewHolderView;
import com.privetix.base.clean.show.view.impl.ZoneEditMyInfoViewHolder;
import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.ui.component.giftShow.utils.ScreenUtils;
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.show.activity.base.XifenPresenterActivity;
import com.privetix.xifenapp.show.presentation.wall.ShareTaskPresenter;
import com.privetix.xifenapp.show.view.credits.ScrollRefreshScreen;

import javax.inject.Inject;

public class ShareTaskActivity extends XifenPresenterActivity<ScrollRefreshScreen> implements ScrollRefreshScreen {
    private TextView todayShareCountView;
    private TextView sharePointView;
    private PullToRefreshScrollView scrollView;
    private TextView shareHintView;
    private RecyclerView recyclerView;
    private TextView rightButton;
    private boolean shouldShowRightButton = false;

    @Inject
    ShareTaskPresenter presenter;

    private LinearLayout rootView;
    private ViewHolderView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_task);
        Components.activityComponent(this).inject(this);
        initViews();
        initListeners();
    }

    @Override
    public SharePresenterBase<ScrollRefreshScreen> getPresenter() {
        return presenter;
    }

    @Override
    protected void initListeners() {
        initData();
    }

    @Override
    protected void initViews() {
        initActionBar();
        setupToolbar("分享任务");
        // Runs after setupToolbar, so the toolbar that contains the right button is already in
        // place.
        initRightButton();
        todayShareCountView = (TextView) findViewById(R.id.tv_today_share_count);
        sharePointView = (TextView) findViewById(R.id.tv_share_point);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.ptr_recycler_view);
        shareHintView = (TextView) findViewById(R.id.tv_share_hint);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_share_hint);

        rootView = (LinearLayout) findViewById(R.id.ll_root_layout);
        stateView = new ZoneEditMyInfoViewHolder(rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * 初始化自定义的右部按钮,即兑换按钮
     */
    private void initRightButton() {
        // A missing extra counts as false, so the button stays GONE unless the caller asks for it.
        shouldShowRightButton = getIntent().getBooleanExtra("code_show_right_button", false);
        rightButton = (TextView)findViewById(R.id.tv_share_right);
        if (shouldShowRightButton) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        rightButton.setText("兑奖");
        // The click starts CreditsWallActivity on top of this screen; this activity is not
        // finished.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightButton.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            // Same vertical offset formula as the wall title in CreditsWallActivity: half of
            // dip2px(70 - oldActionBarHeight), applied on API 19 and later.
            layoutParams.topMargin = ScreenUtils.dip2px(this, 70 - oldActionBarHeight) / 2;
            rightButton.setLayoutParams(layoutParams);
        }
    }


    void onBackClicked(View v) {
        openCreditsWall();
    }

    private void openCreditsWall() {
        startActivity(new Intent(this, CreditsWallActivity.class));
    }

    @Override
    protected void initData() {
        presenter.setView(this);
    }

    @Override
    public PullToRefreshScrollView getScrollView() {
        return scrollView;
    }

    /**
     * The interface getters are mapped by role: the title is the today-count view, the subtitle is
     * the share-points view and the action is the share-hint view.
     */
    @Override
    public TextView getTitleView() {
        return todayShareCountView;
    }

    @Override
    public TextView getSubtitleView() {
        return sharePointView;
    }

    @Override
    public TextView getActionView() {
        return shareHintView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public ViewHolderView getStateView() {
        return stateView;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
