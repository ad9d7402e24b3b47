/*
 * Gives template code static access to the app's AppComponent, which setAppComponent must set
 * before any getter is used. Navigators, the image loader and activity components all come from
 * that component and fail with a NullPointerException if it was never set. Services and
 * ToastHelper are instead created anew on each call.
 */
package com.privetix.universaltemplate.core;

import android.app.Activity;

import com.chalk.kit.ui.toast.ToastHelper;
import com.privetix.base.tools.imageloader.core.ImageLoader;
import com.privetix.universaltemplate.di.component.ActivityComponent;
import com.privetix.universaltemplate.di.component.AppComponent;
import com.privetix.universaltemplate.domain.manager.IUTNavigator;

/** How the template engine's parts reach the app's services: the app hands in its component at start-up. */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * This field is static, so the singleton and the static getters read the same component.
     */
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

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public IUTNavigator getNavigator() {
        return appComponent.pageNavigator();
    }

    /**
     * Returns the same navigator as getNavigator.
     */
    public IUTNavigator getVideoNavigator() {
        return appComponent.pageNavigator();
    }

    public Services getServices() {
        return new Services();
    }

    public ToastHelper getToast() {
        return new ToastHelper();
    }

    public ImageLoader getImageLoader() {
        return appComponent.getImageLoader();
    }
}
