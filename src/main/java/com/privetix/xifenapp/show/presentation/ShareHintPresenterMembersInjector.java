/*
 * Fills ShareHintPresenter's injected field. Each injectMembers call asks the provider for a
 * PrizeManager and assigns it to shareTaskManager, so the provider decides whether presenters
 * share one manager.
 */
package com.privetix.xifenapp.show.presentation;

import javax.inject.Provider;

import com.privetix.xifenapp.domain.manager.impl.PrizeManager;

import dagger.MembersInjector;

public final class ShareHintPresenterMembersInjector implements MembersInjector<ShareHintPresenter> {
  private final Provider<PrizeManager> shareTaskManagerProvider;

  public ShareHintPresenterMembersInjector(Provider<PrizeManager> shareTaskManagerProvider) {  
    assert shareTaskManagerProvider != null;
    this.shareTaskManagerProvider = shareTaskManagerProvider;
  }

  @Override
  public void injectMembers(ShareHintPresenter instance) {  
    // A null target fails at once with a message instead of a bare field-access exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.shareTaskManager = shareTaskManagerProvider.get();
  }

  public static MembersInjector<ShareHintPresenter> create(Provider<PrizeManager> shareTaskManagerProvider) {  
    return new ShareHintPresenterMembersInjector(shareTaskManagerProvider);
  }
}
