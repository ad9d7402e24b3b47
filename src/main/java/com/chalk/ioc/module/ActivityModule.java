package com.chalk.ioc.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/** Provides the screen an activity component is built for. */
@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    public Activity provideActivity() {
        return activity;
    }
}
