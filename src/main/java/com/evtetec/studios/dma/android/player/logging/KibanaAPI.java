/*
 * Retrofit interface that POSTs one KibanaMessage as a JSON body to the logging endpoint; because
 * it takes a Callback and returns void, the call runs asynchronously.
 */
package com.evtetec.studios.dma.android.player.logging;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface KibanaAPI {

    @Headers({"Content-Type: application/json", "Accept: application/vnd.example.logging; version=1"})
    @POST("/api/logs/endpoint?token=YOUR_LOGGING_TOKEN")
    void log(@Body KibanaMessage kibanaMessage, Callback<Response> pointlessCallback);

}
