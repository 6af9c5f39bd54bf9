/*
 * Counts the app's started activities and tells listeners when that count leaves zero or returns
 * to it. On its first call, init creates one shared instance and registers it with the
 * Application. Later calls return that instance without registering it again. Only the lifecycle
 * callbacks change the count.
 */
package com.evtetec.id.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows whether any of the app's activities is in front.
 */
public class DIDForeground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static DIDForeground instance;
    /**
     * Because the list copies on write, a listener can remove itself inside a callback without
     * breaking the loop that is calling it.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * The number of activities between onStart and onStop. A value above zero means foreground.
     */
    private int mStarted;

    public static synchronized DIDForeground init(Context context) {
        if (instance == null) {
            instance = new DIDForeground();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        return mStarted > 0;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the start that moves 0 to 1 fires
        // onBecameForeground. A start that moves 1 to 2 does not.
        if (mStarted++ == 0) {
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement tests the new value, so only the stop that reaches 0 fires
        // onBecameBackground. When activities switch, the new one starts before the old one stops,
        // so the count stays above zero.
        if (--mStarted == 0) {
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
