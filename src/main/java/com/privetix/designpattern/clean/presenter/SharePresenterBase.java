package com.privetix.designpattern.clean.presenter;

import com.privetix.designpattern.clean.view.ShareView;

/** A screen's presenter: given its view, then told as the screen resumes, pauses and ends. */
public interface SharePresenterBase<V extends ShareView> {
    void setView(V view);

    default void resume() {
    }

    default void pause() {
    }

    default void destroy() {
    }
}
