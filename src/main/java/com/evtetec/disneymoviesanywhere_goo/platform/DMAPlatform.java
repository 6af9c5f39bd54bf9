package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.disneymoviesanywhere_goo.platform.model.AppUpgradeOptions;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BadgeList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BonusContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Categories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAProviders;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Featured;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Rewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SearchList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Platform Interface.
 * <p/>
 * The interface for downloading services from the server.
 * <p/>
 * This uses Retrofit annotations to simplify network requests.
 */
public interface DMAPlatform {

    /**
     * GET for pings.
     */
    @GET("/ping")
    Response ping();

    /**
     * GET for config info.
     */
    @GET("/client/config")
    void getConfig(Callback<DMAConfig> cb);

    /**
     * Asynchronous: Retrofit delivers the upgrade options, or the failure, to cb.
     */
    @GET("/client/upgrade/android/{osVersion}/{appVersion}")
    void getUpgradeOptions(Callback<AppUpgradeOptions> cb);

    /**
     * Movie detail lookup.
     */
    @GET("/catalog/movie")
    void getMovieDetailsWithMovieId(@Query("movieId") String movieId, Callback<MovieList> cb);

    /**
     * Synchronous variant. Retrofit runs a method with a return type and no Callback on the
     * calling thread, so this must not be called from the Android main thread. On failure it
     * throws instead of calling back. The fixed key=UMID_EDITION query is sent along with movieId.
     */
    @GET("/catalog/movie?key=UMID_EDITION")
    MovieList getMovieDetailsWithUmidEditionSync(@Query("movieId") String movieId);

    /**
     * Movie detail lookup.
     */
    @GET("/catalog/movie/{guid}")
    void getMovieDetails(@Path("guid") String guid, Callback<MovieList> cb);

    /**
     * List of more like this.
     */
    @POST("/catalog/movie/more-like-this?fields=guid,title,DSAA$umid,thumbnails&mediaFilter=Widevine")
    void getMoreLikeThis(@Body GuidRequest body, Callback<MovieList> cb);

    /**
     * Movie trailer lookup.
     */
    @GET("/catalog/media/trailer/{guid}")
    void getMovieTrailer(@Path("guid") String guid, Callback<MovieList> cb);

    /**
     * List of available providers
     */
    @GET("/consumer/provider/list?deviceName=android")
    void getProviders(@Query("version") String version, Callback<DMAProviders> cb);

    /**
     * GET for list of categories.
     */
    @GET("/marketing/content/categories/android")
    void getCategories(Callback<Categories> cb);

    /**
     * GET for list of categories, filtered by the given filter.
     */
    @GET("/marketing/content/categories/android")
    void getCategory(@Query("filterBy") final String filterBy, Callback<Categories> cb);

    /**
     * GET for list of genre badges.
     */
    @GET("/marketing/content/discover/badges")
    void getBadges(Callback<BadgeList> cb);

    /**
     * GET for list of movie/video content.
     */
    @GET("/catalog/media/{type}/{guid}")
    void getMedia(@Path("type") String type, @Path("guid") String guid, Callback<VideoList> cb);

    /**
     * GET for list of featured content.
     */
    @GET("/marketing/content/featured/android")
    void getFeatured(Callback<Featured> cb);

    /**
     * GET for rewards marketing content
     */
    @GET("/marketing/content/rewards/android")
    void getRewards(Callback<Rewards> cb);

    /**
     * GET for my collection marketing content
     */
    @GET("/marketing/content/my-collection/android")
    void getMyCollectionContent(Callback<MyCollectionContent> cb);

    /**
     * GET for on boarding marketing content
     */
    @GET("/marketing/content/enroll/android")
    void getOnboardingContent(Callback<OnboardingContent> cb);

    /**
     * GET for discover feed item summaries
     */
    @GET("/catalog/feed/discover?count=true&fields=guid,title,DSAA$umid,description,thumbnails,media$content")
    void getDiscoverFeedItemSummaries(Callback<List<PaginatedFeedItemSummaries>> cb);

    /**
     * GET for feed item summaries
     */
    @GET("/catalog/feed/{feedname}?count=true&fields=guid,title,DSAA$umid,DSAA$sort_title,DSAA$theatrical_release_date,DSAA$homeReleaseDate,thumbnails&imageFilter=movie-thumb")
    void getFeedItemSummaries(@Path("feedname") String feedName, Callback<List<PaginatedFeedItemSummaries>> cb);

    /**
     * GET for paginated feed item summaries
     */
    @GET("/catalog/feed/{feedname}?count=true&fields=guid,title,DSAA$umid,DSAA$sort_title,thumbnails&sortBy=added&sortOrder=desc&imageFilter=movie-thumb")
    void getPaginatedFeedItemSummaries(@Path("feedname") String feedName, @Query("range") String range, Callback<List<PaginatedFeedItemSummaries>> cb);

    /**
     * GET for bonus content of a movie
     */
    @GET("/catalog/movie/{guid}/ancillary")
    void getBonusContent(@Path("guid") String guid, Callback<Map<String, List<BonusContent>>> cb);

    // Search

    @GET("/catalog/search")
    void searchMovies(@Query("q") String query,
                      @Query("fields") String fields,
                      @Query("maxResults") int maxResults,
                      @Query("expanded") boolean expanded,
                      Callback<SearchList> cb);

}
