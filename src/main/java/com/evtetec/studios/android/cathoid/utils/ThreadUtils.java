package com.evtetec.studios.android.cathoid.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread on a shared pool.
 */
public class ThreadUtils {
    private static ExecutorService sExecutor;

    public static synchronized void initializeThreadUtils() {
        if (sExecutor == null) {
            sExecutor = Executors.newCachedThreadPool();
        }
    }

    public static void executeAsync(Runnable runnable) {
        initializeThreadUtils();
        sExecutor.execute(runnable);
    }
}
