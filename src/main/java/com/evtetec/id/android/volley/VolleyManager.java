/*
 * Lazily creates one process-wide Volley RequestQueue from the application context. It lets
 * callers add requests under a tag and cancel every queued or running request that carries that
 * tag.
 */
package com.evtetec.id.android.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one request queue; requests are queued and cancelled by tag.
 */
public class VolleyManager {
    private static VolleyManager instance;
    private final RequestQueue mRequestQueue;

    private VolleyManager(Context context) {
        // The application context is used so the queue does not keep an activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public void cancelPendingRequests(String tag) {
        mRequestQueue.cancelAll(tag);
    }
}
