/*
 * Declares three client endpoints for Retrofit, each asynchronous through a Callback: feedback
 * sent as an emailBody query on a POST, upgrade options looked up by OS and app version path
 * segments, and the config fetched with a no-cache header.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.disneymoviesanywhere_goo.platform.model.AppUpgradeOptions;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DMAClientPlatform {
	@POST("/client/feedback") void sendFeedback(@Query("emailBody") String emailBody, Callback<Object> callback);
	@GET("/client/upgrade/android/{osVersion}/{appVersion}") void getUpgradeOptions(@Path("osVersion") String osVersion, @Path("appVersion") String appVersion, Callback<AppUpgradeOptions> upgradeOptionsCallback);
	@Headers("Cache-Control: no-cache") @GET("/client/config") void getConfig(Callback<DMAConfig> configCallback);
}
