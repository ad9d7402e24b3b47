/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final ActController activity;

    CompletionListener(ActController activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mp) {
        if (ActController.isExitOnClose(activity)) {
            activity.onClose();
            activity.finish();
        }
    }
}
