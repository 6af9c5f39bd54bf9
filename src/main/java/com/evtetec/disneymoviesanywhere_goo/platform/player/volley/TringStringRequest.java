package com.evtetec.disneymoviesanywhere_goo.platform.player.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * String request of the player's server calls; callers add their headers by overriding
 * getHeaders.
 */
public class TringStringRequest extends StringRequest {

    public TringStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
