/*
 * Polls a condition every 20 ms for up to ten seconds, running the main looper's due tasks between
 * polls, and fails the test with an AssertionError on timeout.
 */
package com.fennomex.step;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waits for the backend's answers, which arrive on OkHttp's threads, running the main looper meanwhile. */
public class Waits {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // A condition that is already true returns at once, without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
