package com.privetix.xifenapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper (100 ms of its clock a step) while background work goes on, until a condition holds (at most
 * 30 s of real time).
 */
public final class Until {
    private Until() {
    }

    public static void until(BooleanSupplier done) {
        boolean met = done.getAsBoolean();
        long deadline = System.currentTimeMillis() + 30000;
        while (!met && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            met = done.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }
}
