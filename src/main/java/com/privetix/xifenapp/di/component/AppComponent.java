package com.privetix.xifenapp.di.component;

import android.app.Activity;

import com.privetix.base.tools.dialog.core.DialogManager;
import com.privetix.base.tools.imageloader.core.ImageLoader;
import com.privetix.xifenapp.XifenApplication;
import com.privetix.xifenapp.domain.manager.impl.WallManager;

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

    /** The credits wall's lists (prizes, exchange records, explore tasks). */
    WallManager getWallManager();

    DialogManager getDialogs();

    @Override
    ActivityComponent createActivityComponent(Activity activity);
}
