/*
 * Injects a ShareTaskActivity whose base is typed on ScrollRefreshScreen. The parent injector
 * fills the inherited XifenPresenterActivity fields, and then the activity's presenter field
 * receives a ShareTaskPresenter from the provider. The create factory only wraps the constructor,
 * and the asserts on its arguments run only with assertions enabled.
 */
package com.privetix.xifenapp.show.activity;

import com.privetix.xifenapp.show.activity.base.XifenPresenterActivity;
import com.privetix.xifenapp.show.presentation.wall.ShareTaskPresenter;
import com.privetix.xifenapp.show.view.credits.ScrollRefreshScreen;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ShareTaskActivityInjector implements MembersInjector<ShareTaskActivity> {
  private final MembersInjector<XifenPresenterActivity<ScrollRefreshScreen>> parentInjector;

  private final Provider<ShareTaskPresenter> presenterProvider;

  public ShareTaskActivityInjector(
      MembersInjector<XifenPresenterActivity<ScrollRefreshScreen>> parentInjector,
      Provider<ShareTaskPresenter> presenterProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ShareTaskActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the presenter is assigned. Since the provider is asked
    // again on each call, its scope determines whether repeated injections share a presenter.
    parentInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ShareTaskActivity> create(
      MembersInjector<XifenPresenterActivity<ScrollRefreshScreen>> parentInjector,
      Provider<ShareTaskPresenter> presenterProvider) {
    return new ShareTaskActivityInjector(parentInjector, presenterProvider);
  }
}
