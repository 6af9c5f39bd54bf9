/*
 * The screen operations the Discover controller drives: loading state, rendering by login,
 * one-item rendering, favourite-dialog state and refresh.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.discover;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;

public interface DiscoverView extends IsView {

    void setLoading();

    void render(boolean loggedIn);

    void render(FeedItemSummary feedItemSummary);

    void setDialogFavorite(boolean isFavorite);

    void refresh();
}
