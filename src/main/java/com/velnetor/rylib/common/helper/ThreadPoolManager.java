/*
 * Keeps a single cached thread pool for the whole process, and background work is submitted to it.
 */
package com.velnetor.rylib.common.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for background work.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * A cached pool starts threads as they are needed and reuses idle ones, so tasks are not
     * queued behind each other.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
