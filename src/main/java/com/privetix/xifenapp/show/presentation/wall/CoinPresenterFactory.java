/*
 * Dagger factory that builds a new CoinPresenter on every get call and runs member injection on it
 * before returning it.
 */
package com.privetix.xifenapp.show.presentation.wall;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CoinPresenterFactory implements Factory<CoinPresenter> {
    private final MembersInjector<CoinPresenter> provider;

    public CoinPresenterFactory(MembersInjector<CoinPresenter> provider) {
        // This null check runs only when Java assertions are enabled.
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public CoinPresenter get() {
        return newInstance();
    }

    public CoinPresenter newInstance() {
        CoinPresenter instance = new CoinPresenter();
        provider.injectMembers(instance);
        return instance;
    }

    public static Factory<CoinPresenter> create(MembersInjector<CoinPresenter> provider) {
        return new CoinPresenterFactory(provider);
    }
}
