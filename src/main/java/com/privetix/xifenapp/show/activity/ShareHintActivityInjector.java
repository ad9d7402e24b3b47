/*
 * Injects a ShareHintActivity whose base is typed on ExpandableListScreen. The parent injector
 * fills the inherited XifenPresenterActivity fields, and then the activity's presenter field
 * receives a ShareHintPresenter from the provider. The create factory only wraps the constructor,
 * and the asserts on its arguments run only with assertions enabled.
 */
package com.privetix.xifenapp.show.activity;

import com.privetix.xifenapp.show.activity.base.XifenPresenterActivity;
import com.privetix.xifenapp.show.presentation.ShareHintPresenter;
import com.privetix.xifenapp.show.view.ExpandableListScreen;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ShareHintActivityInjector implements MembersInjector<ShareHintActivity> {
  private final MembersInjector<XifenPresenterActivity<ExpandableListScreen>> parentInjector;

  private final Provider<ShareHintPresenter> presenterProvider;

  public ShareHintActivityInjector(
      MembersInjector<XifenPresenterActivity<ExpandableListScreen>> parentInjector,
      Provider<ShareHintPresenter> presenterProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ShareHintActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are filled first and the presenter last. Because get() is called on every
    // injection, the provider's scope controls whether the presenter instance is reused.
    parentInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ShareHintActivity> create(
      MembersInjector<XifenPresenterActivity<ExpandableListScreen>> parentInjector,
      Provider<ShareHintPresenter> presenterProvider) {
    return new ShareHintActivityInjector(parentInjector, presenterProvider);
  }
}
