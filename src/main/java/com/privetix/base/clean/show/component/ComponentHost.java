package com.privetix.base.clean.show.component;

import com.privetix.universaltemplate.di.component.ActivityComponent;
import com.privetix.universaltemplate.di.component.AppComponent;

/** A screen that hands its components to its parts. */
public interface ComponentHost {
    AppComponent getAppComponent();

    ActivityComponent getActivityComponent();
}
