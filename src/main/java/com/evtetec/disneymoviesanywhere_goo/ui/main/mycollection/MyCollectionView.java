package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection;

import com.evtetec.common.ui.IsMultiControllerView;

/**
 * View for My Collection. Simply displays two tabs: movies (synced collection) and favorites.
 */
public interface MyCollectionView extends IsMultiControllerView
{
    /**
     * Called to bring up the movie (synced) collection of movies
     */
    void switchToMoviesTab();

    /**
     * Called to bring up the favorites list of movies
     */
    void switchToFavoritesTab();

    /**
     * Called to enable tabs. Default implementation greys out tabs and deactivates them when disconnected
     */
    void enableTabs(boolean enabled);
}
