package com.evtetec.studios.android.cathoid.utils;

import android.os.Handler;
import android.os.Looper;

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

    /** Runs the runnable later on the main thread. */
    public static void postDelayed(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
