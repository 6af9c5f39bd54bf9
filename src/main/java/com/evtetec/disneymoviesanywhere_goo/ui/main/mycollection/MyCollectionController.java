/*
 * Coordinates the My Collection screen and its two tab sub-controllers, movies and favorites,
 * installing one at a time through the inherited switchController and recording which one is
 * active in mSelectedTab. Resume, login, logout, account-link and connectivity events all end in
 * refresh. refresh reads connectivity from the session, enables or greys out the tabs on the view,
 * falls back to the movies tab when offline or when no tab is installed, then refreshes the
 * current tab. A deep link is only stored by onDeepLink and is acted on at the next onResume.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection;

import android.os.Bundle;

import com.evtetec.common.ui.IsController;
import com.evtetec.common.ui.IsMultiControllerView;
import com.evtetec.common.ui.IsRefreshable;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoritesTabController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMoviesTabController;
import com.squareup.otto.Bus;

import java.util.Collection;

import javax.inject.Inject;

/**
 * Controller for My Collection View. Sub-controllers are used for each tab.
 */
public class MyCollectionController extends DMAMultiControllerController {

    /**
     * Bundle key that onDeepLink reads to find which page of My Collection to open.
     */
    public static final String MY_COLLECTION_TAB = "mycollectiontab";
    public static final int MOVIE_TAB = 0;
    public static final int FAVORITE_TAB = 1;
    /**
     * Holds MOVIE_TAB or FAVORITE_TAB; only switchController writes it, and it starts at 0, which
     * equals MOVIE_TAB.
     */
    public int mSelectedTab;

    @Inject
    MyCollectionView mView;

    @Inject
    MyCollectionMoviesTabController mMoviesController;

    @Inject
    MyCollectionFavoritesTabController mFavoritesController;

    @Inject
    DMASession mSession;

    /**
     * Stays null until onDeepLink runs; onResume compares it against the favorites page name.
     */
    private String mDeepLinkPage = null;

    /**
     * Interface for MyCollectionMoviesTabController.SystemFunctionality and MyCollectionFavoritesTabController.SystemFunctionality.
     */
    public interface SystemFunctionality extends MyCollectionMoviesTabController.SystemFunctionality, MyCollectionFavoritesTabController.SystemFunctionality
    {
        //Combined in order to attach a single system functionality object for both tabs.
    }

    /**
     * The injected fields below are filled only after this constructor returns.
     */
    @Inject
    public MyCollectionController(Bus bus, DMAAnalytics analytics,
            DMAEnvironment environment, DMACache cache)
    {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsMultiControllerView onCreateMultiControllerView() 
    {
        // Returns the injected view, so this only yields a usable view once member injection has
        // finished.
        return mView;
    }

    /**
     * One object satisfies both tab interfaces, so each tab receives the same instance.
     */
    public void attachSystemFunctionality(final SystemFunctionality systemFunctionality)
    {
        mMoviesController.attachSystemFunctionality(systemFunctionality);
        mFavoritesController.attachSystemFunctionality(systemFunctionality);
    }

    /**
     * Reloads only the tab that is currently installed; when neither tab controller is current,
     * this does nothing.
     */
    public void reload()
    {
        IsController controller = getCurrentController();
        if (controller == mMoviesController)
        {
            mMoviesController.reload();
        }
        else if (controller == mFavoritesController)
        {
            mFavoritesController.reload();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        //Deep-link to the favorites tab if item in favorites list was selected
        if ("my-collection-favorites".equals(mDeepLinkPage))
        {
            mView.switchToFavoritesTab();
            switchController(mFavoritesController);
        }
        refresh();
    }

    @Override
    public void onDeepLink(Bundle deepLinkData)
    {
        //Capture the specific deep-linking information for this page, in case child tab has been selected vs top-level tab.
        mDeepLinkPage = deepLinkData.getString(MY_COLLECTION_TAB);
    }

    @Override
    protected void onConnectivityChanged(boolean available)
    {
        super.onConnectivityChanged(available);

        // Both tabs are cleared, not just the current one, and refresh then re-checks connectivity
        // and picks the tab to show.
        mFavoritesController.clear();
        mMoviesController.clear();
        refresh();
    }

    @Override
    protected void switchController(IsController controller)
    {
        // Any controller other than the movies one, including null, records FAVORITE_TAB.
        if (controller == mMoviesController)
        {
            mSelectedTab = MOVIE_TAB;
        }
        else
        {
            mSelectedTab = FAVORITE_TAB;
        }

        super.switchController(controller);
    }

    @Override
    protected void onDisneyIDLoggedIn()
    {
        super.onDisneyIDLoggedIn();
        refresh();
    }

    @Override
    protected void onDisneyIDLoggedOut()
    {
        super.onDisneyIDLoggedOut();

        // Only installed tabs are cleared, and refresh afterwards re-applies the tab state for the
        // logged-out session.
        if (mFavoritesController.isInstalled())
        {
            mFavoritesController.clear();
        }

        if (mMoviesController.isInstalled())
        {
            mMoviesController.clear();
        }
        refresh();
    }

    @Override
    protected void onAccountLinkChanged(Collection<String> accounts, AccountLinkMessage accountLinkMessage)
    {
        super.onAccountLinkChanged(accounts, accountLinkMessage);
        refresh();
    }

    public void refreshMovies() {
        // Passing null first records FAVORITE_TAB and hands null to the base class; showMovies
        // then installs the movies controller and sets MOVIE_TAB.
        switchController(null);
        showMovies();
    }

    public void showFavorites()
    {
        // The view indicator is switched first, then the controller is installed, then refresh
        // checks connectivity and refreshes that tab.
        mView.switchToFavoritesTab();
        switchController(mFavoritesController);
        refresh();
    }

    
    public void showMovies() {
        mView.switchToMoviesTab();
        switchController(mMoviesController);
        refresh();
    }

    /**
     * @return The currently active tab.
     */
    public int getSelectedTab()
    {
        return mSelectedTab;
    }

    public void refresh()
    {
        // Does nothing until this controller is installed.
        if (isInstalled())
        {
            boolean connected = mSession.hasConnectivity();
            mView.enableTabs(connected);

            // The cast assumes every tab controller implements IsRefreshable; if no tab is
            // installed, the null result stays null.
            IsRefreshable refreshable = (IsRefreshable)getCurrentController();

            // For example, when offline with favorites showing, the tabs are disabled, the view
            // and controller switch to movies, and the movies tab is refreshed.
            if (!connected || refreshable == null)
            {
                //If not connected to the network, or no controller has been installed yet (such as first time login), switch to movies first.
                mView.switchToMoviesTab();
                switchController(mMoviesController);
                refreshable = (IsRefreshable)getCurrentController();
            }

            // Still null only if switching to movies did not install a current controller, in
            // which case nothing is refreshed.
            if (refreshable != null)
            {
                refreshable.refresh();
            }
        }
    }
    public void onMoviesTabClicked()
    {
        showMovies();
    }

    public void onFavoritesTabClicked()
    {
        showFavorites();
    }
}
