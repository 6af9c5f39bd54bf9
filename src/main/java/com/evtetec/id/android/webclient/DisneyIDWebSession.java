package com.evtetec.id.android.webclient;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for managing the active session.
 */
public class DisneyIDWebSession {
	private static DisneyIDWebSession activeSession = null;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by its own monitor in add, remove and dispatch.
	 */
	private final List<DisneyIDWeb.DisneyIDWebCallback> callbacks = new ArrayList<DisneyIDWeb.DisneyIDWebCallback>();

	private DisneyIDWebSession() { }

	/**
	 * Get a reference to the current session.
	 * 
	 * @return DisneyIDWebSession instance
	 */
	static DisneyIDWebSession getInstance() {
		// Created on the first call and reused afterwards.
		if (activeSession == null) {
			activeSession = new DisneyIDWebSession();
		}

		return activeSession;
	}

	/**
	 * Add a callback which will be registered to DisneyIDWeb. This will ensure
	 * every published callback is only added once.
	 * 
	 * @param callback
	 *            DisneyIDWebCallback
	 */
	final void addCallback(final DisneyIDWeb.DisneyIDWebCallback callback) {
		synchronized (callbacks) {
			// Null and already-registered callbacks, compared by equals, are ignored.
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	/**
	 * Remove a callback registered to DisneyIDWeb
	 * 
	 * @param callback
	 *            DisneyIDWebCallback
	 */
	final void removeCallback(final DisneyIDWeb.DisneyIDWebCallback callback) {
		synchronized (callbacks) {
			// Removing a callback that was never added changes nothing.
			callbacks.remove(callback);
		}
	}

	/**
	 * Callback method that fires for response data to all registered
	 * {@link DisneyIDWeb.DisneyIDWebCallback}s.
	 * 
	 * @param response {@link DisneyIDWebResponse} response
	 */
	void sendResponse(final DisneyIDWebResponse response) {
		// walk the callbacks on the main thread while holding their lock
		Runnable runCallbacks = new Runnable() {
			public void run() {
				// The lock is held only while posting; onCompleted runs in later posts, so a
				// callback may add or remove callbacks without breaking this loop.
				synchronized (callbacks) {
					for (final DisneyIDWeb.DisneyIDWebCallback callback : callbacks) {
						Runnable closure = new Runnable() {
							@Override
							public void run() {
								callback.onCompleted(response);
							}
						};

						// executed public callback on main thread
						handler.post(closure);
					}
				}
			}
		};
		// The list is read when this runnable runs, so callbacks added after this call but before
		// it runs also get the response.
		handler.post(runCallbacks);
	}
}
