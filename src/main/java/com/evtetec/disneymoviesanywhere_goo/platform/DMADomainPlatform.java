/*
 * Declares the domain endpoints as a Retrofit interface: movie details by id type and id,
 * onboarding, categories, featured content and the user's collection. Void methods deliver the
 * parsed response to their Callback, and the one method returning MovieDetailsDomainResponse
 * blocks until it is parsed.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSpecificCategoryResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeaturedDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieDetailsDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TabletOnboardingResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DMADomainPlatform {
	/**
	 * Both getMovieDetails overloads build the same URL from idType and id; this one blocks and
	 * returns the response, the next passes it to the callback.
	 */
	@GET("/domain/movie/details/{idType}/{id}") MovieDetailsDomainResponse getMovieDetails(@Path("idType") String idType,
	                                                                                       @Path("id") String id);
	@GET("/domain/movie/details/{idType}/{id}") void getMovieDetails(@Path("idType") String idType,
	                                                                  @Path("id") String id,
	                                                                  Callback<MovieDetailsDomainResponse> callback);
	/**
	 * getTabletOnboarding and getOnboarding request the same route and differ only in the type the
	 * response is parsed into.
	 */
	@GET("/domain/onboarding") void getTabletOnboarding(Callback<TabletOnboardingResponse> tabletOnboardingResponseCallback);

	@GET("/domain/onboarding") void getOnboarding(Callback<OnboardingResponse> onboardingResponseCallback);

	@GET("/domain/categories") void getCategories(Callback<DomainCategories> domainCategoriesCallback);
	@GET("/domain/categories/{category}") void getCategory(@Path("category") String category,
	                                                        Callback<DomainSpecificCategoryResponse> responseCallback);

	@GET("/domain/featured") void getFeatured(Callback<FeaturedDomainResponse> featuredDomainResponseCallback);

	/**
	 * Both flags are primitives, so discover and watched are always sent as true or false.
	 */
	@GET("/domain/collection") void getMyCollection(@Query("discover") boolean discover,
	                                                 @Query("watched") boolean watched,
	                                                 Callback<MyCollectionDomainResponse> myCollectionCallback);

	/**
	 * encode = false leaves type unescaped, so a value holding slashes, such as a/b, yields
	 * /domain/collection/a/b with more than one path segment.
	 */
	@GET("/domain/collection/{type}")
	void getMyCollectionMore(@Path(encode = false, value = "type") String type,
	                                                 Callback<MyCollectionDomainResponse> myCollectionCallback);
}
