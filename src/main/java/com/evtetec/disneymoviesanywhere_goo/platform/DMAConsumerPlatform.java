/*
 * Declares the account endpoints, covering favorites, sign-in, entitlements, rewards, linked
 * providers and activity records, as a Retrofit interface. Each void method takes a Callback last
 * and gets the parsed response there; methods returning a model type block and return it. Path
 * parameters fill the braces in the route, query parameters are appended after any fixed query in
 * the annotation, and @Body arguments become the request body.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountTransaction;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAProviders;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteVideos;
import com.evtetec.disneymoviesanywhere_goo.platform.model.GrantedRewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LinkedAccount;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginDetails;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginInfo;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OfferList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OwnedMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Profile;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PurchaseOption;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RecentlyWatchedResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardGrantedPostRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsBalance;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsProvider;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TokenStatus;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TvLoginCode;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DMAConsumerPlatform {
	/**
	 * Favorites limited to type=ancillary with expanded entries and a fixed field list;
	 * getFavoriteMovies below asks for type=featured instead.
	 */
	@GET("/consumer/favorites?expanded=true&type=ancillary&fields=guid,title,DSAA$umid,description,media$thumbnails,media$content")
	@Headers("Cache-Control: no-cache") void getFavoriteVideos(Callback<FavoriteVideos> callback);

	/**
	 * The providerName fills the path and the other arguments become query values; the argument
	 * named state is sent as the authCode parameter, so callers must pass the authorization code
	 * there.
	 */
	@Headers({ "Api-Version: 1.49", "Cache-Control: no-cache" }) @PUT("/consumer/provider/{providerName}") void linkAccount(@Path("providerName") String providerName, @Query("clientId") String clientId, @Query("redirectUri") String redirectUri, @Query("authCode") String state, @Query("imageFilter") String imageFilter, Callback<AccountLinkMessage> callback);

	@GET("/consumer/favorites?expanded=true&type=featured&fields=guid,title,DSAA$sort_title,DSAA$umid,DSAA$umid_edition,"
			+ "DSAA$theatrical_release_date,DSAA$homeReleaseDate,media$thumbnails&imageFilter=movie-thumb") @Headers("Cache-Control: no-cache") void getFavoriteMovies(Callback<FavoriteMovies> callback);
	/**
	 * Same path as the two favorites reads above but with no fixed query, parsed into the same
	 * FavoriteMovies type.
	 */
	@GET("/consumer/favorites") @Headers("Cache-Control: no-cache") void getFavorites(Callback<FavoriteMovies> callback);
	/**
	 * DELETE addressed by the guid in the path; it has no body argument, and the callback receives
	 * the response parsed as FavoriteMovies.
	 */
	@DELETE("/consumer/favorites/{guid}") @Headers({ "Content-Type: application/json", "Cache-Control: no-cache" }) void removeFavorite(@Path("guid") String guid, Callback<FavoriteMovies> callback);
	@POST("/consumer/favorites") @Headers("Cache-Control: no-cache") void addFavorite(@Body GuidRequest guid, Callback<FavoriteMovies> callback);
	/**
	 * Sends the Gson JsonObject as the JSON body with a version: B header; the callback gets
	 * LoginInfo.
	 */
	@POST("/consumer/authenticate") @Headers({ "Content-Type: application/json", "version: B" }) void authenticate(@Body JsonObject body,
	                                                                                                                Callback<LoginInfo> loginInfoCallback);
	/**
	 * Same body type, headers and result type as authenticate, posted to the refresh route
	 * instead.
	 */
	@POST("/consumer/authenticate/refresh") @Headers({"Content-Type: application/json", "version: B"})
	void refreshTokens(@Body JsonObject body,
	                   Callback<LoginInfo> loginInfoCallback);

	@GET("/consumer/authenticate/details")void getUserDetails(Callback<LoginDetails> callback);
	@GET("/consumer/profile") @Headers("Cache-Control: no-cache") void getProfile(Callback<Profile> profileCallback);
	/**
	 * The caller chooses the imageFilter here, while getOwnedMoviesSync below fixes it to
	 * movie-thumb in the URL; both request the same fields.
	 */
	@GET("/consumer/entitlement?expanded=true&fields=guid,title,DSAA$umid,DSAA$sort_title,DSAA$umid_edition,"
			+ "added,DSAA$theatrical_release_date,DSAA$homeReleaseDate,media$thumbnails") @Headers("Cache-Control: no-cache") void getOwnedMovies(@Query("imageFilter") String thumbnailFilter, Callback<OwnedMovies> callback);
	@GET("/consumer/entitlement?expanded=true&fields=guid,title,DSAA$umid,DSAA$sort_title,DSAA$umid_edition,"
			+ "added,DSAA$theatrical_release_date,DSAA$homeReleaseDate,media$thumbnails&imageFilter=movie-thumb") @Headers("Cache-Control: no-cache") OwnedMovies getOwnedMoviesSync();
	/**
	 * Adds onlyPromo=true to the entitlement route; the two calls after it hit the same route with
	 * no filter, one blocking and one through a callback.
	 */
	@GET("/consumer/entitlement?onlyPromo=true") @Headers("Cache-Control: no-cache") void getOwnedNonfeatureEntitlements(Callback<Entitlements> callback);
	@GET("/consumer/entitlement") @Headers("Cache-Control: no-cache") Entitlements getEntitlementsSync();
	@GET("/consumer/entitlement") @Headers("Cache-Control: no-cache") void getEntitlements(Callback<Entitlements> entitlementsCallback);
	/**
	 * Every argument except the callback becomes a query parameter; maxResults is a boxed Long so
	 * it may be null, while force is a primitive boolean and is always sent as true or false.
	 */
	@GET("/consumer/media/watched") @Headers("Cache-Control: no-cache") void getRecentlyWatched(@Query("expanded") String expanded,
	                                                                                            @Query("fields") String fields,
	                                                                                            @Query("rating") String rating,
	                                                                                            @Query("mediaFilter") String mediaFilter,
	                                                                                            @Query("imageFilter") String thumbnailFilter,
	                                                                                            @Query("maxResults") Long maxResults,
	                                                                                            @Query("force") boolean force,
	                                                                                            Callback<RecentlyWatchedResponse> callback);
	/**
	 * Posts the redemption request as the body with an Api-Version header and no-cache.
	 */
	@POST("/consumer/rewards/redeem") @Headers({ "Cache-Control: no-cache", "Api-Version: 1.32" }) void redeemRewards(@Body RewardsRedemptionRequest rewardsRedemptionRequest, Callback<RewardsRedemption> callback);
	@GET("/consumer/rewards/balance") @Headers("Cache-Control: no-cache") void getRewardsBalance(Callback<RewardsBalance> callback);
	/**
	 * The argument named imageFilter is sent under the query name media, not imageFilter.
	 */
	@GET("/consumer/rewards/offers") @Headers("Cache-Control: no-cache") void getOffers(@Query("umid") String umid, @Query("media") String imageFilter, Callback<OfferList> callback);
	@GET("/consumer/rewards/{guid}") void getExtraPointsForMovie(@Path("guid") String guid, Callback<RewardsProvider> rewardsProviderCallback);
	@GET("/consumer/authenticate/validate")void getTokenStatus(Callback<TokenStatus> callback);
	@GET("/consumer/authenticate/code") void getTvLoginCode(Callback<TvLoginCode> callback);
	/**
	 * Exchanges the uuid in the path for LoginInfo, the same result type as authenticate.
	 */
	@GET("/consumer/authenticate/code/{uuid}") void authenticateCode(@Path("uuid") String uuid, Callback<LoginInfo> callback);
	@Headers("Cache-Control: no-cache") @DELETE("/consumer/provider/{providerName}") void unlinkAccount(@Path("providerName") String providerName, Callback<Object> callback);
	/**
	 * getLinkedProviders returns provider names only, whereas the details=y variant on the next
	 * line returns LinkedAccount objects.
	 */
	@Headers("Cache-Control: no-cache") @GET("/consumer/provider") void getLinkedProviders(Callback<List<String>> callback);
	@Headers("Cache-Control: no-cache") @GET("/consumer/provider?details=y") void getLinkedAccounts(Callback<List<LinkedAccount>> callback);
	/**
	 * The URL already carries fields=title,media$thumbnails and the fields argument appends
	 * another fields parameter; the thumbnailFilter argument is sent as mediaFilter.
	 */
	@Headers("Cache-Control: no-cache") @GET("/consumer/entitlement/history?expanded=true&fields=title,media$thumbnails") void getAccountHistory(@Query("fields") String fields, @Query("mediaFilter") String thumbnailFilter, Callback<List<AccountTransaction>> callback);
	@Headers("Cache-Control: no-cache") @GET("/consumer/provider/list?deviceName=android") void getProviders(@Query("version") String version, Callback<DMAProviders> callback);
	/**
	 * setPurchaseOption sends the PurchaseOption as the PUT body with an Api-Version header;
	 * getPurchaseOption on the next line reads from the same route.
	 */
	@Headers({ "Api-Version: 1.16", "Cache-Control: no-cache" }) @PUT("/consumer/profile/purchase/option") void setPurchaseOption(@Body PurchaseOption purchaseOption, Callback<Object> callback);
	@Headers("Cache-Control: no-cache") @GET("/consumer/profile/purchase/option") void getPurchaseOption(Callback<PurchaseOption> callback);
	@Headers("Cache-Control: no-cache") @POST("/consumer/activity/register") void recordRegisterActivity(Callback<Object> callback);
	/**
	 * The four arguments become query parameters on a POST with no body; preOrder is a boxed
	 * Boolean, so callers may pass null.
	 */
	@Headers("Cache-Control: no-cache") @POST("/consumer/activity/purchase") void recordPurchaseActivity(@Query("guid") String guid,
	                                                                                                     @Query("provider") String provider,
	                                                                                                     @Query("preorder") Boolean preOrder,
	                                                                                                     @Query("umidEdition") String umidEdition,
	                                                                                                     Callback<Object> callback);
	@GET("/consumer/rewards/granted") void getGrantedBonusPoints(Callback<GrantedRewards> callback);
	/**
	 * Posts to the same route that getGrantedBonusPoints reads, with the request object as the
	 * body.
	 */
	@POST("/consumer/rewards/granted") void setRewardsNotificationsAsViewed(@Body RewardGrantedPostRequest rewardGrantedPostRequest, Callback<Object> callback);
}
