package com.privetix.universaltemplate.di.component;

import android.app.Activity;

import com.privetix.base.tools.dynamicskin.DynamicSkinManager;
import com.privetix.base.tools.imageloader.core.ImageLoader;
import com.privetix.universaltemplate.domain.manager.IUTNavigator;

import de.greenrobot.event.EventBus;

/** What the template engine needs from the app: skin, event bus, images, navigation, and a component per screen. */
public interface AppComponent {
    DynamicSkinManager getSkinManager();

    EventBus getEventBus();

    ImageLoader getImageLoader();

    /** Opens template pages (fragments) in the app's fragment screen, and the screens rows lead to. */
    IUTNavigator pageNavigator();

    ActivityComponent createActivityComponent(Activity activity);
}
