package com.evtetec.common.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Provides a custom Bus implementation that delivers events on the main thread.
 * Events posted from the main thread are delivered immediately; events posted from
 * any other thread are handed to the main looper and delivered from there.
 */
public class MainThreadBus extends Bus {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MainThreadBus() {
		// ThreadEnforcer.ANY lets Otto accept posts from any thread. post() below moves delivery
		// to the main thread itself.
		super(ThreadEnforcer.ANY);
	}

    @Override
    public void post(final Object object) {
        // On the main thread the event is delivered synchronously. From any other thread it is
        // queued, and the poster does not wait for delivery.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(object);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.post(object);
                }
            });
        }
    }
}
