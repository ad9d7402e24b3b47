package com.privetix.base.clean.show.presenter;

/** Fills a view V from its arguments A. */
public interface Presenter<V, A> {
    void setView(V view);

    void present();
}
