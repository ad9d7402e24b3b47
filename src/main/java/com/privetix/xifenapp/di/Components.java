package com.privetix.xifenapp.di;

import android.app.Activity;
import android.app.Application;

import com.privetix.aipaibase.di.ComponentHolder;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.xifenapp.di.component.ActivityComponent;

/**
 * Holds the app component: made once at start-up and handed to the base library and the template
 * engine, which reach it through their own holders.
 */
public final class Components {
    private static AppComponent appComponent;

    private Components() {
    }

    static void init(Application application) {
        appComponent = DaggerAppComponent.create(application);
        ComponentHolder.setComponent(appComponent);
        ServiceLocator.setAppComponent(appComponent);
    }

    public static AppComponent appComponent() {
        return appComponent;
    }

    public static ActivityComponent activityComponent(Activity activity) {
        return createActivityComponent(activity);
    }

    public static ActivityComponent createActivityComponent(Activity activity) {
        return appComponent.createActivityComponent(activity);
    }
}
