/*
 * Process-wide singleton created lazily under a class lock. Delegates are kept in a list that has
 * its own lock and admits no nulls or duplicates. sendResponse posts a
 * DIDSessionResponseDispatcher to the main looper, so responses arrive asynchronously and in the
 * order they were posted.
 */
package com.evtetec.id.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registered session delegates and hands each response to all of them on the main
 * thread.
 */
public class DIDSessionDelegateManager {
    static final String TAG = DIDSessionDelegateManager.class.getSimpleName();

    private static DIDSessionDelegateManager instance;

    /**
     * Bound to the main looper, so a response sent from any thread is dispatched on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * add and remove lock on this list itself, so any other code that reads it needs to take the
     * same lock.
     */
    final List<DIDSessionDelegate> callbacks = new ArrayList<>();

    private DIDSessionDelegateManager() {
    }

    public static synchronized DIDSessionDelegateManager getInstance(Context context) {
        if (instance == null) {
            instance = new DIDSessionDelegateManager();
        }
        return instance;
    }

    void addDelegate(DIDSessionDelegate delegate) {
        synchronized (callbacks) {
            if (delegate != null && !callbacks.contains(delegate)) {
                callbacks.add(delegate);
            }
        }
    }

    void removeDelegate(DIDSessionDelegate delegate) {
        synchronized (callbacks) {
            callbacks.remove(delegate);
        }
    }

    public void sendResponse(DIDResponse response) {
        handler.post(new DIDSessionResponseDispatcher(this, response));
    }
}
