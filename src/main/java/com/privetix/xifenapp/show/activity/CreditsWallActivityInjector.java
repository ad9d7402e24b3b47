/*
 * Fills the injectable fields of a CreditsWallActivity in two steps: the fields declared on its
 * XifenPresenterActivity base go through the parent injector, then the activity's own presenter
 * field is set from a provider. The static create factory and the public constructor build the
 * same object, and the asserts check the constructor arguments only when assertions are enabled.
 */
package com.privetix.xifenapp.show.activity;

import com.privetix.xifenapp.show.activity.base.XifenPresenterActivity;
import com.privetix.xifenapp.show.presentation.wall.CreditsWallPresenter;
import com.privetix.xifenapp.show.view.wall.CreditsWallView;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CreditsWallActivityInjector implements MembersInjector<CreditsWallActivity> {
  private final MembersInjector<XifenPresenterActivity<CreditsWallView>> parentInjector;

  private final Provider<CreditsWallPresenter> presenterProvider;

  public CreditsWallActivityInjector(
      MembersInjector<XifenPresenterActivity<CreditsWallView>> parentInjector,
      Provider<CreditsWallPresenter> presenterProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CreditsWallActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled before the presenter. Each injection calls get() again, so the
    // provider's scope decides whether activities share one presenter.
    parentInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<CreditsWallActivity> create(
      MembersInjector<XifenPresenterActivity<CreditsWallView>> parentInjector,
      Provider<CreditsWallPresenter> presenterProvider) {
    return new CreditsWallActivityInjector(parentInjector, presenterProvider);
  }
}
