package com.privetix.universaltemplate.show.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

/** A template page that pages its sub views, with tabs or radio buttons (null where it has none). */
public interface IViewPagerFragmentTemplateView extends IBaseFragmentTemplateView {
    ViewPager getViewPager();

    TabLayout getTabLayout();

    RadioGroup getRadioGroup();
}
