package com.telrania.mothersday.photoframes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For tests that run against the live backend (backend/start.sh): Parse, Retrofit and Picasso
 * answer on real threads, so the main looper is run in small steps until the screen shows what
 * is awaited, for at most 15 s.
 */
public final class LiveBackend {
    private LiveBackend() {
    }

    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not within 15 s: " + what + " (the backend runs under backend/start.sh)");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
