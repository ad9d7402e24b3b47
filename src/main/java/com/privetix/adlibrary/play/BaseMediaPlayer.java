/*
 * Extends MediaPlayer with a tracked playback state that callers read through getState and
 * isPlaying. Native callbacks go through private listeners, which update that state before passing
 * the event to one MediaPlayerListener. Two fields work together: currentState is what the player
 * is doing now, and backupState is the state to return to once a seek or a buffering pause ends.
 * While currentState is SEEK_TO, start and pause only record the wanted state in backupState, and
 * syncState applies it when a seek completes or MEDIA_INFO_BUFFERING_END arrives. prepareVideo
 * resets the player, sets the data source with a User-Agent header and prepares asynchronously, so
 * playback can begin after onPrepared.
 */
package com.privetix.adlibrary.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.privetix.adlibrary.listener.MediaPlayerListener;
import com.privetix.base.app.AppManager;
import com.privetix.base.log.AdLogger;
import com.privetix.base.util.net.UserAgentUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * class desc: 视频播放初始化类
 */
public class BaseMediaPlayer extends MediaPlayer {
    private State currentState = State.IDLE;
    /**
     * State to resume after a seek or buffering ends; reset does not touch it, so a value recorded
     * before a reset can still be applied by a later syncState.
     */
    private State backupState = State.IDLE;

    private MediaPlayerListener listener;
    private String videoUrl;
    private String currentUrl;
    private String domain = new String("media.example");
    private String title = "";

    /**
     * Field initializers run before this body, so bindListeners registers listener objects that
     * already exist; the music stream type is set once here and again after each reset.
     */
    public BaseMediaPlayer() {
        bindListeners(this);
        setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public State getState() {
        return currentState;
    }

    @Override
    public void start() throws IllegalStateException {
        // While a seek or buffering is in progress the native start is skipped; backupState still
        // becomes PLAYING, so syncState starts playback when the seek or buffering ends.
        if (currentState != State.SEEK_TO) {
        	AdLogger.log("start");
            super.start();
            currentState = State.PLAYING;
        }

        backupState = State.PLAYING;
    }

    @Override
    public void pause() throws IllegalStateException {
        // Same deferral as start: in SEEK_TO only the wanted PAUSE is recorded, to be applied by
        // syncState.
        if (currentState != State.SEEK_TO) {
            super.pause();
            currentState = State.PAUSE;
        }

        backupState = State.PAUSE;
        AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
    }

    @Override
    public void reset() {
        // Returns the tracked state to IDLE but keeps backupState, and applies the music stream
        // type again after the native reset.
        super.reset();
        currentState = State.IDLE;
        this.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        super.seekTo(msec);

        // Only the first seek saves the state it interrupts; a second seek before completion keeps
        // that saved state. Example: in PLAYING, seekTo(5000) leaves backup PLAYING and current
        // SEEK_TO, and a pause() now only changes backup to PAUSE.
        if (currentState != State.SEEK_TO) {
            backupState = State.mapIntToValue(currentState.getIntValue());
            currentState = State.SEEK_TO;
        }
        AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        currentState = State.STOP;
        AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
    }

    @Override
    public boolean isPlaying() {
        // Answers from the tracked state rather than the native player, so it is false during
        // SEEK_TO, which includes buffering.
        return currentState == State.PLAYING;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * 重置后异步准备视频
     */
    public void prepareVideo(String path) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
    	AdLogger.log("ooooo--preparedVideoAsync:  " + path);
        // The path is stored and the player reset here, and prepareUri resets again before setting
        // the data source.
        videoUrl = path;
        this.reset();
        prepareUri(videoUrl);
    }

    private void prepareUri(String path) {
        try {
        	AdLogger.log("ooooo--prefaredVideo()----" + path);
            Map<String, String> headers = new HashMap<String, String>();
            // The User-Agent header goes with the media request; the context comes from
            // AppManager.
            headers.put("User-Agent", UserAgentUtil.getUserAgent(AppManager.getInstance().getContext()));
            this.reset();
            currentUrl = path;
            Uri uri = Uri.parse(path);
            this.setDataSource(AppManager.getInstance().getContext(), uri, headers);
            this.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // told as MediaPlayer tells an error: onError, then onCompletion when not handled
            if (!errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
                completionListener.onCompletion(this);
            }
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // PREPAREING is set only after the native call returns, so if it throws the previous state
        // stays.
        super.prepareAsync();
        currentState = State.PREPAREING;
        AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
    }

    /**
     * Registers the private listeners on the given player so native events update the tracked
     * state before reaching the outside listener.
     */
    private void bindListeners(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
    }

    public enum State {
        IDLE(0), PREPAREING(1), PREPAREED(2), PLAYING(3), SEEK_TO(4), PAUSE(5), STOP(
                6), ERROR(7), COMPLETE(8);

        private int mIntValue;

        /**
         * Linear search over all values; a number matching none falls back to IDLE.
         */
        static State mapIntToValue(final int stateIntValue) {
            for (State value : State.values()) {
                if (stateIntValue == value.getIntValue()) {
                    return value;
                }
            }

            return IDLE;
        }

        int getIntValue() {
            return mIntValue;
        }

        private State(int intValue) {
            mIntValue = intValue;
        }
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Called when a seek completes or buffering ends. It first copies backupState into
     * currentState so start and pause no longer see SEEK_TO and reach the native player: backup
     * PLAYING with current SEEK_TO becomes PLAYING and start() calls super.start. When backupState
     * is IDLE, currentState is left unchanged.
     */
    private void syncState() {
        if (backupState != State.IDLE) {
            currentState = State.mapIntToValue(backupState.getIntValue());
        }

        if (backupState == State.PLAYING) {
            start();
        } else if (backupState == State.PAUSE) {
            pause();
        } else if (backupState == State.COMPLETE) {
            // pause() sets PAUSE, so both states are set back to COMPLETE to keep a finished video
            // marked complete.
            pause();
            backupState = State.COMPLETE;
            currentState = State.COMPLETE;
        }

        AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// A message with the handled code runs prepareUri with msg.obj as the path; any other
        	// code is ignored.
        	switch (msg.what) {
			case 0x1738:
				
				prepareUri((String)msg.obj);
				break;

			default:
				break;
			}
        }
    };

    private OnPreparedListener preparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Marked PREPAREED before notifying, so VideoPlayerController.onPrepared, which calls
            // back into onViewClick, finds the player in a playable state.
            currentState = State.PREPAREED;

            if (listener != null) {
                listener.onPrepared(mediaPlayer);
            }

            AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
        }
    };

