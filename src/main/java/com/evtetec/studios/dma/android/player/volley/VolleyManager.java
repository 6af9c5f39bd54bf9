/*
 * Holds one app-wide Volley request queue, created eagerly when the class loads, and passes
 * requests to it only while the network is available; clearCache empties that queue's response
 * cache.
 */
package com.evtetec.studios.dma.android.player.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.cast.CastApplication;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;

public class VolleyManager {
    public final static String tag = "VolleyManager";
    private final RequestQueue mRequestQueue;

    /**
     * The instance is built at class load, so DataCache.getContext() must already return a usable
     * context by then.
     */
    private static final VolleyManager sInstance = new VolleyManager();

    public static VolleyManager getInstance() {
        return sInstance;
    }

    public VolleyManager() {
        mRequestQueue = Volley.newRequestQueue(DataCache.getContext());
    }

    public void addToRequestQueue(Request<?> req) {

        if (req == null) {
            return;
        }

        // With no network the request is dropped: it is not queued or logged, so none of its
        // listeners run.
        if (NetworkUtils.isNetworkAvailable(CastApplication.getAppContext())) {
            LogUtils.d(tag, "request: " + req.getUrl());
            mRequestQueue.add(req);
        }
    }

    public void clearCache() {
        LogUtils.d(tag, "clearCache()");
        mRequestQueue.getCache().clear();
    }

}
