/*
 * Drives the owned-movies ("My Movies") tab: it loads the user's owned movies and favourites,
 * sorts them and hands the result to a listener. fetchMovies first renders whatever the cache
 * holds, sorted on a background thread. It then may ask the consumer platform for owned movies
 * and, when some exist, for favourites. A UUID stamped on each fetch makes stale callbacks drop
 * out. Sorting, reload and scroll state go to the parent tab controller, and pin changes from
 * Google Play trigger a refresh while the controller is resumed.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import android.os.Handler;
import android.os.Looper;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.request.SimpleOnResultListener;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OwnedMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView;
import com.squareup.otto.Bus;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import retrofit.Callback;

public class MyCollectionMyMoviesController extends MyCollectionMoviesController {

    /**
     * Adds pin and unpin actions to the base functionality; it must be attached before a pin click
     * arrives, since the click handlers call it without a null check.
     */
    public interface SystemFunctionality extends MyCollectionMoviesController.SystemFunctionality {

        public abstract void pinMovie(Movie movie, String sortBy, String section);

        public abstract void unpinMovie(Movie movie, String sortBy, String section);
    }

    /**
     * Returned as the section and passed with every pin or unpin request.
     */
    private static final String MY_MOVIES = "My Movies";

    @Inject MyCollectionMoviesView mView;
    @Inject GooglePlayFunctionality mGooglePlay;
    @Inject DMAConsumerPlatform mConsumerPlatform;
    /**
     * Must be set through setParentController before sorting, scrolling, loading or fetch
     * callbacks run, because those all dereference it.
     */
    MyCollectionMoviesTabController mParent;
    private SystemFunctionality mSystemFunctionality;

    /**
     * Sorted list from the last cache-based fetch; together with the two fields below it records
     * which sort produced it, and null in any of them means no remembered sort.
     */
    private List<Movie> mSortedOwnedMovies = null;

    private String mLastSortBy = null;
    private Boolean mLastAscending = null;
    /**
     * Tag of the newest fetch; older fetches compare against it and stop.
     */
    private UUID mLatestRequest = null;

    @Inject
    public MyCollectionMyMoviesController(Bus bus, DMAAnalytics analytics,
                                          DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    public void attachSystemFunctionality(SystemFunctionality functionality) {
        // Stored both in the base class and here, so the subtype's pin methods are reachable
        // without a cast.
        super.attachSystemFunctionality(functionality);
        mSystemFunctionality = functionality;
    }

    public void setParentController(MyCollectionMoviesTabController parent) {
        mParent = parent;
    }

    @Override
    protected String getSection() {
        return MY_MOVIES;
    }

    /**
     * Kept in a field so the same instance is registered in onResume and removed in onPause.
     */
    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener = new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean success) {
            onMoviePinStatusChanged(success);
        }
    };

    @Override
    protected MyCollectionMoviesView getView() {
        return mView;
    }

    /**
     * The success flag is not consulted. Clearing the sort key and direction makes the next
     * fetch's check treat the memo as empty, so resortCache stays false and the platform is
     * queried again.
     */
    private void onMoviePinStatusChanged(boolean success) {
        // invalidate the cached movie list
        mLastSortBy = null;
        mLastAscending = null;
        refresh();
    }

    @Override
    public void onPinMovieClick(Movie movie) {
        mSystemFunctionality.pinMovie(movie, getSortByString(), getSection());
    }

    @Override
    public void onUnpinMovieClick(Movie movie) {
        mSystemFunctionality.unpinMovie(movie, getSortByString(), getSection());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is active only between resume and pause, so pin changes while paused cause
        // no refresh.
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void clear() {
        // invalidate the cached movie list
        mLastSortBy = null;
        mLastAscending = null;
        mSortedOwnedMovies = null;
        // Cached owned movies and favourites are removed too, so the next fetch finds no cache and
        // goes straight to the platform.
        getCache().removeMyMoviesOwned();
        getCache().removeFavorites();
        // Goes through the parent, so the parent must already be set when clear runs.
        enableSorting(false);
        super.clear();
    }

    @Override
    public void onGridScroll(int position) {
        mParent.onGridScroll(position);
    }

    @Override
    public void enableSorting(boolean enabled) {
        mParent.enableSorting(enabled);
    }

    @Override
    public boolean isSortingEnabled() {
        return mParent.isSortEnabled();
    }

    private void renderOwnedMovies(final List<Movie> listOwnedMovies,
                                   final OnResultListener<List<Movie>> listener) {

        if (listOwnedMovies != null) {
            // Sorting is offered only for two or more movies, e.g. 1 movie gives false and 2 give
            // true; a null list renders nothing and leaves the listener uncalled.
            boolean sortingEnabled = (listOwnedMovies.size() > 1);
            mParent.didSortingStartEnabled(sortingEnabled);
            mParent.enableSorting(sortingEnabled);
            listener.onSuccess(listOwnedMovies);
        }
    }

    @Override
    public void reload() {
        // Clearing first empties the cache, so the refresh after the Google Play background
        // refresh reloads from the platform.
        clear();
        mGooglePlay.forceBackgroundRefresh(new SimpleOnResultListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError(Throwable throwable) {
                getView().showError(throwable);
            }
        });
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Reload is disabled for as long as loading is in progress.
        mParent.enableReload(!isLoading);
    }

    @Override
    public void fetchMovies(final OnResultListener<List<Movie>> listener) {
        // When the controller isn't installed, the listener is never called.
        if (!isInstalled()) {
            return;
        }
        // Each call overwrites the latest tag. If fetch A is followed by fetch B, A's later checks
        // see B's tag and return without rendering.
        final UUID thisRequest = UUID.randomUUID();
        mLatestRequest = thisRequest;

        runInBackground(new Runnable() {
            @Override
            public void run() {
                final FavoriteMovies favoriteMovies = getCache().readFavorites();
                final OwnedMovies listOwnedMovies = getCache().readMyMoviesOwned();

                // The cached path runs only when both owned movies and favourites are cached;
                // otherwise it goes straight to the platform request.
                if (listOwnedMovies != null && favoriteMovies != null) {
                    final boolean ascending = getSortAscending();
                    final String sortBy = getSortByString();

                    // Favourites are prepared first, and their guids are then passed, with the
                    // current pin status, into the owned-movies prepare.
                    favoriteMovies.prepare(getEnvironment().isTablet(),
                            getEnvironment().getScreenDensity(),
                            getEnvironment().getScreenDensityOrderMap());
                    listOwnedMovies.prepare(getEnvironment().isTablet(),
                            getEnvironment().getScreenDensity(),
                            getEnvironment().getScreenDensityOrderMap(),
                            mGooglePlay.getCurrentPinStatus(),
                            favoriteMovies.getFavoriteGuids());

                    //enables/disables sorting
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            boolean sortingEnabled = (listOwnedMovies.size() > 1);
                            mParent.didSortingStartEnabled(sortingEnabled);
                            mParent.enableSorting(sortingEnabled);
                        }
                    });

                    // Ends true only when a previous sort is remembered and its direction or key
                    // differs from the current one; first loads and unchanged sorts leave it
                    // false.
                    boolean resortCache = false;
                    if (mLastSortBy == null || mLastAscending == null || mSortedOwnedMovies == null) {
                        //if we don't have a cached value, we always need to sort it, punt out to the outbound call
                        resortCache = false;
                    } else if ((mLastAscending != null && !mLastAscending.equals(ascending)) ||
                            (mLastSortBy != null && !mLastSortBy.equals(sortBy))) {
                        //else if sort changed, we need to sort, don'tleave the thread
                        resortCache = true;
                    }

                    MovieList.sort(listOwnedMovies, getSortCriterion(), getSortAscending());
                    // The sort memo is updated even when the staleness check below then ends this
                    // run.
                    mSortedOwnedMovies = listOwnedMovies;
                    mLastSortBy = sortBy;
                    mLastAscending = ascending;

                    if (!isInstalled() || !thisRequest.equals(mLatestRequest)) {
                        //we disconnected from the activity or created a new request, bail out
                        return;
                    }

                    //render the sorted list on the foreground
                    runInForeground(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field when the runnable runs, not the local list it was
                            // sorted from.
                            renderOwnedMovies(mSortedOwnedMovies, listener);
                        }
                    });

                    //Got a hit in the cache, don't request it again
                    if (resortCache) {
                        return;
                    }
                }

                // Reached on a cache miss, on a first load, or when the sort matches the
                // remembered one.
                sendAuthenticatedUserCommand(mConsumerPlatform,
                        new PlatformCommand<DMAConsumerPlatform, OwnedMovies>() {
                            @Override
                            public void command(DMAConsumerPlatform platform, Callback<OwnedMovies> ownedMoviesCallback) {
                                // The fixed string argument is passed to the platform as is.
                                platform.getOwnedMovies("movie-thumb", ownedMoviesCallback);
                            }

                            @Override
                            public void onSuccess(final OwnedMovies ownedMovies) {

                                if (!isInstalled() || !thisRequest.equals(mLatestRequest)) {
                                    return;
                                }

                                if (ownedMovies == null) {
                                    // A null response is reported through the listener, and the
                                    // cache is left untouched.
                                    listener.onError(new Error(getActivity().getString(R.string.error_server)));
                                    return;
                                } else {
                                    // Written before the empty check, so an empty result is cached
                                    // as well.
                                    getCache().writeMyMoviesOwned(ownedMovies);
                                }

                                // An empty collection skips the favourites request, turns sorting
                                // off and still reports success with the empty list.
                                if (ownedMovies.isEmpty()) {
                                    mSortedOwnedMovies = ownedMovies;
                                    mParent.showEmptyMyMovies();
                                    mParent.didSortingStartEnabled(false);
                                    mParent.enableSorting(false);
                                    listener.onSuccess(ownedMovies);
                                    return;
                                }

                                //grab the user's favorites as well
                                sendAuthenticatedUserCommand(mConsumerPlatform,
                                        new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                                            @Override
                                            public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> favoriteMoviesCallback) {
                                                platform.getFavorites(favoriteMoviesCallback);
                                            }

                                            @Override
                                            public void onSuccess(FavoriteMovies result) {
                                                if (!isInstalled() || !thisRequest.equals(mLatestRequest)) {
                                                    return;
                                                }
                                                // Favourites, when present, are cached, then owned
                                                // movies are prepared with their guids, so favourite
                                                // flags are set before sorting and rendering.
                                                if (result != null) {
                                                    // Only a non-null favourites result is cached and
                                                    // prepared; with a null result, null guids are
                                                    // passed to the owned-movies prepare below.
                                                    getCache().writeFavorites(result);
                                                    result.prepare(getEnvironment().isTablet(),
                                                            getEnvironment().getScreenDensity(),
                                                            getEnvironment().getScreenDensityOrderMap());
                                                }

                                                ownedMovies.prepare(getEnvironment().isTablet(),
                                                        getEnvironment().getScreenDensity(),
                                                        getEnvironment().getScreenDensityOrderMap(),
                                                        mGooglePlay.getCurrentPinStatus(),
                                                        result != null ? result.getFavoriteGuids() : null);
                                                // Sorted on the callback thread just before
                                                // rendering, with the criterion and direction
                                                // current at that moment.
                                                MovieList.sort(ownedMovies, getSortCriterion(), getSortAscending());
                                                renderOwnedMovies(ownedMovies, listener);
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                if (!isInstalled() || !thisRequest.equals(mLatestRequest)) {
                                                    return;
                                                }
                                                // The error is shown only when a view and a
                                                // throwable exist, and loading then goes on without
                                                // favourites.
                                                if (getView() != null && throwable != null) {
                                                    getView().showError(throwable);
                                                }
                                                //continue without favorites
                                                ownedMovies.prepare(getEnvironment().isTablet(),
                                                        getEnvironment().getScreenDensity(),
                                                        getEnvironment().getScreenDensityOrderMap(),
                                                        mGooglePlay.getCurrentPinStatus(),
                                                        null);
                                                MovieList.sort(ownedMovies, getSortCriterion(), getSortAscending());
                                                // Unlike the success path, this path also records
                                                // the list in mSortedOwnedMovies.
                                                mSortedOwnedMovies = ownedMovies;
                                                renderOwnedMovies(mSortedOwnedMovies, listener);
                                            }
                                        });


                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failed owned-movies request is forwarded unchanged to the
                                // listener.
                                listener.onError(throwable);
                            }
                        });
            }
        });

    }

}
