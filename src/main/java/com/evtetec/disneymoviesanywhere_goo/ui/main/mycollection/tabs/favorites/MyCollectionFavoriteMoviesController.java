/*
 * Drives the favorite-movies grid in the My Collection favorites tab. When both favorites and
 * entitlements are cached, it renders from the cache at once. It then requests favorites and, if
 * any exist, entitlements from the consumer platform, caches both, prepares and sorts the movies
 * and passes them to the listener. A UUID per fetch lets only the newest fetch write the cache or
 * render. Pin and unpin clicks go to the attached SystemFunctionality, and Google Play pin status
 * changes, listened for between onResume and onPause, trigger a refresh.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.request.SimpleOnResultListener;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView;
import com.squareup.otto.Bus;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import retrofit.Callback;

public class MyCollectionFavoriteMoviesController extends MyCollectionMoviesController {

    @Inject MyCollectionMoviesView mView;
    @Inject GooglePlayFunctionality mGooglePlay;
    @Inject DMAConsumerPlatform mConsumerPlatform;

    /**
     * This is null until setParentController runs, and fetchMovies, enableSorting and onGridScroll
     * all dereference it, so it must be set first.
     */
    MyCollectionFavoritesTabController mParent;
    /**
     * This is null until attachSystemFunctionality runs, and the pin and unpin click handlers
     * dereference it.
     */
    private MyCollectionFavoriteMoviesController.SystemFunctionality mSystemFunctionality;

    /**
     * Holds the token of the most recent fetch. A response is dropped if its token differs from
     * this one, or if it arrives after clear has set this to null.
     */
    private UUID mLatestRequest;

    @Inject
    public MyCollectionFavoriteMoviesController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    public void setParentController(MyCollectionFavoritesTabController parent) {
        mParent = parent;
    }

    /**
     * Keeps the subtype reference so that pinMovie and unpinMovie, which the superclass interface
     * lacks, can be called, while the superclass still receives the same object.
     */
    public void attachSystemFunctionality(MyCollectionFavoriteMoviesController.SystemFunctionality systemFunctionality) {
        super.attachSystemFunctionality(systemFunctionality);
        mSystemFunctionality = systemFunctionality;
    }

    /**
     * The success flag is ignored, so a refresh runs whether pinning succeeded or failed, and the
     * grid is reloaded either way.
     */
    private void onMoviePinStatusChanged(boolean success) {
        refresh();
    }

    /**
     * The current sort string and the section from getSection travel with the movie.
     */
    public void onPinMovieClick(Movie movie) {
        mSystemFunctionality.pinMovie(movie, getSortByString(), getSection());
    }

    public void onUnpinMovieClick(Movie movie) {
        mSystemFunctionality.unpinMovie(movie, getSortByString(), getSection());
    }

    /**
     * Drops both cached lists so the next fetch cannot take the cache-first path. It also nulls
     * the request token, so any fetch still in flight is ignored when it answers.
     */
    public void clear() {
        super.clear();

        getCache().removeFavoriteMovies();
        getCache().removeEntitlements();
        mLatestRequest = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same listener instance is registered here and removed in onPause, so pin status
        // changes only cause refreshes between these two calls.
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void enableSorting(boolean enabled) {
        // Forwarded to the parent tab controller instead of being handled by the superclass.
        mParent.enableSorting(enabled);
    }

    @Override
    public void refresh() {
        // Asks Google Play for a background refresh first, and the superclass refresh runs only
        // after that succeeds. On failure the error is shown on the view and the superclass
        // refresh is skipped.
        mGooglePlay.forceBackgroundRefresh(new SimpleOnResultListener() {
            @Override
            public void onSuccess() {
                MyCollectionFavoriteMoviesController.super.refresh();
            }

            @Override
            public void onError(Throwable error) {
                getView().showError(error);
            }
        });
    }

    /**
     * Clearing first empties both caches and the token, so a fetch started afterwards skips the
     * cache-first branch.
     */
    public void reload() {
        clear();
        refresh();
    }

    public void onGridScroll(int position) {
        mParent.onGridScroll(position);
    }

    private void renderLatest(FavoriteMovies favoriteMovies, OnResultListener<List<Movie>> listener) {
        // Sorting is enabled only for two or more movies: with 2 movies enableSorting(true) is
        // called, and with 1 or 0 movies enableSorting(false) is called.
        if ( favoriteMovies.getMovieList().getMovies().size() > 1 ) {
            mParent.enableSorting(true);
        } else {
            mParent.enableSorting(false);
        }

        listener.onSuccess(favoriteMovies.getMovieList().getMovies());
    }

    public void fetchMovies(OnResultListener<List<Movie>> listener) {
        // only the most recent fetch may write the cache and render its results
        final UUID thisRequest = UUID.randomUUID();
        // For example, if fetch A is followed by fetch B, then when A's favorites arrive A's token
        // no longer equals mLatestRequest and A's response is dropped.
        mLatestRequest = thisRequest;

        FavoriteMovies cachedFavorites = getCache().readFavoriteMovies();
        Entitlements cachedEntitlements = getCache().readEntitlements();

        // The cache-first render needs both parts, because prepare takes the entitled UMID set. If
        // either part is missing, only the network result is rendered.
        if ( cachedFavorites != null && cachedEntitlements != null ) {

            cachedFavorites.prepare(getEnvironment().isTablet(),
                    getEnvironment().getScreenDensity(),
                    getEnvironment().getScreenDensityOrderMap(),
                    mGooglePlay.getCurrentPinStatus(),
                    cachedEntitlements.asUmidSet());

            // Sorting is skipped for an empty cached list, but renderLatest still runs and turns
            // sorting off.
            if ( ! cachedFavorites.isEmpty() )
            {
                MovieList.sort(cachedFavorites.getMovieList().getMovies(),
                        getSortCriterion(), getSortAscending());
            }

            renderLatest(cachedFavorites, listener);
        }

        // The server request runs even after a cached render, so the listener can be called twice,
        // first with cached movies and then with fresh ones.
        sendAuthenticatedUserCommand(mConsumerPlatform,
                new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                    @Override
                    public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                        platform.getFavoriteMovies(callback);
                    }

                    @Override
                    public void onSuccess(final FavoriteMovies favoriteMovies) {
                        // The response is dropped if the controller is no longer installed or if a
                        // newer fetch or a clear has replaced the token.
                        if (!isInstalled()
                                || !thisRequest.equals(mLatestRequest))
                            return;

                        // The favorites are written before the empty check, so an empty result is
                        // cached as well.
                        getCache().writeFavoriteMovies(favoriteMovies);

                        if (favoriteMovies.isEmpty()) {
                            mParent.showEmptyFavorites();

                            // Nulling the token ends this fetch, so the listener receives null
                            // instead of a list and must handle null.
                            mLatestRequest = null;
                            listener.onSuccess(null);
                            return;
                        }

                        // Entitlements are requested only after non-empty favorites arrive, and
                        // they use the same token check, so a newer fetch also cancels this second
                        // step.
                        sendAuthenticatedUserCommand(mConsumerPlatform,
                                new PlatformCommand<DMAConsumerPlatform, Entitlements>() {
                                    @Override
                                    public void command(DMAConsumerPlatform platform, Callback<Entitlements> callback) {
                                        platform.getEntitlements(callback);
                                    }

                                    @Override
                                    public void onSuccess(Entitlements result) {
                                        if ( ! isInstalled() || ! thisRequest.equals(mLatestRequest) )
                                            return;

                                        getCache().writeEntitlements(result);

                                        // prepare receives the device layout, screen density,
                                        // current pin status and entitled UMIDs before sorting, so
                                        // the listener always gets a prepared, sorted list.
                                        favoriteMovies.prepare(getEnvironment().isTablet(),
                                                getEnvironment().getScreenDensity(),
                                                getEnvironment().getScreenDensityOrderMap(),
                                                mGooglePlay.getCurrentPinStatus(),
                                                result.asUmidSet());

                                        MovieList.sort(favoriteMovies.getMovieList().getMovies(),
                                                getSortCriterion(), getSortAscending());

                                        renderLatest(favoriteMovies, listener);
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        if ( ! isInstalled() || ! thisRequest.equals(mLatestRequest) )
                                            return;

                                        // render the favorites even on the
                                        // Entitlements failure, but immediately show
                                        // the message
                                        getView().showError(error);

                                        // prepare receives an empty UMID set instead of the
                                        // entitlements, and the cached entitlements are left as
                                        // they were.
                                        favoriteMovies.prepare(getEnvironment().isTablet(),
                                                getEnvironment().getScreenDensity(),
                                                getEnvironment().getScreenDensityOrderMap(),
                                                mGooglePlay.getCurrentPinStatus(),
                                                new HashSet());

                                        MovieList.sort(favoriteMovies.getMovieList().getMovies(),
                                                getSortCriterion(), getSortAscending());

                                        renderLatest(favoriteMovies, listener);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Only a favorites failure reaches listener.onError. An entitlements
                        // failure is shown on the view and still renders the favorites.
                        if ( ! isInstalled() || ! thisRequest.equals(mLatestRequest) )
                            return;

                        listener.onError(error);
                    }
                });
    }

    /**
     * Sent as the section argument of every pin and unpin request.
     */
    protected String getSection() {
        return "Movies";
    }

    protected MyCollectionMoviesView getView() {
        return mView;
    }

    /**
     * Held in a field so that the same instance is passed to register in onResume and to
     * unregister in onPause.
     */
    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener = new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean success) {
            onMoviePinStatusChanged(success);
        }
    };

    /**
     * Extends the superclass's system hooks with pinning, and the controller supplies the sort
     * string and section for each call.
     */
    public interface SystemFunctionality extends MyCollectionMoviesController.SystemFunctionality {
        void pinMovie(Movie movie, String sortBy, String section);
        void unpinMovie(Movie movie, String sortBy, String section);
    }
}
