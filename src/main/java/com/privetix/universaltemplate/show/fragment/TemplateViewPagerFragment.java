/*
 * Pages a node's sub views under tabs, through a presenter taken from the host screen's
 * ActivityComponent.
 */
package com.privetix.universaltemplate.show.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.privetix.base.clean.show.presenter.ViewPresenter;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.domain.model.TemplateNode;
import com.privetix.universaltemplate.show.presentation.ViewPagerTemplatePresenter;
import com.privetix.universaltemplate.show.view.IViewPagerFragmentTemplateView;

/** A template page that pages the sub views of its node under tabs. */
public class TemplateViewPagerFragment extends TemplateFragment<IViewPagerFragmentTemplateView>
        implements IViewPagerFragmentTemplateView {
    private ViewPagerTemplatePresenter presenter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static TemplateViewPagerFragment newInstance(TemplateNode node) {
        return withNode(new TemplateViewPagerFragment(), node);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ut_fragment_view_pager;
    }

    @Override
    public ViewPresenter<IViewPagerFragmentTemplateView, TemplateNode> getPresenter() {
        if (presenter == null) {
            // Fetched on first use, which is initData during onViewCreated, and then kept, so
            // setArguments, setView and present all reach the same presenter; the host activity
            // must be a ComponentHost.
            presenter = getActivityComponent().viewPagerTemplatePresenter();
        }
        return presenter;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ViewPager) getView().findViewById(R.id.ut_view_pager);
        tabLayout = (TabLayout) getView().findViewById(R.id.ut_tab_layout);
        // Runs after super.initView so the root is wrapped, and before present.
        getPresenter().setView(this);
    }

    @Override
    public ViewPager getViewPager() {
        // viewPager and tabLayout are null until initView has run.
        return viewPager;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public RadioGroup getRadioGroup() {
        // This page has no radio group, so it answers null.
        return null;
    }
}
