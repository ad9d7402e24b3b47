/*
 * Copies one value from each of two providers into ZoneEditMyInfoFragment's presenter and
 * accountManager fields; the fields are written directly, so they must stay visible within this
 * package.
 */
package com.privetix.xifenapp.show.fragment.zone;

import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.xifenapp.show.presentation.zone.ZoneEditMyInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Fills ZoneEditMyInfoFragment's injected fields (hand-written Dagger style). */
public final class ZoneEditMyInfoFragmentInjector implements MembersInjector<ZoneEditMyInfoFragment> {
    private final Provider<ZoneEditMyInfoPresenter> presenterProvider;
    private final Provider<AccountManager> accountManagerProvider;

    /**
     * Private, so instances come only from create.
     */
    private ZoneEditMyInfoFragmentInjector(Provider<ZoneEditMyInfoPresenter> presenterProvider, Provider<AccountManager> accountManagerProvider) {
        this.presenterProvider = presenterProvider;
        this.accountManagerProvider = accountManagerProvider;
    }

    public static MembersInjector<ZoneEditMyInfoFragment> create(Provider<ZoneEditMyInfoPresenter> presenterProvider,
                                                                 Provider<AccountManager> accountManagerProvider) {
        return new ZoneEditMyInfoFragmentInjector(presenterProvider, accountManagerProvider);
    }

    @Override
    public void injectMembers(ZoneEditMyInfoFragment instance) {
        // Each call asks both providers again, so injecting twice sets whatever the providers hand
        // out at that moment.
        instance.presenter = presenterProvider.get();
        instance.accountManager = accountManagerProvider.get();
    }
}
