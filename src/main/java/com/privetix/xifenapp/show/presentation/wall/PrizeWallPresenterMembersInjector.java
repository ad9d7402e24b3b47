/*
 * Sets a PrizeWallPresenter's account manager, prize manager, toast helper, dialog helper and
 * activity fields, each from its own provider, in one injectMembers call. The fields are assigned
 * directly, so they must stay non-private in this package, and the presenter's constructor cannot
 * rely on them because injection happens after construction.
 */
package com.privetix.xifenapp.show.presentation.wall;

import android.app.Activity;

import com.chalk.kit.ui.toast.ToastHelper;
import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.xifenapp.domain.manager.impl.PrizeManager;
import com.privetix.xifenapp.show.dialog.prize.PrizeDialogHelper;

import javax.inject.Provider;

import dagger.MembersInjector;

/** Sets a PrizeWallPresenter's injected fields. */
public final class PrizeWallPresenterMembersInjector implements MembersInjector<PrizeWallPresenter> {
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<PrizeManager> prizeManagerProvider;
    private final Provider<ToastHelper> toastHelperProvider;
    private final Provider<PrizeDialogHelper> dialogHelperProvider;
    private final Provider<Activity> activityProvider;

    /**
     * Private; create is the only way to get an instance.
     */
    private PrizeWallPresenterMembersInjector(Provider<AccountManager> accountManagerProvider, Provider<PrizeManager> prizeManagerProvider,
            Provider<ToastHelper> toastHelperProvider, Provider<PrizeDialogHelper> dialogHelperProvider, Provider<Activity> activityProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.prizeManagerProvider = prizeManagerProvider;
        this.toastHelperProvider = toastHelperProvider;
        this.dialogHelperProvider = dialogHelperProvider;
        this.activityProvider = activityProvider;
    }

    public static MembersInjector<PrizeWallPresenter> create(Provider<AccountManager> accountManagerProvider, Provider<PrizeManager> prizeManagerProvider,
            Provider<ToastHelper> toastHelperProvider, Provider<PrizeDialogHelper> dialogHelperProvider, Provider<Activity> activityProvider) {
        return new PrizeWallPresenterMembersInjector(accountManagerProvider, prizeManagerProvider, toastHelperProvider, dialogHelperProvider, activityProvider);
    }

    @Override
    public void injectMembers(PrizeWallPresenter instance) {
        // A null presenter fails at once with this message, instead of at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is asked once per call; whether it hands out a new object or a shared one
        // is up to the provider.
        instance.accountManager = accountManagerProvider.get();
        instance.prizeManager = prizeManagerProvider.get();
        instance.toastHelper = toastHelperProvider.get();
        instance.dialogHelper = dialogHelperProvider.get();
        instance.activity = activityProvider.get();
    }
}
