package com.privetix.aipaibase.video.show.activity.video;

/** What the video screen's rows tell the screen: how a share of the video went. */
public interface VideoDetailCallback {
    void onShareSuccess();

    void onShareFailure();
}
