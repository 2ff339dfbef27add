package com.telrania.mothersday.photoframes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For what the app does on real threads (saves in AsyncTasks; Parse, Retrofit and Picasso against
 * the live backend of backend/start.sh): the main looper is run in small steps until the screen
 * shows what is awaited, for at most 15 s.
 */
public final class Waits {
    private Waits() {
    }

    /**
     * Unlike AppStartTest's wait, this one fails the test when the 15 s run out.
     */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        // Runs already queued work first, so a condition that is already true returns without any
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not within 15 s: " + what);
            }
            // 10 ms of virtual time plus 20 ms of real time per pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt also ends the test, as a failure.
                throw new AssertionError(e);
            }
        }
    }
}
