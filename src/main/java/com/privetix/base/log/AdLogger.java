package com.privetix.base.log;

import android.app.Application;
import android.util.Log;

import com.privetix.base.BaseModule;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The app's log: each line goes to logcat and is kept until flush() appends the kept lines to
 * the file ad.log in the app's files folder. The calls without a message log the calling method.
 */
public final class AdLogger {
    private static final String TAG = "AdLogger";
    private static final StringBuilder pending = new StringBuilder();

    private AdLogger() {
    }

    public static void log() {
        log(caller());
    }

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
        keep("D", TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
        keep("E", tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void trace() {
        log("at " + caller());
    }

    public static void logFailure() {
        e(TAG, "failed in " + caller());
    }

    /** Appends the kept lines to ad.log and forgets them. */
    public static void flush() {
        Application app = BaseModule.getInstance().getApplication();
        String lines;
        synchronized (pending) {
            lines = pending.toString();
            pending.setLength(0);
        }
        if (app == null || lines.isEmpty()) {
            return;
        }
        try (FileOutputStream out = app.openFileOutput("ad.log", Application.MODE_APPEND)) {
            out.write(lines.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "can't write ad.log", e);
        }
    }

    private static void keep(String level, String tag, Object message) {
        synchronized (pending) {
            pending.append(System.currentTimeMillis()).append(' ').append(level).append(' ')
                    .append(tag).append(": ").append(message).append('\n');
        }
    }

    private static String caller() {
        // [0] caller(), [1] the AdLogger method, [2] its caller (no VM frames on ART or the JVM)
        StackTraceElement e = new Throwable().getStackTrace()[2];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
