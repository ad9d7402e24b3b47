package com.privetix.aipaibase.ads.listener;

/**
 * Told when a banner load has ended, shown or not (the controller's isFinished() says which).
 */
public interface LoadListener {
    void onFinished();
}
