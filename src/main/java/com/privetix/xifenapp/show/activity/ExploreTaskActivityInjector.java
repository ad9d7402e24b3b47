/*
 * Sets an ExploreTaskActivity's presenter field from a provider, following the MembersInjector
 * contract.
 */
package com.privetix.xifenapp.show.activity;

import com.privetix.xifenapp.show.presentation.wall.ExploreTaskPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/** Injects an ExploreTaskActivity's presenter. */
public final class ExploreTaskActivityInjector implements MembersInjector<ExploreTaskActivity> {
    private final Provider<ExploreTaskPresenter> presenterProvider;

    private ExploreTaskActivityInjector(Provider<ExploreTaskPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ExploreTaskActivity> create(Provider<ExploreTaskPresenter> presenterProvider) {
        return new ExploreTaskActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ExploreTaskActivity instance) {
        // A null target throws NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call takes a fresh get(), so whether screens share a presenter depends on the
        // provider passed to create.
        instance.presenter = presenterProvider.get();
    }
}
