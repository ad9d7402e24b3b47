package com.privetix.universaltemplate.core;

import android.app.Activity;

import com.privetix.universaltemplate.di.component.ActivityComponent;
import com.privetix.universaltemplate.di.component.AppComponent;

/** How the template engine's parts reach the app's services: the app hands in its component at start-up. */
public final class ServiceLocator {
    private static AppComponent appComponent;

    private ServiceLocator() {
    }

    public static void setAppComponent(AppComponent component) {
        appComponent = component;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public static ActivityComponent getActivityComponent(Activity activity) {
        return appComponent.createActivityComponent(activity);
    }
}
