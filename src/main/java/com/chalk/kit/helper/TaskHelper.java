/*
 * Runs a task after a delay, either through a handler on the main looper or on one shared
 * background thread. Background tasks run one at a time on that thread, so a slow task delays the
 * ones after it.
 */
package com.chalk.kit.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs work later, on the main thread or on a background one. */
public final class TaskHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService BACKGROUND = Executors.newSingleThreadScheduledExecutor();

    private TaskHelper() {
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runDelayedInBackground(Runnable runnable, long delayMillis) {
        BACKGROUND.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
