/*
 * Hosts the credits wall as four pager tabs: task list, prizes, exchange records and help. Each
 * tab's fragment is created once in initFragments and served by the inner adapter. onCreate
 * injects the presenter before initViews finds the tab layout and pager, and initListeners then
 * attaches the adapter and tabs, so that order must hold. The coin balance is refreshed during
 * setup, and again in onRestart only when CoinManager has been flagged. An OK result for request
 * code 1000 makes the exchange-record fragment at index 2 reload its data.
 */
package com.privetix.xifenapp.show.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetix.base.tools.stat.EventTracker;
import com.privetix.designpattern.clean.presenter.SharePresenterBase;
import com.privetix.integralwall.manager.WallPageManager;
import com.privetix.ui.component.giftShow.utils.ScreenUtils;
import com.privetix.xifenapp.R;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;
import com.privetix.xifenapp.show.activity.base.XifenPresenterActivity;
import com.privetix.xifenapp.show.fragment.wall.ConvertRecordFragment;
import com.privetix.xifenapp.show.fragment.wall.CreditsListFragment;
import com.privetix.xifenapp.show.fragment.wall.PrizeListFragment;
import com.privetix.xifenapp.show.fragment.wall.WallHelpFragment;
import com.privetix.xifenapp.show.presentation.wall.CreditsWallPresenter;
import com.privetix.xifenapp.show.view.wall.CreditsWallView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CreditsWallActivity extends XifenPresenterActivity<CreditsWallView> implements CreditsWallView {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView2;
    private WallPagerAdapter pagerAdapter;
    /**
     * Titles are matched to fragments by index: getPageTitle reads this array at the pager
     * position, so adding a fragment without a matching title throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] tabTitles = {"任务", "奖品", "兑换记录", "帮助"};
    private List<Fragment> fragments;

    @Inject
    CreditsWallPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_wall);
        // Injection has to happen before initListeners, whose initData calls presenter.setView;
        // without it the presenter field would still be null there.
        Components.activityComponent(this).inject(this);
        WallPageManager.getInstance().bind(this);
        initViews();
        initListeners();
    }

    @Override
    public SharePresenterBase<CreditsWallView> getPresenter() {
        return presenter;
    }

    @Override
    protected void initViews() {
        initActionBar();
        findActionBar();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_wall);
        viewPager = (ViewPager) findViewById(R.id.vp_view_wall);
    }

    public void findActionBar() {
        titleView2 = (TextView) findViewById(R.id.action_bar_title);
        titleView2.setText(getResources().getString(R.string.wall_title));
        // The cast assumes the title's parent in the layout is a FrameLayout; any other parent
        // type makes this throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView2.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and later the title is pushed down by half of the difference between 70dp
            // and oldActionBarHeight, converted to pixels before halving; with oldActionBarHeight
            // at 50 that is dip2px(20) / 2, roughly 10dp.
            params.topMargin = ScreenUtils.dip2px(this, 70 - oldActionBarHeight) / 2;
            titleView2.setLayoutParams(params);
        }
        // Uses the toolbar and toolbarContainer fields from the base activity, so this runs only
        // after initActionBar inside initViews.
        getActionBarCompat().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_wall_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
        toolbarContainer.setBackgroundColor(getResources().getColor(R.color.credits_wall_common_orange));
    }

    private void onBackClicked(View v) {
        finish();
    }

    private ActionBar getActionBarCompat() {
        return this instanceof AppCompatActivity ? this.getSupportActionBar() : null;
    }

    @Override
    protected void initListeners() {
        // initFragments must run before the adapter is created, because getItem and getCount read
        // the fragments list.
        initFragments();
        initData();
        pagerAdapter = new WallPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0, the task tab, reports nothing; positions 1 to 3 each send their own
                // event ID and an error-level log line.
                switch (position) {
                    case 1:
                        EventTracker.onEvent("50000015");
                        Log.e("onPageSelected", "奖品tab");
                        break;
                    case 2:
                        EventTracker.onEvent("50000016");
                        Log.e("onPageSelected", "兑换记录tab");
                        break;
                    case 3:
                        EventTracker.onEvent("50000017");
                        Log.e("onPageSelected", "帮助tab");
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after setAdapter, so the tabs are built from the adapter's count and page titles.
        tabLayout.setupWithViewPager(viewPager);
        CoinManager.getInstance().refresh(this);
        // Clearing the flag right after the refresh stops onRestart from refreshing again until
        // something sets it back to true.
        CoinManager.getInstance().setNeedRefresh(false);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new CreditsListFragment());
        fragments.add(new PrizeListFragment());
        fragments.add(new ConvertRecordFragment());
        fragments.add(new WallHelpFragment());
    }

    @Override
    protected void initData() {
        presenter.setView(this);
    }

    /**
     * FragmentPagerAdapter that hands back the instances already built in the fragments list, not
     * new ones, so each tab keeps one fragment object for the activity's lifetime.
     */
    private class WallPagerAdapter extends FragmentPagerAdapter {

        public WallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 returning RESULT_OK triggers a reload; the instanceof check guards the
        // cast if the list order ever changes.
        if (requestCode == 1000) {
            if (RESULT_OK == resultCode) {
                if (fragments.get(2) instanceof ConvertRecordFragment) {
                    ((ConvertRecordFragment) fragments.get(2)).refreshData();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes only when CoinManager was flagged while this screen was stopped; otherwise
        // returning to the screen costs no request.
        if (CoinManager.getInstance().isNeedRefresh()) {
            CoinManager.getInstance().refresh(this);
            CoinManager.getInstance().setNeedRefresh(false);
        }
    }
}
