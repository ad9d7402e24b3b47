package com.chalk.ioc.module;

import android.app.Activity;

import dagger.internal.Factory;

/** ActivityModule's provider of the screen, in the style of Dagger's generated factories. */
public final class ProvideActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    private ProvideActivityFactory(ActivityModule module) {
        this.module = module;
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ProvideActivityFactory(module);
    }

    @Override
    public Activity get() {
        return module.provideActivity();
    }
}
