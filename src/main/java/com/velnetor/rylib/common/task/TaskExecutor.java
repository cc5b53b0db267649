package com.velnetor.rylib.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the main thread in the order it was posted.
 */
public class TaskExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    /**
     * Drops every posted task that has not run yet.
     */
    public static void clearPending() {
        // The handler is shared, so this drops every caller's pending tasks, not just one
        // caller's.
        HANDLER.removeCallbacksAndMessages(null);
    }
}
