/*
 * Screen operations the favorites tab controller calls: the logged-out notice, the empty-favorites
 * panel, tab highlighting, sort controls and scroll offsets, plus the child container from
 * IsMultiControllerView.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import com.evtetec.common.ui.IsMultiControllerView;

public interface MyCollectionFavoritesTabView extends IsMultiControllerView {
    public void setAccountStatus(boolean loggedIn);

    public void hideEmpty();

    public void showEmptyFavorites();

    public void onGridScroll(int mNextOffset);

    public void enableSorting(boolean enableSorting);

    public void setSort(String criterion, boolean ascending);

    public void switchToMoviesTab();

    public void switchToVideosTab();
}
