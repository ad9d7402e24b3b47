/*
 * Provides ShareHintPresenter instances. Each get() builds a new presenter with the no-arg
 * constructor, then runs the members injector so that shareTaskManager is set before the instance
 * is returned.
 */
package com.privetix.xifenapp.show.presentation;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ShareHintPresenterFactory implements Factory<ShareHintPresenter> {
  private final MembersInjector<ShareHintPresenter> membersInjector;

  public ShareHintPresenterFactory(MembersInjector<ShareHintPresenter> membersInjector) {  
    // The assert runs only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ShareHintPresenter get() {  
    return createPresenter();
  }

  public ShareHintPresenter createPresenter() {  
    ShareHintPresenter instance = new ShareHintPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShareHintPresenter> create(MembersInjector<ShareHintPresenter> membersInjector) {  
    return new ShareHintPresenterFactory(membersInjector);
  }
}
