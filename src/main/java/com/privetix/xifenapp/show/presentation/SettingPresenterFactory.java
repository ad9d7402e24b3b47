/*
 * Builds a SettingPresenter with its no-argument constructor and then sets its activity and
 * versionManager fields from two providers.
 */
package com.privetix.xifenapp.show.presentation;

import android.app.Activity;

import com.privetix.xifenapp.domain.manager.impl.VersionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Makes a SettingPresenter with its members filled (hand-written Dagger style). */
public final class SettingPresenterFactory implements Factory<SettingPresenter> {
    private final Provider<Activity> activityProvider;
    private final Provider<VersionManager> versionManagerProvider;

    private SettingPresenterFactory(Provider<Activity> activityProvider, Provider<VersionManager> versionManagerProvider) {
        this.activityProvider = activityProvider;
        this.versionManagerProvider = versionManagerProvider;
    }

    /**
     * The only way to make the factory, since the constructor is private.
     */
    public static Factory<SettingPresenter> create(Provider<Activity> activityProvider, Provider<VersionManager> versionManagerProvider) {
        return new SettingPresenterFactory(activityProvider, versionManagerProvider);
    }

    @Override
    public SettingPresenter get() {
        // Every get makes a new presenter; the fields are set after construction, so the
        // constructor itself must not use them.
        SettingPresenter presenter = new SettingPresenter();
        presenter.activity = activityProvider.get();
        presenter.versionManager = versionManagerProvider.get();
        return presenter;
    }
}
