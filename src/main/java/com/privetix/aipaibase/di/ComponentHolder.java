/*
 * Static holder for the app-wide component. setComponent stores it, getComponent returns it (null
 * until set), and createActivityComponent builds a per-activity component on top of it.
 */
package com.privetix.aipaibase.di;

import android.app.Activity;

import com.privetix.aipaibase.di.component.ActivityComponent;
import com.privetix.aipaibase.di.component.AppComponent;
import com.privetix.aipaibase.di.component.DaggerActivityComponent;
import com.chalk.ioc.module.ActivityModule;

public class ComponentHolder {

    private static AppComponent component;

    public static void setComponent(AppComponent component) {
        ComponentHolder.component = component;
    }

    public static AppComponent getComponent() {
        return component;
    }

    /**
     * Throws NullPointerException from the builder's appComponent setter if setComponent has not
     * been called yet.
     */
    public static ActivityComponent createActivityComponent(final Activity activity) {
        return DaggerActivityComponent.builder()
                .appComponent(component)
                .activityModule(new ActivityModule(activity))
                .build();
    }

}
