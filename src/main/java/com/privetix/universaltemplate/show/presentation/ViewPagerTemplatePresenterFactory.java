/*
 * Builds ViewPagerTemplatePresenter instances for a screen component, handing each the Activity
 * its provider supplies; the constructor is private, so create() is the only way to get a factory.
 */
package com.privetix.universaltemplate.show.presentation;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;

/** Makes a ViewPagerTemplatePresenter for the screen (hand-written in the style of Dagger's generated code). */
public final class ViewPagerTemplatePresenterFactory implements Factory<ViewPagerTemplatePresenter> {
    private final Provider<Activity> activityProvider;

    private ViewPagerTemplatePresenterFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static Factory<ViewPagerTemplatePresenter> create(Provider<Activity> activityProvider) {
        return new ViewPagerTemplatePresenterFactory(activityProvider);
    }

    @Override
    public ViewPagerTemplatePresenter get() {
        // Each get() makes a new presenter and fills its package-visible activity field, so
        // nothing is shared between calls.
        ViewPagerTemplatePresenter presenter = new ViewPagerTemplatePresenter();
        presenter.activity = activityProvider.get();
        return presenter;
    }
}
