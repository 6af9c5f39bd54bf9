/*
 * Wraps a Volley NetworkResponse and the JSON body parsed from it once, at construction, then
 * answers questions about that body and about the transport. The data and the error are read again
 * from the same parsed object on each call. The status code and headers fall back to 0 and an
 * empty map when no response exists.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.NetworkResponse;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * A guest controller answer: {"data": ..., "error": ...} with its status and headers. Built from
 * null when no answer arrived, which makes it a connectivity error.
 */
public class ImprovedGuestControllerResponse {
    private final NetworkResponse networkResponse;
    private final JSONObject rawResponse;

    public ImprovedGuestControllerResponse(NetworkResponse networkResponse) {
        this.networkResponse = networkResponse;
        this.rawResponse = DIDNetworkResponseUtils.getJSONObjectFromResponseSilently(networkResponse);
    }

    public boolean isConnectivityError() {
        return networkResponse == null;
    }

    public JSONObject getRawResponse() {
        return rawResponse;
    }

    public JSONObject getData() {
        return rawResponse.optJSONObject("data");
    }

    /**
     * An absent "data" member and an empty object {} both count as no data.
     */
    public boolean hasData() {
        JSONObject data = getData();
        return data != null && data.length() > 0;
    }

    public boolean hasError() {
        // Error detection goes through a fresh ImprovedGuestControllerError built over the whole
        // raw body, because getError makes a new one on every call.
        return getError().hasData();
    }

    public ImprovedGuestControllerError getError() {
        return new ImprovedGuestControllerError(rawResponse);
    }

    public int getStatusCode() {
        return networkResponse == null ? 0 : networkResponse.statusCode;
    }

    public Map<String, String> getHeaders() {
        return networkResponse == null || networkResponse.headers == null
                ? Collections.<String, String>emptyMap() : networkResponse.headers;
    }
}
