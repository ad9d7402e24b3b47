package com.privetix.base;

import android.app.Application;

/**
 * The base library's start: keeps the application for the helpers that need a context outside
 * an activity (HTTP callbacks, logs, the app component).
 */
public class BaseModule {
    private static final BaseModule INSTANCE = new BaseModule();

    private Application application;

    public static BaseModule getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
