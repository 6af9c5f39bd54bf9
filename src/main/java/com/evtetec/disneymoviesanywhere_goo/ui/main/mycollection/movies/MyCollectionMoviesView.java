/*
 * Adds clearing and a scroll-to-top refresh to a refreshable view for the movies controller.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies;

import com.evtetec.common.ui.IsRefreshable;
import com.evtetec.common.ui.IsView;

public interface MyCollectionMoviesView extends IsView, IsRefreshable {
    void clear();

    void refreshAndScrollToTop();
}
