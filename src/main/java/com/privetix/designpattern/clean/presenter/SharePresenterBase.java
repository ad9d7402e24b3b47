package com.privetix.designpattern.clean.presenter;

import com.privetix.designpattern.clean.view.ShareView;

/** A screen's presenter: given its view, then told as the screen resumes, pauses and ends. */
public abstract class SharePresenterBase<V extends ShareView> {
    protected V view;

    public void setView(V view) {
        this.view = view;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        view = null;
    }
}
