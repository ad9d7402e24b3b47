package com.privetix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, its clock moving on, until a condition holds (network answers come on other threads): at
 * least 300 steps of 100 ms, and up to 30 s of real time. The condition is asked once a step, so one that takes
 * something (a started activity) may do so.
 */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        boolean met = condition.getAsBoolean();
        for (int i = 0; !met && (i < 300 || System.currentTimeMillis() < deadline); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }

    /** The next screen of the given class that the activity started (screens started before it are passed over). */
    public static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }
}
