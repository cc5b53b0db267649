package com.velnetor.rylib.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work that other threads hand to the main looper. */
public final class Wait {
    private Wait() {
    }

    /** Idles the main looper every 10 ms until the condition holds; fails after 5 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The limit is wall-clock time, not looper time, because the answers arrive from real
        // threads that the looper clock does not drive.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so one last idle and check still run
            // after the limit passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            Thread.sleep(10);
        }
    }
}
