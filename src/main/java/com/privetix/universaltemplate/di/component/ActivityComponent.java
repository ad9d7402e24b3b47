package com.privetix.universaltemplate.di.component;

import com.privetix.universaltemplate.show.presentation.ViewPagerTemplatePresenter;

/** The objects that live as long as one template screen. */
public interface ActivityComponent {
    ViewPagerTemplatePresenter viewPagerTemplatePresenter();
}
