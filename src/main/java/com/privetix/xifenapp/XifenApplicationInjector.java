/*
 * Fills the account manager, navigator and JavaScript bridge fields of the application object from
 * three providers. create() is the only entry, as the constructor is private. injectMembers must
 * run before the application uses those fields.
 */
package com.privetix.xifenapp;

import com.privetix.aipaibase.account.domain.manager.AccountManager;
import com.privetix.universaltemplate.domain.manager.IUTNavigator;
import com.privetix.xifenapp.singlePart.JsInteraction.Bridge;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Injects the XifenApplication's fields (hand-written in the style of Dagger's generated code).
 */
public final class XifenApplicationInjector implements MembersInjector<XifenApplication> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<IUTNavigator> navigatorProvider;

  private final Provider<Bridge> jsInteractionProvider;

  private XifenApplicationInjector(Provider<AccountManager> accountManagerProvider,
      Provider<IUTNavigator> navigatorProvider, Provider<Bridge> jsInteractionProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.jsInteractionProvider = jsInteractionProvider;
  }

  @Override
  public void injectMembers(XifenApplication instance) {
    if (instance == null) {
      // A null target fails at once with this message instead of at the first field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again, in this order; whether the values are shared depends on
    // the providers passed to create().
    instance.accountManager = accountManagerProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.jsInteraction = jsInteractionProvider.get();
  }

  public static MembersInjector<XifenApplication> create(Provider<AccountManager> accountManagerProvider,
      Provider<IUTNavigator> navigatorProvider, Provider<Bridge> jsInteractionProvider) {
    return new XifenApplicationInjector(accountManagerProvider, navigatorProvider, jsInteractionProvider);
  }
}
