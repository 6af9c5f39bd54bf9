package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountTransaction;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteVideos;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LinkedAccount;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OwnedMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Profile;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsBalance;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;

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

/**
 * User Platform Interface.
 * <p/>
 * The interface for downloading user-specific data/operations to/from the server.
 * <p/>
 * This uses Retrofit annotations to simplify network requests.
 */
public interface DMAUserPlatform {

    /**
     * Update a user's linked accounts.
     */
    @PUT("/consumer/provider/{providerName}")
    @Headers("Api-Version: 1.16")
    void linkAccount(@Path("providerName") String providerName,
                     @Query("clientId") String clientId,
                     @Query("redirectUri") String redirectUri,
                     @Query("authCode") String authCode,
                     @Query("imageFilter") String imageFilter,
                     Callback<AccountLinkMessage> cb);

    /**
     * Initiates the unlinking a user's linked account.
     */
    @DELETE("/consumer/provider/{providerName}")
    void unlinkAccount(@Path("providerName") String providerName,
                       Callback<Object> cb);

    /**
     * Retrieve a list of user linked accounts.
     */
    @GET("/consumer/provider?details=y")
    void getLinkedAccounts(Callback<List<LinkedAccount>> cb);

    /**
     * Retrieve a list of user linked providers.
     */
    @GET("/consumer/provider")
    void getLinkedProviders(Callback<List<String>> cb);

    /**
     * Retrieve user profile.
     */
    @GET("/consumer/profile")
    void getProfile(Callback<Profile> cb);

    /**
     * Retrieve user entitlements.
     */
    @GET("/consumer/entitlement")
    void getEntitlements(Callback<Entitlements> cb);

    /**
     * Get movies for the user.
     */
    @GET("/consumer/entitlement?expanded=true&fields=guid,title,DSAA$umid,DSAA$sort_title,DSAA$umid_edition,added,DSAA$theatrical_release_date,DSAA$homeReleaseDate,thumbnails&imageFilter=movie-thumb")
    void getOwnedMovies(Callback<OwnedMovies> cb);

    /**
     * Get movies for the user, sync.
     */
    @GET("/consumer/entitlement?expanded=true&fields=guid,title,DSAA$umid,DSAA$sort_title,DSAA$umid_edition,added,DSAA$theatrical_release_date,DSAA$homeReleaseDate,thumbnails&imageFilter=movie-thumb")
    OwnedMovies getOwnedMovies();

    /**
     * Get transactions history for the user.
     */
    @GET("/consumer/entitlement/history?expanded=true&fields=title,thumbnails&imageFilter=movie-thumb")
    void getAccountHistory(@Query("fields") String movieFilter, Callback<List<AccountTransaction>> cb);

    /**
     * Get a list of the user's favorites.
     */
    @GET("/consumer/favorites")
    void getFavorites(Callback<FavoriteMovies> cb);

    /**
     * Get a list of the user's favorite video.
     */
    @GET("/consumer/favorites?expanded=true&type=ancillary&fields=guid,title,DSAA$umid,description,thumbnails,media$content&mediaFilter=Widevine")
    void getFavoriteVideos(Callback<FavoriteVideos> cb);

    /**
     * Get feature movies of the user's favorites
     */
    @GET("/consumer/favorites?expanded=true&type=featured&fields=guid,title,DSAA$sort_title,DSAA$umid,DSAA$umid_edition,thumbnails&imageFilter=movie-thumb")
    void getFavoriteMovies(Callback<FavoriteMovies> cb);

    /**
     * Add a new movie to the user's favorites
     */
    @POST("/consumer/favorites")
    void addFavorite(@Body GuidRequest requestBody, Callback<FavoriteMovies> cb);

    /**
     * Remove the movie from the user's favorites
     */
    @DELETE("/consumer/favorites/{guid}")
    @Headers("Content-Type: application/json")
    void removeFavorite(@Path("guid") String guid, Callback<FavoriteMovies> cb);

    /**
     * Retrieves the user's rewards balance; the result or failure arrives through cb.
     */
    @GET("/consumer/rewards/balance")
    void getRewardsBalance(Callback<RewardsBalance> cb);

    /**
     * The redemption request object is sent as the HTTP body; the outcome arrives through cb as a
     * RewardsRedemption.
     */
    @POST("/consumer/rewards/redeem")
    void redeemRewards(@Body RewardsRedemptionRequest requestBody, Callback<RewardsRedemption> cb);

    /**
     * The feedback text travels URL-encoded in the query string, not in a request body, so its
     * length is bound by URL limits.
     */
    @POST("/client/feedback")
    void sendFeedback(@Query("emailBody") String emailBody, Callback<Object> cb);

}