    private OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            if (listener != null) {
                listener.onBufferingUpdate(mediaPlayer, percent);
            }
            
        }
    };

    private OnInfoListener infoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            	AdLogger.log("buffering start");
                // Buffering reuses SEEK_TO so start and pause are deferred until
                // MEDIA_INFO_BUFFERING_END; backupState is kept as it was.
                currentState = State.SEEK_TO;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            	AdLogger.log("buffering end");
                syncState();
            }
            AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);

            // Passes on the listener's answer, or false when no listener is set.
            return listener != null ? listener.onInfo(mediaPlayer, what, extra) : false;
        }
    };
    
    private OnSeekCompleteListener seekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            // State is restored before the listener runs, so the listener sees the resumed state.
            syncState();
            if (listener != null) {
                listener.onSeekComplete(mediaPlayer);
            }
            AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
        }
    };
    
    private OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            if (listener != null) {
                listener.onVideoSizeChanged(mediaPlayer, width, height);
            }
        }
    };

    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Both states become COMPLETE so a later syncState pauses and keeps the player marked
            // complete.
            currentState = State.COMPLETE;
            backupState = State.COMPLETE;
            if (listener != null) {
                listener.onCompletion(mediaPlayer);
            }
            AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
        }
    };

    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

            // A failure while playing or paused leaves the player marked PAUSE, a state
            // VideoPlayerController.onViewClick treats as playable; any other failure marks ERROR.
            // Returning false makes MediaPlayer call onCompletion next.
            if (backupState == State.PLAYING || backupState == State.PAUSE) {
                currentState = State.PAUSE;
            } else {
                currentState = State.ERROR;
            }
            boolean result = false;
            if (listener != null) {
                result = listener.onError(mediaPlayer, what, extra);
            } else {
                AdLogger.log("mCurrentState" + " = " + currentState + "\nbackUpState" + " = " + backupState);
            }
            return result;
        }
    };
}
