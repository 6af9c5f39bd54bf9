/*
 * Drives the On This Device movies tab: it lists the movies stored on the device, marks favorites,
 * sorts them and reports sorting, reload, empty and offline state to a parent tab controller.
 * fetchMovies first renders whatever offline and favorite lists the cache holds. It then asks
 * GooglePlayFunctionality for the current offline list and, when online, the platform for the
 * user's favorites. Each pass is tagged with a random UUID, so only the newest pass may update the
 * cache or the listener. setParentController and attachSystemFunctionality must be called before
 * the callbacks that dereference those references.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.request.SimpleOnResultListener;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.play.OfflineMovies;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView;
import com.squareup.otto.Bus;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import retrofit.Callback;

public class MyCollectionOnThisDeviceController extends MyCollectionMoviesController {

    private static final String ON_THIS_DEVICE = "On This Device";

    /**
     * Filled by field injection after the constructor returns, so these are null inside the
     * constructor.
     */
    @Inject DMAEnvironment mEnvironment;
    @Inject DMASession mSession;
    @Inject DMAConsumerPlatform mConsumerPlatform;
    @Inject GooglePlayFunctionality mGooglePlay;
    @Inject MyCollectionMoviesView mView;

    /**
     * Held as the narrower SystemFunctionality so that playOffline and unpinMovie, which this
     * subinterface adds, can be called.
     */
    private SystemFunctionality mSystemFunctionality;

    // Identifies the most recent fetch so that stale responses are ignored
    private UUID mLatestRequest;

    MyCollectionMoviesTabController mParent;

    @Inject
    public MyCollectionOnThisDeviceController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        super.attachSystemFunctionality(systemFunctionality);
        mSystemFunctionality = systemFunctionality;
    }

    public void setParentController(MyCollectionMoviesTabController parent) {
        mParent = parent;
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Reload is enabled only when the session reports connectivity and no load is in progress;
        // offline it stays disabled whatever isLoading is.
        mParent.enableReload(!mSession.hasConnectivity() ? false : !isLoading);
    }

    @Override
    public void enableSorting(boolean shouldEnable) {
        mParent.enableSorting(shouldEnable);
    }

    @Override
    public boolean isSortingEnabled() {
        return mParent.isSortEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so pin changes trigger refresh only between
        // the two calls and each registration is paired with one removal.
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void onMovieSelected(Movie movie) {
        // Online, a tap opens the details screen with the current sort and section; offline, it
        // goes straight to offline playback.
        if (mSession.hasConnectivity()) {
            mSystemFunctionality.showMovieDetails(movie, getSortByString(), getSection());
        } else {
            mSystemFunctionality.playOffline(movie);
        }
    }

    @Override
    public void clear() {
        // Dropping both cached lists keeps the cache-first pass in fetchMovies from showing old
        // data after a clear, since that pass only runs when both lists are present.
        getCache().removeOnThisDevice();
        getCache().removeFavorites();
        enableSorting(false);
        super.clear();
    }

    @Override
    public void reload() {
        clear();

        // The list is reloaded only after the background refresh succeeds; on failure the error is
        // shown and the cleared screen is left as it is.
        mGooglePlay.forceBackgroundRefresh(new SimpleOnResultListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError(Throwable error) {
                getView().showError(error);
            }
        });
    }

    private void renderLatest(OfflineMovies offlineMovies, OnResultListener<List<Movie>> listener) {
        // Sorting is offered only for two or more movies: a list of 2 gives true, while a list of
        // 1 or an empty list gives false.
        boolean enabled = offlineMovies.size() > 1;
        mParent.didSortingStartEnabled(enabled);
        mParent.enableSorting(enabled);
        listener.onSuccess(offlineMovies);
    }

    @Override
    public void onGridScroll(int firstVisibleRow) {
        mParent.onGridScroll(firstVisibleRow);
    }

    @Override
    public void fetchMovies(final OnResultListener<List<Movie>> listener) {
        // A new UUID replaces mLatestRequest on every call, so callbacks from an earlier call
        // compare against a different value and drop their results.
        final UUID thisRequest = UUID.randomUUID();
        mLatestRequest = thisRequest;

        FavoriteMovies favoriteMovies = getCache().readFavorites();
        OfflineMovies offlineMovies = getCache().readOnThisDevice();

        // When both lists are cached they are rendered at once, so the listener can get one
        // success here and another when the fetch below finishes.
        if ((favoriteMovies != null) && (offlineMovies != null)) {
            favoriteMovies.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());
            offlineMovies.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(), mGooglePlay.getCurrentPinStatus(), favoriteMovies.getFavoriteGuids());

            MovieList.sort(offlineMovies, getSortCriterion(), getSortAscending());
            renderLatest(offlineMovies, listener);
        }

        if (mEnvironment.isDownloadsEnabled()) {
            mGooglePlay.fetchOfflineMovies(new OnResultListener<OfflineMovies>() {
                @Override
                public void onSuccess(final OfflineMovies result) {
                    if (isInstalled() && thisRequest.equals(mLatestRequest)) {
                        getCache().writeOnThisDevice(result);

                        // With movies present and a connection, favorites are fetched before
                        // rendering; offline, the fresh list is sorted and rendered without
                        // favorite data.
                        if (!result.isEmpty()) {
                            if (mSession.hasConnectivity()) {
                                getFavorites(thisRequest, result, listener);
                            } else {
                                MovieList.sort(result, getSortCriterion(), getSortAscending());
                                renderLatest(result, listener);
                            }
                        } else {
                            // An empty list still goes through renderLatest, which disables
                            // sorting and hands the empty list to the listener.
                            mParent.showEmptyOnThisDevice();
                            renderLatest(result, listener);
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (isInstalled() && thisRequest.equals(mLatestRequest)) {
                        getView().showError(error);
                        listener.onError(error);
                    }
                }
            });
        } else {
            // With downloads disabled the listener is never called here; only the parent's offline
            // state is shown.
            mParent.showOffline();
        }
    }

    @Override
    public void onUnpinMovieClick(Movie movie) {
        mSystemFunctionality.unpinMovie(movie, getSortByString(), getSection());
    }

    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener = new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean success) {
            onMoviePinStatusChanged(success);
        }
    };

    /**
     * The success flag is ignored, so every pin status change triggers a refresh.
     */
    private void onMoviePinStatusChanged(boolean success) {
        refresh();
    }

    private void getFavorites(final UUID thisRequest, final OfflineMovies movies, final OnResultListener<List<Movie>> listener) {
        // The favorites request goes through the base controller's authenticated-user path, with
        // command supplying the platform call to make.
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                platform.getFavorites(callback);
            }

            @Override
            public void onSuccess(FavoriteMovies result) {
                if (isInstalled() && thisRequest.equals(mLatestRequest)) {
                    getCache().writeFavorites(result);
                    result.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());
                    movies.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(), mGooglePlay.getCurrentPinStatus(), result.getFavoriteGuids());
                    MovieList.sort(movies, getSortCriterion(), getSortAscending());

                    renderLatest(movies, listener);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isInstalled() && thisRequest.equals(mLatestRequest)) {
                    getView().showError(error);
                    // If favorites cannot be loaded, the error is shown but the offline list is
                    // still prepared, with an empty set of favorite GUIDs, then sorted and
                    // rendered.
                    movies.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(), mGooglePlay.getCurrentPinStatus(), new HashSet<String>());
                    MovieList.sort(movies, getSortCriterion(), getSortAscending());
                    renderLatest(movies, listener);
                }
            }
        });
    }

    @Override
    protected String getSection() {
        // The section label passed along with movie details and unpin requests.
        return MyCollectionOnThisDeviceController.ON_THIS_DEVICE;
    }

    @Override
    protected MyCollectionMoviesView getView() {
        return mView;
    }

    /**
     * Host-side actions this controller needs beyond the base interface: offline playback and
     * unpinning, each unpin carrying the sort and section it came from.
     */
    public static interface SystemFunctionality extends MyCollectionMoviesController.SystemFunctionality {
        void playOffline(Movie movie);
        void unpinMovie(Movie movie, String sortBy, String section);
    }

}
