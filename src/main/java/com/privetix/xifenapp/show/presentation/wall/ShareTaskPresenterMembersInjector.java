/*
 * Dagger members injector that fills ShareTaskPresenter's taskManager from a PrizeManager
 * provider. It sets no other field, so accountManager stays null until attachView runs.
 */
package com.privetix.xifenapp.show.presentation.wall;

import com.privetix.xifenapp.domain.manager.impl.PrizeManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ShareTaskPresenterMembersInjector implements MembersInjector<ShareTaskPresenter> {
    private final Provider<PrizeManager> taskManagerProvider;

    public ShareTaskPresenterMembersInjector(Provider<PrizeManager> taskManagerProvider) {
        // Checked only when Java assertions are enabled.
        assert taskManagerProvider != null;
        this.taskManagerProvider = taskManagerProvider;
    }

    public static MembersInjector<ShareTaskPresenter> create(Provider<PrizeManager> taskManagerProvider) {
        return new ShareTaskPresenterMembersInjector(taskManagerProvider);
    }

    @Override
    public void injectMembers(ShareTaskPresenter instance) {
        injectTaskManager(instance);
    }

    public void injectTaskManager(ShareTaskPresenter instance) {
        // A null presenter fails at once with NullPointerException before the provider is asked
        // for a PrizeManager.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.taskManager = taskManagerProvider.get();
    }
}
