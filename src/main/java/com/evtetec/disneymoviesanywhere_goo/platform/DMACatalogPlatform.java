/*
 * Declares the catalog endpoints as a Retrofit interface: annotations fix each route, its fixed
 * query string and its headers, and parameters fill path braces or add query values. A void method
 * that ends in a Callback returns at once and hands the parsed result to that callback; a method
 * that returns a model type blocks and returns it.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.disneymoviesanywhere_goo.platform.model.BonusContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SearchList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DMACatalogPlatform {
	/**
	 * The four arguments become the q, fields, maxResults and expanded query parameters; the
	 * second searchMovies sends the same request but blocks and returns the SearchList.
	 */
	@GET("/catalog/search") void searchMovies(@Query("q") String searchTerm, @Query("fields") String fields, @Query("maxResults") int numResults, @Query("expanded") boolean expanded, Callback<SearchList> videoListCallback);
	@GET("/catalog/search") SearchList searchMovies(@Query("q") String searchTerm, @Query("fields") String fields, @Query("maxResults") int numResults, @Query("expanded") boolean expanded);
	@GET("/catalog/movie") void getMovieDetailsWithMovieId(@Query("movieId") String movieId, Callback<MovieList> movieDetailsCallback);
	/**
	 * The argument is appended after the fixed key, so an id X requests
	 * /catalog/movie?key=UMID_EDITION&movieId=X.
	 */
	@GET("/catalog/movie?key=UMID_EDITION") MovieList getMovieDetailsWithUmidEditionSync(@Query("movieId") String umidWithMediaGuid);
	@GET("/catalog/movie/{guid}") void getMovieDetails(@Path("guid") String guid, Callback<MovieList> movieDetailsCallback);
	/**
	 * Fixed values ask for a count, a field list and newest-added-first order; range and
	 * imageFilter come from the arguments, and every call sends the Api-Version header.
	 */
	@GET("/catalog/feed/{feedname}?count=true&fields=guid,title,DSAA$umid,DSAA$umid_edition,DSAA$sort_title,"
			+ "DSAA$detail_restricted,media$thumbnails&sortBy=added&sortOrder=desc")
	@Headers("Api-Version: 1.25")
	void getPaginatedFeedItemSummaries(@Path("feedname") String feedname, @Query("range") String range, @Query("imageFilter") String thumbnailFilter, Callback<List<PaginatedFeedItemSummaries>> videoListCallback);
	/**
	 * Adds two release-date fields to the paginated call's field list but fixes no range or sort
	 * order.
	 */
	@GET("/catalog/feed/{feedname}?count=true&fields=guid,title,DSAA$umid,DSAA$umid_edition,"
			+ "DSAA$sort_title,DSAA$theatrical_release_date,DSAA$homeReleaseDate,DSAA$detail_restricted,media$thumbnails")
	@Headers("Api-Version: 1.25")
	void getFeedItemSummaries(@Path("feedname") String feedname, @Query("imageFilter") String thumbnailFilter, Callback<List<PaginatedFeedItemSummaries>> callback);
	/**
	 * getDiscoverFeedItemSummariesSync and getDiscoverFeedItemSummaries share one URL; the first
	 * blocks and returns the list, the second uses the callback.
	 */
	@GET("/catalog/feed/discover?count=true&fields=guid,title,DSAA$umid,description,media$thumbnails,media$content,DSAA$seo_title,DSAA$feature_title")
	List<PaginatedFeedItemSummaries> getDiscoverFeedItemSummariesSync();
	@GET("/catalog/feed/discover?count=true&fields=guid,title,DSAA$umid,description,media$thumbnails,media$content,DSAA$seo_title,DSAA$feature_title")
	void getDiscoverFeedItemSummaries(Callback<List<PaginatedFeedItemSummaries>> callback);
	/**
	 * POST whose body is the GuidRequest serialized by the configured converter.
	 */
	@POST("/catalog/movie/more-like-this?fields=guid,title,DSAA$umid,DSAA$umid_edition,media$thumbnails&mediaFilter=Widevine") void getMoreLikeThis(@Body GuidRequest guid, Callback<MovieList> callback);
	@GET("/catalog/media/extra?key=DSAA$relatedFeatureGUID&fields=guid,title,description,media$availableDate,media$keywords,"
			+ "media$ratings,media$thumbnails,DSAA$contentType,DSAA$genre,DSAA$long_synopsis,DSAA$runtime_minutes,"
			+ "DSAA$seo_title,DSAA$sort_title,DSAA$detail_restricted,DSAA$feature_title&mediaFilter=playready,PlayReady,"
			+ "Widevine,Unencrypted,manifest")
	void getDiscoverContent(@Query("movieId") String umid, @Query("imageFilter") String imageFilter, Callback<List<VideoList>> callback);
	@GET("/catalog/movie/{guid}/ancillary") void getBonusContent(@Path("guid") String guid, Callback<Map<String, List<BonusContent>>> bonusContentMapCallback);
	@GET("/catalog/media/{type}/{guid}") void getMedia(@Path("type") String type, @Path("guid") String guid, Callback<VideoList> callback);
	@GET("/catalog/media/trailer/{guid}") void getMovieTrailer(@Path("guid") String guid, Callback<MovieList> callback);
}
