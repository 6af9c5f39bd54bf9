/*
 * Runs one movie category screen. It fills a MoviesChildView with either the server's collection
 * list for a type path or the movies stored on this device, and passes details, offline play, pin
 * and navigation actions to a host SystemFunctionality. initialize must be called before any mode
 * switch or movie action, because those dereference the host it stores. The downloaded list is
 * delivered from the cache first, then from Google Play, then again once favorites arrive.
 * mLatestRequest and isInstalled() drop callbacks that are stale or that arrive after the
 * controller is removed. The pin listener is active only between onResume and onPause.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SortableMovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.play.OfflineMovies;
import com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowController;
import com.squareup.otto.Bus;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import retrofit.Callback;

public class MoviesChildController extends DMAController {

    @Inject
    MoviesChildView mView;

    @Inject
    DMADomainPlatform mDomainPlatform;
    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    @Inject
    DMAEnvironment mEnvironment;
    @Inject
    GooglePlayFunctionality mGooglePlay;
    @Inject
    DMASession mSession;
    @Inject
    DMASunsetFeatures mSunsetFeatures;

    /**
     * Compared with "FEATURE_COLLECTION" in initialize to decide whether the download toggle is
     * shown.
     */
    private String mType;
    /**
     * Sent to getMyCollectionMore to choose which collection fetchData loads.
     */
    private String mTypePath;
    private String mTitle;
    private SystemFunctionality mSystemFunctionality;
    /**
     * Written by showAllMovies and showDownloadedMovies and read by isShowingDownloads.
     */
    private boolean mShowingDownloads;
    /**
     * Token of the newest fetchDownloadedMovies call; each async callback compares its captured
     * token with this one and returns early when they differ.
     */
    private UUID mLatestRequest;
    WatchNowController mParent;
    /**
     * The isInstalled() check stops a late pin notification from refreshing a view that is no
     * longer attached.
     */
    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener
            = new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean success) {
            if (isInstalled()) {
                onMoviePinStatusChanged();
            }
        }
    };
    private boolean mFirstStart = true;

    /**
     * Host callbacks; each action has a Movie and a DomainSliderItem overload, because the
     * collection list and the downloaded list hold different item types.
     */
    public interface SystemFunctionality {
        void showMovieDetails(Movie movie);

        void showMovieDetails(DomainSliderItem movie);

        void showOfflineMode(boolean showOffline);

        void playOffline(Movie movie);

        void playOffline(DomainSliderItem movie);

        void onUpSelected();

        void pin(Movie movie);

        void pin(DomainSliderItem movie);

        void unpin(Movie movie);

        void unpin(DomainSliderItem movie);
    }


    @Inject
    public MoviesChildController(Bus bus,
                                 DMAAnalytics analytics,
                                 DMAEnvironment environment,
                                 DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Paired with the unregister call in onPause, so pin changes refresh the list only while
        // the screen is resumed.
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void onPause(){
        super.onPause();
        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        if (mFirstStart) {
            // Only refresh automatically on the first resume.
            refresh();
            mFirstStart = false;
        }
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        mView.onOptionsItemSelected(item);
    }

    public void setMenu(Menu menu) {
        mView.setMenu(menu);
    }

    @Override
    public String getPageName() {
        return "dma:movie_category";
    }

    /**
     * The order matters: the title comes first, then the toggle, then the list mode. The list mode
     * calls showOfflineMode(false) and refresh, and only after that may showOffline turn offline
     * mode on.
     */
    public void initialize(SystemFunctionality systemFunctionality,
                           String type,
                           String typePath,
                           String title,
                           boolean showDownloads,
                           boolean showOfflineMode) {
        mSystemFunctionality = systemFunctionality;
        mType = type;
        mTypePath = typePath;
        mTitle = title;

        // Set the title.
        if (mTitle != null) {
            mView.setTitle(mTitle);
        }

        // Show the download toggle.
        if ("FEATURE_COLLECTION".equals(mType)
                && mEnvironment.isDownloadsEnabled()
                && !mSunsetFeatures.isAllFeaturesDisabled()) {
            mView.showDownloadToggle();
        }

        // Both branches store the mode, switch the view and trigger a refresh.
        if (showDownloads) {
            showDownloadedMovies();
        } else {
            showAllMovies();
        }

        // This must follow the mode switch above; the other way round, the showOfflineMode(false)
        // inside it would undo offline mode.
        if (showOfflineMode) {
            showOffline();
        }
    }

    public void setParentController(WatchNowController controller) {
        mParent = controller;
    }

    public void refresh() {
        mView.refresh();
    }

    public String getType() {
        return mType;
    }

    /**
     * Leaves offline mode, records that all movies are shown, switches the view and reloads it.
     */
    public void showAllMovies() {
        mSystemFunctionality.showOfflineMode(false);
        mShowingDownloads = false;
        mView.showAllMovies();
        refresh();
    }

    /**
     * Same sequence as showAllMovies, but it selects the downloaded list.
     */
    public void showDownloadedMovies() {
        mSystemFunctionality.showOfflineMode(false);
        mShowingDownloads = true;
        mView.ShowDowloadedMovies();
        refresh();
    }

    public boolean isShowingDownloads() {
        return mShowingDownloads;
    }

    /**
     * For a restricted item, this shows a dialog whose title and body come from the app feature
     * config, with an OK button, and opens nothing. Otherwise it opens details when the session
     * has connectivity and plays offline when it does not.
     */
    public void onMovieSelected(DomainSliderItem selectedMovie, Integer position) {
        if (selectedMovie.isDetailRestricted()) {
            String dialogTitle = getEnvironment().getConfig().getFeatureOptions().getAppFeatures()
                    .getDetailRestrictionMessageTitle();
            String dialogBody = getEnvironment().getConfig().getFeatureOptions().getAppFeatures()
                    .getDetailRestrictionMessageBody();
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(dialogTitle)
                    .message(dialogBody)
                    .positiveText(getActivity().getString(R.string.dialog_ok));
            DialogUtils.showStyledDialog(getActivity(), dataHolder);
        } else {
            if (mSession.hasConnectivity()) {
                mSystemFunctionality.showMovieDetails(selectedMovie);
            } else {
                mSystemFunctionality.playOffline(selectedMovie);
            }
        }
    }

    /**
     * Movie items skip the restriction check; the choice depends only on connectivity.
     */
    public void onMovieSelected(Movie selectedMovie, Integer position) {
        if (mSession.hasConnectivity()) {
            mSystemFunctionality.showMovieDetails(selectedMovie);
        } else {
            mSystemFunctionality.playOffline(selectedMovie);
        }
    }

    public void onUpSelected() {
        mSystemFunctionality.onUpSelected();
    }

    public void onPinClicked(DomainSliderItem movie) {
        mSystemFunctionality.pin(movie);
    }

    public void onUnpinClicked(DomainSliderItem movie) {
        mSystemFunctionality.unpin(movie);
    }

    public void onPinClicked(Movie movie) {
        mSystemFunctionality.pin(movie);
    }

    public void onUnpinClicked(Movie movie) {
        mSystemFunctionality.unpin(movie);
    }

    /**
     * Called by the pin listener so that pin badges are reloaded.
     */
    public void onMoviePinStatusChanged() {
        refresh();
    }

    /**
     * Login and logout both reload the list, because favorites and pin data depend on the user.
     */
    @Override
    protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        refresh();
    }

    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        refresh();
    }

    /**
     * Delivers only the first slider's items. When that list is empty, the view shows the "no
     * items found" message and onResultListener is never called; errors go to the view as well.
     */
    public void fetchData(final OnResultListener<SortableMovieList> onResultListener) {

        sendCommand(mDomainPlatform, "myCollectionMore", new PlatformCommand<DMADomainPlatform, MyCollectionDomainResponse>() {
            @Override
            public void command(DMADomainPlatform platform, Callback<MyCollectionDomainResponse> cb) {
                platform.getMyCollectionMore(mTypePath, cb);
            }

            @Override
            public void onSuccess(MyCollectionDomainResponse result) {
                if (result.getSliders().get(0).getItems().isEmpty()) {
                    mView.showError(getActivity().getString(R.string.error_no_items_found));
                } else {
                    onResultListener.onSuccess(result.getSliders().get(0).getItems());
                }
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error);
            }
        });
    }

    public void fetchDownloadedMovies(final String sortCriterion, final boolean sortAscending,
                                      final OnResultListener<List<Movie>> listener) {
        // A fresh token for each call makes any earlier in-flight call's callbacks stale.
        final UUID thisRequest = UUID.randomUUID();
        mLatestRequest = thisRequest;

        // Start by trying local data
        FavoriteMovies localFavorites = getCache().readFavorites();
        OfflineMovies localList = getCache().readOnThisDevice();
        // The cached pass runs only when both the favorites and the device list exist in the
        // cache. It prepares, sorts and delivers them at once, so the listener may be called again
        // later with network data.
        if (localFavorites != null && localList != null) {
            localFavorites.prepare(
                    getEnvironment().isTablet(),
                    getEnvironment().getScreenDensity(),
                    getEnvironment().getScreenDensityOrderMap());
            localList.prepare(
                    getEnvironment().isTablet(),
                    getEnvironment().getScreenDensity(),
                    getEnvironment().getScreenDensityOrderMap(),
                    mGooglePlay.getCurrentPinStatus(),
                    localFavorites.getFavoriteGuids());
            MovieList.sort(localList, sortCriterion, sortAscending);
            renderLatest(localList, listener);
        }

        // When downloads are disabled, there is no network fetch and the screen switches to
        // offline mode.
        if (mEnvironment.isDownloadsEnabled()) {
            mGooglePlay.fetchOfflineMovies(new OnResultListener<OfflineMovies>() {
                @Override
                public void onSuccess(final OfflineMovies result) {
                    // A result is dropped if the controller was removed or a newer fetch has
                    // started since.
                    if (!isInstalled() || !thisRequest.equals(mLatestRequest)) {
                        return;
                    }
                    // The cache is written before any rendering, so the next call's cached pass
                    // starts from this list.
                    getCache().writeOnThisDevice(result);
                    // A non-empty list is combined with favorites when online. When offline it is
                    // sorted and delivered without the prepare step.
                    if (!result.isEmpty()) {
                        if (mSession.hasConnectivity()) {
                            getFavorites(thisRequest, result, sortCriterion, sortAscending, listener);
                        } else {
                            MovieList.sort(result, sortCriterion, sortAscending);
                            renderLatest(result, listener);
                        }
                    } else {
                        // An empty list still goes to the listener, after the view shows its
                        // empty-device state.
                        showEmptyOnThisDevice();
                        renderLatest(result, listener);
                    }
                }

                // Whatever the cached pass delivered stays on screen.
                @Override
                public void onError(Throwable error) {
                    //Nothing to do here
                }
            });
        } else {
            showOffline();
        }
    }

    /**
     * Fetches favorites for the signed-in user. On success it caches and prepares them, marks the
     * matching GUIDs in the device list, sorts it and delivers it. On error it still delivers the
     * list, with no favorites marked.
     */
    private void getFavorites(final UUID thisRequest,
                              final OfflineMovies result,
                              final String sortCriterion,
                              final boolean sortAscending,
                              final OnResultListener<List<Movie>> listener) {
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                platform.getFavorites(callback);
            }

            @Override
            public void onSuccess(final FavoriteMovies favorites) {
                if (!isInstalled() || !thisRequest.equals(mLatestRequest)) {
                    return;
                }

                getCache().writeFavorites(favorites);
                favorites.prepare(
                        getEnvironment().isTablet(),
                        getEnvironment().getScreenDensity(),
                        getEnvironment().getScreenDensityOrderMap());
                result.prepare(
                        getEnvironment().isTablet(),
                        getEnvironment().getScreenDensity(),
                        getEnvironment().getScreenDensityOrderMap(),
                        mGooglePlay.getCurrentPinStatus(),
                        favorites.getFavoriteGuids());
                MovieList.sort(result, sortCriterion, sortAscending);
                renderLatest(result, listener);
            }

            @Override
            public void onError(Throwable error) {
                // The error path applies the same staleness check as onSuccess, so an old failure
                // cannot overwrite a newer list.
                if (!isInstalled() || !thisRequest.equals(mLatestRequest)) {
                    return;
                }
                mView.showError(error);
                // An empty set marks no movie as a favorite while keeping the layout and pin data
                // prepared.
                result.prepare(
                        getEnvironment().isTablet(),
                        getEnvironment().getScreenDensity(),
                        getEnvironment().getScreenDensityOrderMap(),
                        mGooglePlay.getCurrentPinStatus(),
                        new HashSet<String>());
                MovieList.sort(result, sortCriterion, sortAscending);
                renderLatest(result, listener);
            }
        });
    }

    /**
     * OfflineMovies is handed over directly as the List<Movie> the listener expects.
     */
    private void renderLatest(final OfflineMovies movieList, final OnResultListener<List<Movie>> listener) {
        listener.onSuccess(movieList);
    }

    private void showEmptyOnThisDevice() {
        mView.showEmptyOnThisDevice();
    }

    /**
     * Tells both the host and the view, so the two stay in the same offline state.
     */
    public void showOffline() {
        mSystemFunctionality.showOfflineMode(true);
        mView.showOffline();
    }
}
