/*
 * Gathers the Android MediaPlayer lifecycle, buffering, seek, size, error and info callbacks into
 * one interface that a single object can implement.
 */
package com.privetix.adlibrary.listener;

import android.media.MediaPlayer;

public interface MediaPlayerListener {
    public void onPrepared(MediaPlayer mediaPlayer);

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

    /**
     * As with MediaPlayer's own error listener, returning true marks the error as handled.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra);

    public void onCompletion(MediaPlayer mediaPlayer);

    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra);

    public void onSeekComplete(MediaPlayer mediaPlayer);

    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);
}
