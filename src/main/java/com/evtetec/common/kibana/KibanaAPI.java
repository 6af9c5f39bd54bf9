package com.evtetec.common.kibana;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * Log items are posted to the provided URL as they happen.
 */
public interface KibanaAPI {
    /**
     * The result arrives only through the callback, so the call does not block. The Accept header
     * selects the logging API version.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/vnd.disney.logging; version=1"
    })
    @POST("/api/logs/endpoint?token=YOUR_TOKEN")
    void log(@Body KibanaMessage kibanaMessage, Callback<Response> callback);
}
