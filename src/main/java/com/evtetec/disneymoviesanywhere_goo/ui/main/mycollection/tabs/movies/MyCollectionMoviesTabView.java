/*
 * Operations the movies tab controller drives on its view: showing, hiding and enabling the two
 * tabs, sort controls, loading and reload state, and offline, empty-locker and empty-list displays
 * built from billboards.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import com.evtetec.common.ui.IsMultiControllerView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Billboard;

public interface MyCollectionMoviesTabView extends IsMultiControllerView {

    void showTabs();
    void hideTabs();
    void switchToMyMoviesTab();
    void switchToOnThisDeviceTab();
    void setSort(String criterion, boolean asc);
    void enableSorting(boolean enable);
    void onGridScroll(int scrollPosition);
    void setLoading(boolean isLoading);
    void enableReload(boolean enable);
    void renderOffline(Billboard offline);
    void renderEmptyLocker(Billboard emptyLocker, boolean hasLinkedAccount);
    void showOffline();
    void enableTabs(boolean enable);
    void showEmptyMyMovies();
    void showEmptyOnThisDevice();
    void hideEmpty();
}
