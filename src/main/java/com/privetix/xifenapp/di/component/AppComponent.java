package com.privetix.xifenapp.di.component;

import android.app.Activity;

import com.privetix.base.tools.imageloader.core.ImageLoader;
import com.privetix.xifenapp.XifenApplication;

/**
 * The Xifen app's component: what the base library (aipaibase) and the template engine ask of the
 * app, and the app's own objects.
 */
public interface AppComponent extends com.privetix.aipaibase.di.component.AppComponent,
        com.privetix.universaltemplate.di.component.AppComponent {
    void inject(XifenApplication application);

    MainComponent mainComponent();

    ExitHandler exitHandler();

    ImageLoader imageLoader();

    @Override
    ActivityComponent createActivityComponent(Activity activity);
}
