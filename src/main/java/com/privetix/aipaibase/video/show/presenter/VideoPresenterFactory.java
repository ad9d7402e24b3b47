/*
 * Creates a new VideoPresenter on each get() and fills its injected fields through the given
 * members injector before returning it. Callers therefore never receive a presenter whose
 * accountManager or activity is still unset.
 */
package com.privetix.aipaibase.video.show.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/** Makes a VideoPresenter with its members filled (hand-written Dagger style). */
public final class VideoPresenterFactory implements Factory<VideoPresenter> {
    private final MembersInjector<VideoPresenter> membersInjector;

    private VideoPresenterFactory(MembersInjector<VideoPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<VideoPresenter> create(MembersInjector<VideoPresenter> membersInjector) {
        return new VideoPresenterFactory(membersInjector);
    }

    @Override
    public VideoPresenter get() {
        VideoPresenter presenter = new VideoPresenter();
        membersInjector.injectMembers(presenter);
        return presenter;
    }
}
