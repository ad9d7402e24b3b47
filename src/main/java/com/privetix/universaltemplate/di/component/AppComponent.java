package com.privetix.universaltemplate.di.component;

import android.app.Activity;

import com.privetix.base.tools.dynamicskin.DynamicSkinManager;

import de.greenrobot.event.EventBus;

/** What the template engine needs from the app: skin, event bus, and a component per screen. */
public interface AppComponent {
    DynamicSkinManager getSkinManager();

    EventBus getEventBus();

    ActivityComponent createActivityComponent(Activity activity);
}
