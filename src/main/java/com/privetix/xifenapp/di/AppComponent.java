package com.privetix.xifenapp.di;

import android.app.Application;

/** The app component, with its start (at the app's start-up) and its one instance. */
public interface AppComponent extends com.privetix.xifenapp.di.component.AppComponent {
    static void init(Application application) {
        Components.init(application);
    }

    static AppComponent getInstance() {
        return Components.appComponent();
    }
}
