/*
 * Sets VideoPresenter's two injected fields from their providers on each injectMembers call. There
 * is no supertype injector step.
 */
package com.privetix.aipaibase.video.show.presenter;

import android.app.Activity;

import com.privetix.aipaibase.account.domain.manager.AccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Fills VideoPresenter's injected fields (written by hand in the style of Dagger's generated code). */
public final class VideoPresenterMembersInjector implements MembersInjector<VideoPresenter> {
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<Activity> activityProvider;

    private VideoPresenterMembersInjector(Provider<AccountManager> accountManagerProvider, Provider<Activity> activityProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.activityProvider = activityProvider;
    }

    public static MembersInjector<VideoPresenter> create(Provider<AccountManager> accountManagerProvider, Provider<Activity> activityProvider) {
        return new VideoPresenterMembersInjector(accountManagerProvider, activityProvider);
    }

    @Override
    public void injectMembers(VideoPresenter instance) {
        // Direct assignment relies on the presenter's fields being package-private in this same
        // package. Each call takes a new get() from both providers.
        instance.accountManager = accountManagerProvider.get();
        instance.activity = activityProvider.get();
    }
}
