/*
 * Shows a countdown on a TextView, driven by one Runnable reposted on a Handler every second.
 * start() resets and begins it, cancel() stops it, and the listener hears each tick and the end.
 */
package com.privetix.xifenapp.ad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privetix.xifenapp.R;

/**
 * The splash ad's skip button: counts down the seconds left ("跳过 3") and tells its listener on each tick and
 * at the end.
 */
public class CountDownView extends TextView {
    private static final int SECONDS = 3;

    public interface CountDownTimerListener {
        void onTick();

        void onFinish();
    }

    private final Handler handler = new Handler();
    private CountDownTimerListener listener;
    /**
     * Counting from start(): 3 at once, 2 after one second, 1 after two, then 0 after three, which
     * ends the countdown instead of being shown.
     */
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            // A 3-second run gives two onTick calls (at 2 and 1) and one onFinish; no text is
            // shown for 0.
            if (secondsLeft > 0) {
                showSeconds();
                if (listener != null) {
                    listener.onTick();
                }
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing any pending tick first keeps a second start() from running two chains at once,
        // which would count down twice as fast.
        handler.removeCallbacks(tick);
        secondsLeft = SECONDS;
        showSeconds();
        setVisibility(VISIBLE);
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops the next tick, so onFinish is not called after cancel; the text and visibility stay as
     * they are.
     */
    public void cancel() {
        handler.removeCallbacks(tick);
    }

    private void showSeconds() {
        setText(getContext().getString(R.string.splash_skip_seconds, secondsLeft));
    }
}
