package com.evtetec.disneymoviesanywhere_goo.platform.player.volley;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.evtetec.common.BaseApplication;
import com.evtetec.common.utils.logging.L;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;

/**
 * VolleyManager holds a instance to RequestQueue so we can use the same cache / network and
 * threadpool for all requests across the application
 */
public class VolleyManager {
    private static final VolleyManager sInstance = new VolleyManager();

    public RequestQueue requestQueue;
    public static final String tag = "VolleyManager";

    public static VolleyManager getInstance() {
        return sInstance;
    }

    /**
     * Null requests, and requests made while no network is available, are dropped. Neither
     * listener is ever called for them.
     */
    public void addToRequestQueue(Request<?> req) {

        if(req != null) {
        	if(NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
        		L.d("url = %s", req.getUrl());
    	        requestQueue.add(req);
        	}
        }
    }

    public void clearCache() {
        L.d();

        // requestQueue must already be assigned from outside this class.
        Cache cache = requestQueue.getCache();
        cache.clear();
    }
}
