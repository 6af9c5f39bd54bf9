/*
 * Defines what a movie detail screen must offer its controller. That covers loading and purchase
 * spinners, rendering a movie, refreshing bookmark, sign-in, collection, bonus, buy and pin state,
 * banner and shared image URLs, and a purchase sync error.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import com.evtetec.common.ui.IsView;

public interface MovieDetailView extends IsView {
    String getSharedImageUrl();

    void setLoading(boolean isLoading);

    void setMoviePoints(String districtName, String eventName);

    void setPurchaseLoading(boolean isLoading);

    void refreshBookmarkTime();

    void refreshSignedIn();

    void refreshInCollection();

    void refreshBonusItems();

    void refreshBuyState();

    void setTitle(String title);

    void render(MovieDetailController.RenderedMovie movie);

    void refreshPinStatus();

    void refreshBonusDialog(boolean hasBonus);

    void setBannerUrl(String url);

    void showPurchaseSyncError();

    void setSharedImageUrl(String url);
}
