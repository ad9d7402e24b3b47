package com.privetix.xifenapp.show.activity.base;

import com.privetix.universaltemplate.show.activity.UTFragmentActivity;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.di.component.ActivityComponent;
import com.privetix.xifenapp.di.component.AppComponent;

/**
 * Gives UTFragmentActivity subclasses their injection components. The application component comes
 * from Components every time it is asked for, and the activity component is built lazily on the
 * first call and held in a field so that later calls return the same object.
 */
public class XifenFragmentActivity extends UTFragmentActivity {
    private ActivityComponent activityComponent;
    @Override
    public AppComponent getAppComponent() {
        return Components.appComponent();
    }

    @Override
    public ActivityComponent getActivityComponent() {
        if (null == activityComponent) {
            activityComponent =  Components.createActivityComponent(this);
        }
        return activityComponent;
    }

}
