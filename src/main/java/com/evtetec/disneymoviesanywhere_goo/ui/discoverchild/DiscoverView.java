/*
 * Declares what the discover controller asks of its screen: a whole-page render by login state, a
 * render for one deep-linked item, and calls for refresh, favorite state, loading and header
 * setup.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.discoverchild;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DiscoverHeader;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;

public interface DiscoverView extends IsView {

    void render(boolean isLoggedIn);

    void render(FeedItemSummary deepLinkExtra);

    void refresh();

    void setDialogFavorite(boolean favorite);

    void setLoading();

    void setupHeader(DMAEnvironment environment, DiscoverHeader header, boolean isLoggedIn);

}
