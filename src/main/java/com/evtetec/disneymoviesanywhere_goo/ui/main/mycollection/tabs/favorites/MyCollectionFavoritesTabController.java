/*
 * Drives the favorites tab of My Collection. The tab hosts two child controllers, one for favorite
 * movies and one for favorite videos, and shows one of them at a time in its view's container. The
 * inherited multi-controller base swaps the active child through switchController and
 * getCurrentController. This class adds a login gate, defaults to the movies child sorted by
 * release date in descending order, and passes sort choices and scroll offsets between the view
 * and the movies child. attachSystemFunctionality must be called before the controller resumes,
 * because onResume and onPause call into that object without a null check.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import android.view.ViewGroup;

import com.evtetec.common.ui.IsMultiControllerView;
import com.evtetec.common.ui.IsRefreshable;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosController;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class MyCollectionFavoritesTabController extends DMAMultiControllerController implements IsRefreshable {

    @Inject
    MyCollectionFavoriteMoviesController mMovies;
    @Inject
    MyCollectionFavoriteVideosController mVideos;
    @Inject
    MyCollectionFavoritesTabView mView;
    @Inject
    DMASession mSession;

    /**
     * Callback object shared with both children; it is set only by attachSystemFunctionality.
     */
    private MyCollectionFavoritesTabController.SystemFunctionality mSystemFunctionality;

    @Inject
    public MyCollectionFavoritesTabController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsMultiControllerView onCreateMultiControllerView() {
        return mView;
    }

    @Override
    public boolean install(DMAActivity parent, int containerId, boolean animationIn) {
        mMovies.setParentController(this);
        mVideos.setParentController(this);
        // Sets the default order, release date descending, before the base install, so the movies
        // child starts with that order.
        mMovies.sort("release_date", false);
        boolean retVal = super.install(parent, containerId, animationIn);
        // The sort bar starts hidden once installation is done.
        mView.enableSorting(false);
        return retVal;
    }

    @Override
    public boolean install(DMAActivity parent, ViewGroup parentContainer, boolean animationIn) {
        mMovies.setParentController(this);
        mVideos.setParentController(this);
        // Same steps as the container-id overload, for a ViewGroup parent.
        mMovies.sort("release_date", false);
        boolean retVal = super.install(parent, parentContainer, animationIn);
        mView.enableSorting(false);
        return retVal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires attachSystemFunctionality to have run first.
        mSystemFunctionality.notifyEnterFavoritesView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSystemFunctionality.notifyExitFavoritesView();
    }

    @Override
    public void refresh() {
        mView.hideEmpty();
        // A logged-out user sees the not-logged-in notice and no child is refreshed. A logged-in
        // user gets the active child refreshed, or the movies child if none is active yet.
        final boolean loggedIn = mSession.isConfirmedLoggedIn();
        mView.setAccountStatus(loggedIn);
        if (loggedIn) {
            refreshController();
        }
    }

    @Override
    public void reload() {
        // The current child must implement IsRefreshable or the cast throws; if no child is
        // installed yet, nothing is reloaded.
        IsRefreshable refreshable = (IsRefreshable)getCurrentController();
        if (refreshable != null) {
            refreshable.reload();
        }
    }

    private void refreshController() {
        IsRefreshable refreshable = (IsRefreshable)getCurrentController();
        // No child is installed yet, so this selects the movies tab, copies its current sort into
        // the view, installs it, and then refreshes whichever child became current.
        if (refreshable == null) {
            mView.switchToMoviesTab();
            mView.setSort(mMovies.getSortCriterion(), mMovies.getSortAscending());
            switchController(mMovies);
            refreshable = (IsRefreshable)getCurrentController();
        }
        if (refreshable != null) {
            refreshable.refresh();
        }
    }

    public void clear() {
        // Only the movies child is cleared, and only when it is installed; the videos child keeps
        // its content.
        if (mMovies.isInstalled()) {
            mMovies.clear();
        }
        enableSorting(false);
    }

    public void setSort(String criterion, boolean ascending) {
        // Sorting applies only to movies; while videos is the active child the call does nothing.
        if (mMovies == getCurrentController()) {
            // A null criterion keeps the current one and changes only the direction; for example,
            // setSort(null, true) while sorted by release_date gives release_date ascending.
            if (criterion == null) {
                criterion = mMovies.getSortCriterion();
            }
            mMovies.sort(criterion, ascending);
            mView.setSort(criterion, ascending);
            // The view indicators are updated before the reload so they match the new order.
            mMovies.refreshAndScrollToTop();
        }
    }

    public void enableSorting(boolean enableSorting) {
        mView.enableSorting(enableSorting);
    }

    public void onGridScroll(int mNextOffset) {
        mView.onGridScroll(mNextOffset);
    }

    /**
     * One object serves this controller and both children, which is why its interface extends both
     * children's callback interfaces.
     */
    public void attachSystemFunctionality(MyCollectionFavoritesTabController.SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
        mMovies.attachSystemFunctionality(systemFunctionality);
        mVideos.attachSystemFunctionality(systemFunctionality);
    }

    public void showEmptyFavorites() {
        mView.showEmptyFavorites();
    }

    public void hideEmptyFavorites() {
        mView.hideEmpty();
    }

    public void switchToMovies() {
        // Hides the sort bar, marks the movies tab, syncs the sort indicators with the movies
        // child, installs it, and then runs refresh, which checks login again.
        enableSorting(false);
        mView.switchToMoviesTab();
        mView.setSort(mMovies.getSortCriterion(), mMovies.getSortAscending());
        switchController(mMovies);
        refresh();
    }

    public void switchToVideos() {
        // Unlike switchToMovies, this leaves the sort indicators alone, since setSort ignores the
        // videos child.
        enableSorting(false);
        mView.switchToVideosTab();
        switchController(mVideos);
        refresh();
    }

    /*
        System Functionality
     */

    public interface SystemFunctionality extends
            MyCollectionFavoriteMoviesController.SystemFunctionality,
            MyCollectionVideosController.SystemFunctionality {
        /**
         * Called from onResume; notifyExitFavoritesView is its counterpart, called from onPause.
         */
        void notifyEnterFavoritesView();

        void notifyExitFavoritesView();
    }
}
