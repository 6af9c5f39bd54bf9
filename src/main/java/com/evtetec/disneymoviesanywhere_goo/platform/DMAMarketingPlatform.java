/*
 * Declares Retrofit GET endpoints for marketing content. Each method returns nothing and hands the
 * parsed response, or the error, to the Callback it is given, so every call is asynchronous. Paths
 * are relative, so the RestAdapter that creates the implementation supplies the base URL.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.disneymoviesanywhere_goo.platform.model.BadgeList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Categories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DiscoverHeader;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Featured;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MarketingMessages;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Rewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SettingsContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TvFeatured;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface DMAMarketingPlatform {

    @GET("/marketing/content/categories/android")
    void getCategories(Callback<Categories> callback);

    /**
     * Same path and response type as getCategories, with the argument appended as the filterBy
     * query parameter.
     */
    @GET("/marketing/content/categories/android")
    void getCategory(@Query("filterBy") String filterBy, Callback<Categories> callback);

    /**
     * Unlike most endpoints here, this path has no platform segment.
     */
    @GET("/marketing/content/discover/badges")
    void getBadges(Callback<BadgeList> callback);

    /**
     * The argument is sent as the imageFilter query parameter, not filterBy.
     */
    @GET("/marketing/content/discover/android")
    void getDiscoverHeaderContent(@Query("imageFilter") String filterByImage, Callback<DiscoverHeader> callback);

    /**
     * Still callable; the annotation only makes the compiler warn callers, as it also does for
     * getTvFeatured below.
     */
    @Deprecated
    @GET("/marketing/content/featured/android")
    void getFeatured(Callback<Featured> cb);

    @GET("/marketing/content/messages/android")
    void getMarketingMessages(Callback<MarketingMessages> callback);

    @Deprecated
    @GET("/marketing/content/tvBox/welcome")
    void getTvFeatured(Callback<TvFeatured> cb);

    @GET("/marketing/content/rewards/android")
    void getRewards(Callback<Rewards> cb);

    @GET("/marketing/content/settings/android")
    void getSettingsContent(Callback<SettingsContent> cb);

    @GET("/marketing/content/enroll/android")
    void getOnboardingContent(Callback<OnboardingContent> callback);

    @GET("/marketing/content/my-collection/android")
    void getMyCollectionContent(Callback<MyCollectionContent> callback);
}
