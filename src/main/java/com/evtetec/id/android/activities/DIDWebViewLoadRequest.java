/*
 * Sends a GET with caller-given headers, decodes the body, and delivers to the listener a
 * DIDWebViewLoadResponse that says whether the page changed.
 */
package com.evtetec.id.android.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Fetches the LightBox page, sending the stored validators so an unchanged page comes back as 304.
 */
class DIDWebViewLoadRequest extends Request<DIDWebViewLoadResponse> {
    private final Map<String, String> mHeaders;
    private final Response.Listener<DIDWebViewLoadResponse> mListener;

    DIDWebViewLoadRequest(String url, Map<String, String> headers, Response.Listener<DIDWebViewLoadResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mHeaders = headers;
        mListener = listener;
        // Volley caching is off for this request, so Volley does not store its responses.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    protected Response<DIDWebViewLoadResponse> parseNetworkResponse(NetworkResponse response) {
        String payload;
        try {
            // Decoded with the charset named in Content-Type, or UTF-8 when none is given.
            payload = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If that charset name is unsupported, the platform default charset decodes the bytes
            // instead.
            payload = new String(response.data);
        }
        // Either Volley's notModified flag or a raw 304 status marks the page unchanged, e.g.
        // status 200 with notModified false gives true, status 304 gives false.
        boolean modified = !response.notModified && response.statusCode != 304;
        return Response.success(new DIDWebViewLoadResponse(modified, payload, response.headers), null);
    }

    @Override
    protected void deliverResponse(DIDWebViewLoadResponse response) {
        mListener.onResponse(response);
    }
}
