/*
 * Drives a movie detail screen: it loads one movie, decorates it with the user's favorites,
 * entitlements and download (pin) status, and hands it to MovieDetailView for rendering. Loading
 * refetches config first, then fetches the movie by guid or movie id. For signed-in users it
 * prefers cached favorites and entitlements, then refreshes them from the network and patches the
 * already rendered movie in place. User actions (play, resume, buy, share, favorite, pin, preview,
 * discover playback) are checked against access controls and sign-in state. The actions are then
 * forwarded to the host's SystemFunctionality, and actions needing sign-in are parked in pending
 * fields that onDisneyIDLoggedIn replays. attachSystemFunctionality and initialize must be called
 * before the movie loads, because rendering and most actions dereference mSystemFunctionality and
 * mMovie.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evtetec.common.kibana.KibanaLogger;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AncillaryCategory;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BonusContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlement;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MarketingMessages;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Offer;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OfferList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsProvider;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.player.ServerCommunication;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.ClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.BlueCookieWebViewActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;
import com.evtetec.studios.android.cathoid.support.DisneyRunnable;
import com.evtetec.studios.android.cathoid.ui.tv.Utils;
import com.squareup.otto.Bus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shared mutable state (mMovie, mHDEntitlementMap and the pending flags) is written both from
 * network callbacks and from work passed to runInBackground.
 */
public class MovieDetailController extends DMAController {

    private static final String DISCOVER_SLIDER_TITLE_KEY = "discoverSliderTitle";

    /**
     * Filled by MovieDetailController$$InjectAdapter after the constructor returns, so these
     * fields are still null inside the constructor.
     */
    @Inject MovieDetailView mView;
    @Inject DMASession mSession;
    @Inject DMACatalogPlatform mCatalogPlatform;
    @Inject DMAConsumerPlatform mConsumerPlatform;
    @Inject DMAMarketingPlatform mMarketingPlatform;
    @Inject GooglePlayFunctionality mGooglePlay;
    @Inject DMAClientPlatform mClientPlatform;
    @Inject DMASunsetFeatures mSunsetFeatures;

    /**
     * Discover item the user tried to play past the signed-out limit. onDisneyIDLoggedIn plays it
     * once sign-in completes.
     */
    private FeedItemSummary mPendingPlayItem;
    /**
     * Discover item the user tried to favorite while signed out. It is set together with a login
     * request and cleared by resetPending.
     */
    private FeedItemSummary mPendingFavoriteItem;
    /**
     * When true, onDisneyIDLoggedIn and onAccountLinkChanged retry the purchase. It is cleared on
     * logout, login cancel, a link change and re-initialization.
     */
    private boolean mPurchasePending;
    private String mRequestedGuid;
    private String mRequestedMovieId;
    /**
     * Replaced with an empty RenderedMovie by initializeInternal. Its inner Movie stays null until
     * renderMovie runs, which is why many readers check both levels.
     */
    private RenderedMovie mMovie;
    /**
     * Three states: null means no favorite action is waiting for login, and true or false is the
     * favorite state to apply once login succeeds.
     */
    private Boolean mFavoritePending = null;
    private SystemFunctionality mSystemFunctionality;
    private CastHelper mCastHelper;
    /**
     * Maps umid to entitlement level. It is rebuilt wholesale from each entitlements list and read
     * by movieHasHDEntitlement.
     */
    private final Map<String, Integer> mHDEntitlementMap = new HashMap<String, Integer>();
    private RewardsProvider mRewardsProvider;
    /**
     * Set whenever favorite or purchase state changes on this screen. initialize resets it to
     * false.
     */
    private boolean mMovieStateModified = false;

    /**
     * Set by onDeepLink and consumed on the next render. It is re-armed when the user still has to
     * sign in, so the deep link is handled after login.
     */
    private boolean mHasDeepLinkData;
    private Bundle mDeepLinkData;

    /**
     * Skips the config refetch on the very first onResume, since loadMovie fetches config itself
     * at that point.
     */
    private boolean mFirstRun = true;

    private static final String ELEMENT_NAME_ANALYTIC = "info";
    private static final String MOVIE_DETAILS_ANALYTIC = "MovieDetails_UI_Interaction";
    private static final String FAVORITE_ANALYTIC = "favorite";
    private static final String NOT_FAVORITE_ANALYTIC = "not favorite";
    private static final String OWNED_ANALYTIC = "owned";
    private static final String NOT_OWNED_ANALYTIC = "not owned";

    /**
     * Upper bound on synchronous entitlement polls in verifyPurchase.
     */
    private static final int VERIFY_PURCHASE_RETRY_COUNT = 20;

    /**
     * 300000 ms is five minutes. Bookmarks shorter than this start playback from zero instead of
     * offering to resume.
     */
    private final int MINIMUM_RESUME_TIME_MS = 300000;

    /**
     * Ignores callbacks that arrive while the controller is not installed, so a detached screen is
     * never refreshed.
     */
    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener = new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean success) {
            if (isInstalled()) {
                onMoviePinStatusChanged(success);
            }
        }
    };

    @Inject
    public MovieDetailController(Bus theBus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(theBus, analytics, environment, cache);
    }

    /**
     * Must be called before any movie is rendered. renderMovie and the play, pin, share and
     * favorite paths call into it without a null check.
     */
    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    /**
     * Registers the pin listener on every resume; onPause unregisters it, so the two calls stay
     * balanced.
     */
    @Override
    public void onResume() {
        super.onResume();

        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);

        if (mFirstRun) {
            mFirstRun = false;
        } else {
            // refetch config on every resume after the first one
            sendCommand(mClientPlatform, "configFetch", new PlatformCommand<DMAClientPlatform, DMAConfig>() {
                @Override
                public void command(DMAClientPlatform platform, Callback<DMAConfig> callback) {
                    platform.getConfig(callback);
                }

                @Override
                public void onSuccess(DMAConfig result) {
                    getEnvironment().setConfig(result);
                    if (mMovie != null && mMovie.getMovie() != null) {
                        mView.refreshBuyState();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    mView.showError(error.getLocalizedMessage());
                }
            });

        }

        // Keeps the resume position current after returning from playback. It is skipped until a
        // movie exists, because the bookmark lookup needs its guid.
        if (isMovieValid()) {
            fetchLatestBookmarkForCurrentMovie();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the listener added in onResume, so pin events are not delivered while the
        // screen is paused.
        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    /**
     * Clears the loading indicator and starts the first load once the controller is attached and
     * resumed.
     */
    @Override
    protected void onFirstPostResumeAfterInstall() {
        super.onFirstPostResumeAfterInstall();
        mView.setLoading(false);
        loadMovie();
    }

    @Override
    public String getPageName() {
        return "dma:movie_details";
    }

    /**
     * Fetches config and then the movie. A requested guid wins over a movie id, and if both are
     * null nothing is loaded after the config arrives.
     */
    private void loadMovie() {
        // refetch config before loading the movie
        sendCommand(mClientPlatform, "configFetch", new PlatformCommand<DMAClientPlatform, DMAConfig>() {
            @Override
            public void command(DMAClientPlatform platform, Callback<DMAConfig> callback) {
                platform.getConfig(callback);
            }

            @Override
            public void onSuccess(DMAConfig result) {
                getEnvironment().setConfig(result);
                if (mRequestedGuid != null) {
                    loadMovieByGuid(mRequestedGuid);
                } else if (mRequestedMovieId != null) {
                    loadMovieByMovieId(mRequestedMovieId);
                }
            }

            @Override
            public void onError(final Throwable error) {
                mView.showError(error.getLocalizedMessage());
            }
        });
    }

    /**
     * Looks the movie up by guid and passes the single result to processLoadedMovie. Failures are
     * only shown on the view.
     */
    private void loadMovieByGuid(final String guid) {
        sendCommand(mCatalogPlatform, "movieFetch:" + guid, new PlatformCommand<DMACatalogPlatform, MovieList>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<MovieList> callback) {
                platform.getMovieDetails(guid, callback);
            }

            @Override
            public void onSuccess(MovieList movieList) {
                processLoadedMovie(movieList.getSingleMovie());
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error.getLocalizedMessage());
            }
        });
    }

    /**
     * Same as loadMovieByGuid but queries by movie id, which initialize can supply when no guid is
     * known.
     */
    private void loadMovieByMovieId(final String movieId) {
        sendCommand(mCatalogPlatform, "movieFetch:" + movieId, new PlatformCommand<DMACatalogPlatform, MovieList>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<MovieList> callback) {
                platform.getMovieDetailsWithMovieId(movieId, callback);
            }

            @Override
            public void onSuccess(MovieList movieList) {
                processLoadedMovie(movieList.getSingleMovie());
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error.getLocalizedMessage());
            }
        });
    }

    /**
     * Signed-out users get the movie prepared with null favorites and entitlements, so it renders
     * as neither owned nor favorited.
     */
    private void processLoadedMovie(final Movie movie) {

        if (mSession.isLoggedIn()) {
            loadFavoritesAndEntitlements(movie);
        } else {
            movie.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(),
                    mGooglePlay.getCurrentPinStatus().get(movie.getUmidEdition()), getEnvironment().isExclusiveRetailerEnabled(), null, null);

            renderMovie(movie);
        }
    }

    /**
     * Prefers the cached favorites and entitlements so the page can render immediately. If either
     * cache entry is missing, rendering waits for the network path instead.
     */
    private void loadFavoritesAndEntitlements(final Movie movie) {

        runInBackground(new Runnable() {
            @Override
            public void run() {
                final FavoriteMovies favorites = getCache().readFavorites();
                final Entitlements entitlements = getCache().readEntitlements();

                if (favorites != null && entitlements != null) {
                    // The HD map must be rebuilt before prepare, because movieHasHDEntitlement
                    // reads it for this movie's umid.
                    rebuildEntitlementsMap(entitlements);

                    movie.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(),
                            mGooglePlay.getCurrentPinStatus().get(movie.getUmidEdition()), getEnvironment().isExclusiveRetailerEnabled(),
                            favorites.getFavoriteGuids(), entitlements.asUmidSet(), movieHasHDEntitlement(movie.getUmid()));

                    runInForeground(new Runnable() {
                        @Override
                        public void run() {
                            renderMovie(movie);
                            // Passing null tells the network refresh that the movie is already
                            // rendered, so it only patches ownership and favorite state on mMovie.
                            loadEntitlementsAndFavoritesFromNetwork(null);
                        }
                    });
                } else {
                    // No render has happened yet, so the movie is handed over for the network path
                    // to prepare and render.
                    loadEntitlementsAndFavoritesFromNetwork(movie);
                }
            }
        });
    }

    /**
     * Entitlements are fetched first and favorites second. A null movieToRender means mMovie is
     * already shown and only its ownership and favorite flags are updated.
     */
    private void loadEntitlementsAndFavoritesFromNetwork(final Movie movieToRender) {
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, Entitlements>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<Entitlements> callback) {
                platform.getEntitlements(callback);
            }

            @Override
            public void onSuccess(final Entitlements result) {
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilds the HD map before the favorites step, which calls
                        // movieHasHDEntitlement when preparing the movie.
                        rebuildEntitlementsMap(result);
                        loadFavoritesFromNetwork(movieToRender, result);
                        // Caches the fresh entitlements so the next load can render from cache.
                        getCache().writeEntitlements(result);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error.getLocalizedMessage());
                // An entitlements failure still continues to favorites with null entitlements, so
                // the page renders or updates without ownership data.
                loadFavoritesFromNetwork(movieToRender, null);
            }
        });
    }

    /**
     * Fetches the user's owned non-feature entitlements and passes them to the listener. On
     * failure only the view shows the error; the listener is not called.
     */
    public void loadNonFeatureEntitlementsOwned(final Movie movieToRender, final OnResultListener<Entitlements> listener) {
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, Entitlements>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<Entitlements> callback) {
                platform.getOwnedNonfeatureEntitlements(callback);
            }

            @Override
            public void onSuccess(Entitlements result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error.getLocalizedMessage());
            }
        });
    }

    /**
     * Final step of the network refresh. Fresh favorites are cached, and the movie is either
     * prepared and rendered or, when movieToRender is null, the rendered mMovie is patched.
     */
    private void loadFavoritesFromNetwork(final Movie movieToRender, final Entitlements entitlements) {
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                platform.getFavorites(callback);
            }

            @Override
            public void onSuccess(final FavoriteMovies result) {
                runInBackground(new Runnable() {

                    @Override
                    public void run() {
                        getCache().writeFavorites(result);

                        // First-time render: favorites come from this response and ownership from
                        // the entitlements passed in, or null if that request failed.
                        if (movieToRender != null) {
                            movieToRender.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(),
                                    mGooglePlay.getCurrentPinStatus().get(movieToRender.getUmidEdition()), getEnvironment().isExclusiveRetailerEnabled(), result.getFavoriteGuids(),
                                    entitlements != null ? entitlements.asUmidSet() : null,
                                    movieHasHDEntitlement(movieToRender.getUmid()));

                            runInForeground(new Runnable() {
                                @Override
                                public void run() {
                                    renderMovie(movieToRender);
                                }
                            });

                        } else {
                            runInForeground(new Runnable() {
                                @Override
                                public void run() {

                                    // Ownership is only updated when entitlements arrived.
                                    // Otherwise the collection flag set from the cache is kept.
                                    if (entitlements != null) {
                                        boolean ownedLocally = entitlements.asUmidSet().contains(mMovie.getMovie().getUmid());
                                        mMovie.getMovie().setIsInCollection(ownedLocally);
                                        mView.refreshInCollection();
                                    }

                                    boolean isFavorite = result.getFavoriteGuids().contains(mMovie.getMovie().getGuid());
                                    mMovie.getMovie().setFavorite(isFavorite);
                                    mSystemFunctionality.refreshFavorite();

                                }
                            });
                        }
                    }
                });
            }

            // Without favorites the movie still renders, prepared with a null favorites set, so
            // the user sees the page rather than only an error.
            @Override
            public void onError(Throwable error) {
                mView.showError(error.getLocalizedMessage());

                if (movieToRender != null) {
                    movieToRender.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(),
                            mGooglePlay.getCurrentPinStatus().get(movieToRender.getUmidEdition()), getEnvironment().isExclusiveRetailerEnabled(), null,
                            entitlements != null ? entitlements.asUmidSet() : null,
                            movieHasHDEntitlement(movieToRender.getUmid()));

                    renderMovie(movieToRender);
                } else {
                    if (entitlements != null) {
                        boolean ownedLocally = entitlements.asUmidSet().contains(mMovie.getMovie().getUmid());
                        mMovie.getMovie().setIsInCollection(ownedLocally);
                        mView.refreshInCollection();
                    }
                }
            }
        });
    }

    /**
     * Clearing first drops umids that are no longer entitled. If a umid appears twice, the later
     * entry's level wins.
     */
    private void rebuildEntitlementsMap(Entitlements entitlements) {
        mHDEntitlementMap.clear();
        for (Entitlement entitlement : entitlements) {
            mHDEntitlementMap.put(entitlement.getUmid(), entitlement.getEntitlementLevel());
        }
    }

    /**
     * Stores the movie in mMovie, tracks the view, pushes points, favorite state and image to the
     * view, and handles any pending deep link. It then refreshes the bookmark.
     */
    private void renderMovie(Movie movie) {

        mSystemFunctionality.notifyViewMovie(movie.getGuid(), movie.getTitle(), movie.getSEOTitle());

        // Must precede trackMovieDetailsView and the view calls below, which all read the movie
        // through mMovie.
        mMovie.setMovie(movie);

        trackMovieDetailsView();

        // Shows "--" for both point values when the config had no rewards provider.
        String sdPoints = "--";
        if (mRewardsProvider != null) {
            sdPoints = mRewardsProvider.getSdPoints();
        }
        String hdPoints = "--";
        if (mRewardsProvider != null) {
            hdPoints = mRewardsProvider.getHdPoints();
        }
        mView.setMoviePoints(sdPoints, hdPoints);
        mSystemFunctionality.refreshFavorite();
        mView.render(mMovie);
        mView.setSharedImageUrl(mMovie.getMovie().getSharedImageUrl());


        // The flag is consumed before branching, so a deep link is handled once unless the sign-in
        // branch re-arms it.
        if (mHasDeepLinkData) {
            mHasDeepLinkData = false;
            boolean watchMovie = mDeepLinkData.getBoolean("watch", false);
            // Autoplay needs the watch flag, a confirmed sign-in and ownership. A signed-in user
            // who does not own the movie just sees the details.
            if (watchMovie && mSession.isConfirmedLoggedIn() && mMovie.getMovie().isInCollection()) {
                // Deferred with runNext so playback or the dialog starts after the render above.
                runNext(new Runnable() {
                    @Override
                    public void run() {
                        if (!isMovieRestricted()) {
                            onPlayOrResumeMovie();
                        } else {
                            showAccessControlsDialog();

                        }
                    }
                });
            } else if (!mSession.isConfirmedLoggedIn()) { //user not logged in yet.
                mHasDeepLinkData = true;
                getDisneyFacade().startLogin(true);
            }
        }

        // Every render refetches the bookmark, so switching movies shows the new movie's resume
        // time.
        fetchLatestBookmarkForCurrentMovie();
    }


    /**
     * Returns true only when the stored level for the umid equals 6. An unknown umid yields null,
     * and Integer.equals(null) is false.
     */
    public boolean movieHasHDEntitlement(String umid) {
        return Integer.valueOf(6).equals(mHDEntitlementMap.get(umid));
    }

    /**
     * Opens the offer's URL in the in-app web view, sized for tablet or handset.
     */
    public void onOfferSelected(final Offer offer) {
        BlueCookieWebViewActivity.start(getActivity(), offer.getOffersUrl(), getEnvironment().isTablet());
    }

    /**
     * Pins the main movie and records a download-start event. The bonus overloads below pin
     * without tracking.
     */
    public void onPinMovie() {
        trackDownloadClick();
        mSystemFunctionality.pin(mMovie.getMovie());
    }

    public void onUnpinMovie() {
        mSystemFunctionality.unpin(mMovie.getMovie());
    }

    public void onPinMovie(Movie bonusMovie) {
        mSystemFunctionality.pin(bonusMovie);
    }

    public void onUnpinMovie(Movie bonusMovie) {
        mSystemFunctionality.unpin(bonusMovie);
    }

    /**
     * Re-reads the pin status for the main movie and every more-like-this movie, then refreshes
     * both the view and the host. It does nothing before a movie is rendered.
     */
    public void onMoviePinStatusChanged(boolean success) {
        if (mMovie != null && mMovie.getMovie() != null) {
            final Integer pinStatus = mGooglePlay.getCurrentMoviePinStatus(mMovie.getMovie().getUmidEdition());
            mMovie.getMovie().setPinStatus(pinStatus);

            if (mMovie.getMoreLikeThis() != null) {
                for (Movie m : mMovie.getMoreLikeThis()) {
                    Integer newPinStatus = mGooglePlay.getCurrentMoviePinStatus(m.getUmidEdition());
                    m.setPinStatus(newPinStatus);
                }
            }
            mView.refreshPinStatus();
            mSystemFunctionality.refreshPinStatus();
        }
    }

    /**
     * Logs the play click, then applies the restriction check. A restricted movie shows the
     * access-controls dialog instead of playing.
     */
    public void onPlayMovie() {

        trackMovieDetailCTAClick("play movie");

        if (mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().getTitle() != null) {
            getAnalytics().trackDMOEvent(mMovie.getMovie().getTitle(), "play");
        }

        if (!isMovieRestricted()) {
            onPlayOrResumeMovie();
        } else {
            showAccessControlsDialog();
        }

    }

    /**
     * Example: a 240000 ms bookmark is under the threshold and plays from 0. A 600000 ms bookmark
     * shows the resume dialog, unless the movie is casting or downloaded, in which case it plays
     * straight from 600000.
     */
    public void onPlayOrResumeMovie() {

        if (mMovie.getBookmarkTime() >= MINIMUM_RESUME_TIME_MS
                && !mCastHelper.isCasting(mMovie.getMovie().getGuid())
                && !isMovieDownloaded()) {
            showResumeDialog();
        } else {
            mSystemFunctionality.play(mMovie.getMovie(), mMovie.getBookmarkTime() >= MINIMUM_RESUME_TIME_MS ? mMovie.getBookmarkTime() : 0);
        }
    }


    /**
     * Builds a two-row list: row 0 resumes at the bookmark, with the time formatted by
     * Utils.formatMillis, and row 1 starts from zero.
     */
    protected void showResumeDialog() {
        String resume = getActivity().getString(R.string.movie_details_resume_dialog_resume_prefix);
        resume = resume + " " + Utils.formatMillis(mMovie.getBookmarkTime());
        String[] values = new String[]{
                resume,
                getActivity().getString(R.string.movie_details_resume_dialog_start_from_beginning)
        };


        View detailView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_resume_list, null);
        ListView lv = (ListView) detailView.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, values);
        lv.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.movie_details_resume_dialog_title));
        builder.setView(detailView);

        final AlertDialog dialog = builder.create();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position picks the start time: position 0 resumes from the bookmark and
                // any other row starts from 0.
                mSystemFunctionality.play(mMovie.getMovie(), position == 0 ? mMovie.getBookmarkTime() : 0);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Analytics fire before the gate, so a blocked purchase is still counted. Purchases are gated
     * by access controls being on at all, not by the per-movie restriction used for play.
     */
    public void onPurchaseMovie() {
        HashMap<String,String> eventMap = getMovieDetailTrackedData();
        eventMap.put("event_name", "buy_movie");
        eventMap.put("page_name", "Movie Details");
        DMAAnalytics analytics = getAnalytics();
        analytics.trackTealiumEvent(eventMap);

        if (mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().getTitle() != null) {
            analytics.trackDMOEvent(mMovie.getMovie().getTitle(), "buy_button");
        }

        trackMovieDetailCTAClick("buy");
        if (!isAccessControlsOn()) {
            purchase();
        } else {
            showAccessControlsDialog();
        }
    }

    /**
     * Bonus items are gated by the main movie's restriction, not by the restriction of the bonus
     * item.
     */
    public void onPlayBonusFeature(Movie bonusMovie) {
        if (!isMovieRestricted()) {
            mSystemFunctionality.play(bonusMovie, 0);
        } else {
            showAccessControlsDialog();
        }
    }

    /**
     * Copies the view's current share image onto the movie before sharing, so the host shares what
     * is displayed.
     */
    public void onShareMovie() {
        trackShareClick();

        if (!isAccessControlsOn()) {
            mMovie.getMovie().setSharedImageUrl(mView.getSharedImageUrl());
            mSystemFunctionality.share(mMovie.getMovie());
        } else {
            showAccessControlsDialog();
        }
    }

    public void enableSharing() {
        mSystemFunctionality.enableSharing();
    }

    public void onShareBonusFeature(Movie bonusMovie) {
        if (!isAccessControlsOn()) {
            mSystemFunctionality.share(bonusMovie);
        } else {
            showAccessControlsDialog();
        }
    }

    /**
     * Signed-out favoriting parks the item and starts login. Unfavoriting while signed out does
     * nothing.
     */
    public void onFavoriteDiscover(FeedItemSummary movie, boolean isFavorite, ClipDialog clipDialog) {
        if (mSession.isConfirmedLoggedIn()) {
            favorite(movie, isFavorite, clipDialog);
        } else if (isFavorite) {
            resetPending();
            mPendingFavoriteItem = movie;
            getDisneyFacade().startLogin(false);
        }
    }

    /**
     * Bonus favorites skip the sign-in check and go straight to the service.
     */
    public void onFavoriteBonusFeature(Movie bonusMovie, boolean isFavorite) {
        favoriteMovie(bonusMovie, isFavorite, true);
    }

    /**
     * Preorders skip verification and are not marked as owned. A normal purchase is marked owned
     * immediately while verifyPurchase confirms it in the background.
     */
    public void onPurchaseMovieSuccess() {
        if (!mMovie.getMovie().isPreorderAvailable()) {
            mView.setPurchaseLoading(true);
            verifyPurchase(mMovie.getMovie().getUmid());
            mMovie.getMovie().setIsInCollection(true);
        }
        mMovieStateModified = true;
        mView.render(mMovie);
    }

    /**
     * Per-movie check against the environment's restriction rules; it needs a rendered movie.
     */
    public boolean isMovieRestricted() {
        return getEnvironment().isRestricted(mMovie.getMovie());
    }

    /**
     * Global switch that blocks buying and sharing regardless of the movie.
     */
    public boolean isAccessControlsOn() {
        return getEnvironment().isAccessControlsOn();
    }

    private void showAccessControlsDialog() {
        DialogUtils.StyledDialogDataHolder dialogHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getActivity().getString(R.string.movie_details_access_controls_on_title))
                .message(getActivity().getString(R.string.movie_details_access_controls_on_message))
                .positiveText(getActivity().getString(R.string.movie_details_settings_choice))
                .negativeText(getActivity().getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsActivity.start(getActivity(), getEnvironment().isTablet());
                    }
                });
        DialogUtils.showStyledDialog(getActivity(), dialogHolder);
    }


    // ------- Lifecycle ------------//
    public void initialize(String guid, String title, String heroImageUrl, String movieId, Bundle instanceState, CastHelper castHelper) {
        // Reads the rewards provider from the current config, so a config must already be set. The
        // modified flag is reset after initializeInternal, giving each new screen a clean state.
        mRewardsProvider = getEnvironment().getConfig().getRewardsProvider();
        initializeInternal(guid, title, heroImageUrl, movieId, castHelper);
        mMovieStateModified = false;
    }

    /**
     * Only stores the data; renderMovie acts on it after the next load.
     */
    @Override
    public void onDeepLink(Bundle deepLinkData) {
        mHasDeepLinkData = true;
        mDeepLinkData = deepLinkData;
    }

    public void onSaveState(Bundle state) {
    }

    // ------ Catalog Calls ------//
    public void getBonusContent(final OnResultListener<BonusContent> listener) {
        final String guid = mMovie.getMovie().getGuid();
        sendCommand(mCatalogPlatform, "bonusContentFetch:" + guid, new PlatformCommand<DMACatalogPlatform, Map<String, List<BonusContent>>>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<Map<String, List<BonusContent>>> callback) {
                platform.getBonusContent(guid, callback);
            }

            @Override
            public void onSuccess(final Map<String, List<BonusContent>> bonusContentList) {
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        FavoriteMovies favorites = getCache().readFavorites();
                        // Uses only the first element of the "entries" list in the response map.
                        final BonusContent bonusContent = bonusContentList.get("entries").get(0);
                        bonusContent.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(),
                                getEnvironment().getScreenDensityOrderMap(), mGooglePlay.getCurrentPinStatus(), favorites != null ? favorites.getFavoriteGuids() : null, null);

                        mMovie.setBonusContent(bonusContent);

                        runInForeground(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(bonusContent);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Joins the guids with commas; for example, ["a","b"] becomes "a,a,"… trimmed to "a,b" after
     * the trailing comma is removed.
     */
    public void getNFE(final List<String> guids, final OnResultListener<VideoList> listener) {
        StringBuilder builder = new StringBuilder();
        for (String guid : guids) {
            builder.append(guid).append(",");
        }
        // drop the trailing comma
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        final String listOfGuidsSeperatedByCommas = builder.toString();

        // Failures go to the view only, so the listener never hears about an error.
        sendCommand(mCatalogPlatform, "nfeFetch:", new PlatformCommand<DMACatalogPlatform, VideoList>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<VideoList> callback) {
                platform.getMedia("ancillary", listOfGuidsSeperatedByCommas, callback);
            }

            @Override
            public void onSuccess(final VideoList result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error);
            }
        });
    }

    /**
     * Asks for SD or HD offers according to isMovieHd, stores the prepared list on mMovie and
     * passes it on.
     */
    public void getOffers(final OnResultListener<OfferList> listener) {
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, OfferList>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<OfferList> callback) {
                platform.getOffers(mMovie.getMovie().getUmid(), isMovieHd() ? "HD" : "SD", callback);
            }

            @Override
            public void onSuccess(OfferList offers) {
                offers.prepare(getActivity());
                mMovie.setOffers(offers);
                listener.onSuccess(offers);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }
        });
    }

    /**
     * HD only when the movie is owned and its content item is HD or HD-plus. Unowned movies always
     * count as SD here.
     */
    public boolean isMovieHd() {
        return mMovie.getMovie().isInCollection()
                && mMovie.getMovie().getContentItem() != null
                && (mMovie.getMovie().getContentItem().isHD() || mMovie.getMovie().getContentItem().isHdPlus());
    }

    public void onUpClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Signed-out clicks record the wanted state in mFavoritePending and start login.
     * onDisneyIDLoggedIn applies that state afterwards.
     */
    public void onFavoriteClicked(boolean isFavorite) {
        trackMovieDetailFavoriteClick();

        if (mSession.isConfirmedLoggedIn()) {
            favoriteMovie(mMovie.getMovie(), isFavorite, false);
            mMovieStateModified = true;
        } else {
            mFavoritePending = true;
            getDisneyFacade().startLogin(true);
        }
    }

    /**
     * Plays the item's first trailer id as a preview. An empty trailer list would fail on get(0).
     */
    public void onPreviewClicked(final Movie item) {

        trackMovieDetailCTAClick("Preview");

        if (mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().getTitle() != null) {
            getAnalytics().trackDMOEvent(mMovie.getMovie().getTitle(), "preview");
        }

        if (!isMovieRestricted()) {
            final String trailerGuid = item.getTrailerIds().get(0);
            sendCommand(mCatalogPlatform, "trailerFetch:" + trailerGuid, new PlatformCommand<DMACatalogPlatform, MovieList>() {
                @Override
                public void command(DMACatalogPlatform platform, Callback<MovieList> callback) {
                    platform.getMovieTrailer(trailerGuid, callback);
                }

                @Override
                public void onSuccess(MovieList movieList) {
                    movieList.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(),
                            getEnvironment().getScreenDensityOrderMap(), mGooglePlay.getCurrentPinStatus(), null, null);
                    Movie trailer = movieList.getSingleMovie();
                    if (trailer != null) {
                        // Copies feature data from the selected item onto the trailer, so the
                        // preview screen can refer back to the feature.
                        trailer.copyFeatureData(item);
                        mSystemFunctionality.preview(trailer);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    mView.showError(error);
                }
            });
        } else {
            showAccessControlsDialog();
        }
    }


    // ---- View data from Controller ---------//

    public boolean isMovieFavorite() {
        return (mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().isFavorite());
    }

    /**
     * Download states are reported only for owned movies. A pin status on an unowned movie is
     * ignored.
     */
    public boolean isMovieDownloading() {
        boolean owned = mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().isInCollection();
        boolean downloading = false;
        if (owned) {
            Integer pinStatus = mMovie.getMovie().getPinStatus();
            downloading = pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
        }
        return downloading;
    }

    public boolean isMovieQueued() {
        boolean owned = mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().isInCollection();
        boolean queued = false;
        if (owned) {
            Integer pinStatus = mMovie.getMovie().getPinStatus();
            queued = pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_QUEUED);
        }
        return queued;
    }

    /**
     * Compares the int value against PINSTATUS_DOWNLOADED, so only an owned movie with exactly
     * that status counts.
     */
    public boolean isMovieDownloaded() {
        boolean owned = mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().isInCollection();
        Integer pinStatus;
        if (mMovie != null && mMovie.getMovie() != null) {
            pinStatus = mMovie.getMovie().getPinStatus();
        } else {
            pinStatus = null;
        }

        return owned && pinStatus != null && pinStatus.intValue() == GooglePlayFunctionality.PINSTATUS_DOWNLOADED;
    }

    /**
     * Available means owned, online and not pinned in any state. Any pin status at all makes this
     * false.
     */
    public boolean isMovieAvailable() {
        boolean owned = mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().isInCollection();
        return owned && mSession.hasConnectivity() && mMovie.getMovie().getPinStatus() == null;
    }

    public boolean hasDownloadError() {
        boolean owned = mMovie != null && mMovie.getMovie() != null && mMovie.getMovie().isInCollection();
        boolean error = false;
        if (owned) {
            Integer pinStatus = mMovie.getMovie().getPinStatus();
            error = pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_ERROR);
        }
        return error;
    }

    public boolean isMovieStateModified() {
        return mMovieStateModified;
    }

    public boolean isMovieValid() {
        return mMovie != null && mMovie.getMovie() != null;
    }

    /**
     * True when the sunset features report that all features are disabled.
     */
    public boolean isSunsettingEnabled() {
        return mSunsetFeatures.isAllFeaturesDisabled();
    }

    // More Like This

    public void onMovieSelected(Movie item, int index) {
        mSystemFunctionality.onMovieSelected();
        initializeInternal(item.getGuid(), item.getTitle(), null, null, mCastHelper);

        trackCarouselClick(item, index);

        mView.setLoading(true);
        // The command first refreshes config, then asks for the movie whether or not the config
        // call worked, so a config failure never blocks navigation.
        sendCommand(mCatalogPlatform, "movieFetch:" + mRequestedGuid, new PlatformCommand<DMACatalogPlatform, MovieList>() {
            @Override
            public void command(final DMACatalogPlatform platform, final Callback<MovieList> callback) {
                // refetch config, then load the movie whether or not that worked
                mClientPlatform.getConfig(new Callback<DMAConfig>() {
                    @Override
                    public void success(DMAConfig dmaConfig, Response response) {
                        getEnvironment().setConfig(dmaConfig);
                        platform.getMovieDetails(mRequestedGuid, callback);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        platform.getMovieDetails(mRequestedGuid, callback);
                    }
                });
            }

            @Override
            public void onSuccess(final MovieList movieList) {
                // Unlike the first load, this reads the cache directly in the callback and renders
                // in one pass, with no follow-up network refresh of favorites or entitlements.
                final Movie movie = movieList.getSingleMovie();
                Integer pinStatus = mGooglePlay.getCurrentMoviePinStatus(movie.getUmidEdition());
                FavoriteMovies tempFavorites = null;
                Entitlements tempEntitlements = null;
                if (mSession.isLoggedIn()) {
                    tempFavorites = getCache().readFavorites();
                    tempEntitlements = getCache().readEntitlements();
                }
                final FavoriteMovies favorites = tempFavorites;
                final Entitlements entitlements = tempEntitlements;
                movie.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(),
                        pinStatus, getEnvironment().isExclusiveRetailerEnabled(), favorites == null ? null : favorites.getFavoriteGuids(),
                        entitlements != null ? entitlements.asUmidSet() : null, movieHasHDEntitlement(movie.getUmid()));
                renderMovie(movie);
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error);
            }
        });
    }


    /**
     * Builds an image filter of device type and density, for example "handset-" followed by the
     * density. It then fetches discover content followed by marketing messages, and only the first
     * VideoList returned is used.
     */
    public void getDiscover(final RenderedMovie renderedMovie, final OnResultListener<VideoList> listener) {
        String imageFilter = (getEnvironment().isTablet() ? "tablet" : "handset") + "-" + getEnvironment().getScreenDensity();
        final String imageFilterConstant = imageFilter;

        sendCommand(mCatalogPlatform, "getDiscoverExtra", new PlatformCommand<DMACatalogPlatform, List<VideoList>>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<List<VideoList>> listCallback) {
                platform.getDiscoverContent(renderedMovie.getMovie().getGuid(), imageFilterConstant, listCallback);
            }

            @Override
            public void onSuccess(final List<VideoList> discoverResult) {
                final VideoList discoverFeedSummaries = discoverResult.get(0);
                sendCommand(mMarketingPlatform, "getMarketingMessages", new PlatformCommand<DMAMarketingPlatform, MarketingMessages>() {
                    @Override
                    public void command(DMAMarketingPlatform platform, Callback<MarketingMessages> callback) {
                        platform.getMarketingMessages(callback);
                    }

                    @Override
                    public void onSuccess(MarketingMessages messagesResult) {
                        discoverFeedSummaries.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(),
                                getEnvironment().getScreenDensityOrderMap(), getCache().readFavorites() != null
                                        ? getCache().readFavorites().getFavoriteGuids() : null);

                        // The slider title comes from the marketing messages under
                        // DISCOVER_SLIDER_TITLE_KEY, which is why the discover result waits for
                        // that second call.
                        discoverFeedSummaries.setHeaderTitle(messagesResult.getMessageByKey(DISCOVER_SLIDER_TITLE_KEY));

                        listener.onSuccess(discoverFeedSummaries);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showError(error.getLocalizedMessage());
                        listener.onError(error);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error.getLocalizedMessage());
                listener.onError(error);
            }
        });
    }

    /**
     * Needs a rendered movie for its guid. The list is prepared with cached favorites and
     * entitlements when signed in, then stored on mMovie and passed to the listener.
     */
    public void getMoreLikeThis(final OnResultListener<List<Movie>> listener) {
        final String guid = mMovie.getMovie().getGuid();
        sendCommand(mCatalogPlatform, "moreLikeThisFetch:" + guid, new PlatformCommand<DMACatalogPlatform, MovieList>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<MovieList> callback) {
                platform.getMoreLikeThis(new GuidRequest(guid), callback);
            }

            @Override
            public void onSuccess(final MovieList movieList) {
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        FavoriteMovies favorites = null;
                        Entitlements entitlements = null;
                        if (mSession.isLoggedIn()) {
                            favorites = getCache().readFavorites();
                            entitlements = getCache().readEntitlements();
                        }

                        movieList.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(),
                                getEnvironment().getScreenDensityOrderMap(), mGooglePlay.getCurrentPinStatus(),
                                favorites != null ? favorites.getFavoriteGuids() : null,
                                entitlements != null ? entitlements.asUmidSet() : null,
                                12);

                        final List<Movie> moreLikeThis = movieList.getMovies();
                        // Drops the current movie from its own recommendations, as matched by
                        // Movie.equals.
                        moreLikeThis.remove(mMovie.getMovie());
                        mMovie.setMoreLikeThis(moreLikeThis);

                        runInForeground(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(moreLikeThis);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }
        });
    }


    /**
     * Builds up to 20 bullet lines, skipping TRAILER categories. Preferred titles fill first, then
     * other titles fill the gap; for example, 3 preferred and 30 others give 3 plus 17. Preferred
     * titles beyond 20 fall into the fill list.
     */
    public ArrayList<String> getBonusSummaryList(BonusContent bonusContent) {
        ArrayList<String> arrayList = new ArrayList<String>();
        ArrayList<String> placeholders = new ArrayList<String>();
        for (AncillaryCategory category : bonusContent.getAncillaryCategories()) {
            if (!category.getName().equals("TRAILER")) {
                List<Movie> items = category.getEntries();
                for (Movie item : items) {
                    if (item.isPreferred() && arrayList.size() < 20) {
                        arrayList.add(String.format("\u2022 %s", item.getTitle()));
                    } else {
                        placeholders.add(String.format("\u2022 %s", item.getTitle()));
                    }
                }
            }
        }
        // fill up to 20 entries with the non-preferred items
        if (arrayList.size() < 20) {
            // When the fill list is shorter than the gap, all of it is added; otherwise it is cut
            // at the gap.
            int remaining = (20 - arrayList.size());

            int end;
            if (remaining >= placeholders.size()) {
                end = placeholders.size();
            } else {
                end = remaining;
            }

            String[] temp = new String[placeholders.size()];
            temp = placeholders.toArray(temp);
            String[] subArray = Arrays.copyOfRange(temp, 0, end);
            Collections.addAll(arrayList, subArray);
        }
        return arrayList;
    }


    /**
     * Adds or removes a discover item's favorite. The dialog's star changes only after the service
     * confirms, and the cache is not updated on this path.
     */
    protected void favorite(final FeedItemSummary item, final boolean isFavorite, final ClipDialog<FeedItemSummary> dialog) {
        if (isFavorite) {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    platform.addFavorite(new GuidRequest(item.getGuid()), callback);
                }

                @Override
                public void onSuccess(FavoriteMovies result) {
                    dialog.setFavorite(true);
                }

                @Override
                public void onError(Throwable error) {
                    mView.showError(error);
                }
            });
        } else {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    platform.removeFavorite(item.getGuid(), callback);
                }

                @Override
                public void onSuccess(FavoriteMovies result) {
                    dialog.setFavorite(false);
                }

                @Override
                public void onError(Throwable error) {
                    mView.showError(error);
                }
            });
        }
    }

    /**
     * Replays work parked while signed out: reload for a deep link, pending discover playback,
     * pending favorite state, then a pending purchase.
     */
    @Override
    protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        if (mMovie != null && mMovie.getMovie() != null) {
            mView.refreshSignedIn();
        }
        if (mHasDeepLinkData) {
            loadMovie();
        }

        if (mPendingPlayItem != null) {
            mSystemFunctionality.playDiscover(mPendingPlayItem);
            // Just played one so reset the pending one
            resetPending();
        }

        if (mFavoritePending != null) {
            // Sends the request, then sets the flag right away so the UI shows the chosen state
            // before the service answers.
            favoriteMovie(mMovie.getMovie(), mFavoritePending, false);
            mMovieStateModified = true;
            mMovie.getMovie().setFavorite(mFavoritePending);
            mFavoritePending = null;
        }

        // A purchase needs a linked account. When there is none, the host starts linking and
        // mPurchasePending stays set, so onAccountLinkChanged can finish the purchase.
        if (mPurchasePending) {

            if (mSession.isGoogleLinked()) {
                purchase();
            } else {
                mSystemFunctionality.connectAccount();
            }
        }
    }

    /**
     * Drops pending favorite and purchase actions. Pending discover items are left for
     * resetPending.
     */
    @Override
    protected void onDisneyIDLoginCancel() {
        super.onDisneyIDLoginCancel();
        mFavoritePending = null;
        mPurchasePending = false;
    }

    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        if (mMovie != null && mMovie.getMovie() != null) {
            mView.refreshSignedIn();
        }
        mFavoritePending = null;
        mPurchasePending = false;
    }

    /**
     * Tries once after any link change: it buys if the account is now linked and clears the flag
     * either way.
     */
    @Override
    protected void onAccountLinkChanged(Collection<String> providers, AccountLinkMessage linkMessage) {
        if (mPurchasePending) {
            if (mSession.isGoogleLinked()) {
                purchase();
            }
            mPurchasePending = false;
        }
    }

    /**
     * Favorites or unfavorites a movie. Success updates the movie and the right view part; failure
     * refreshes the dialog back to the previous state. Every callback is ignored when the
     * controller is not installed.
     */
    private void favoriteMovie(final Movie movie, final boolean isFavorite, final boolean isBonusMovie) {
        if (isFavorite) {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    platform.addFavorite(new GuidRequest(movie.getGuid()), callback);
                }

                @Override
                public void onSuccess(final FavoriteMovies result) {
                    if (isInstalled()) {
                        runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Only adding a favorite writes the returned list to the cache;
                                // removal leaves the cached favorites unchanged.
                                getCache().writeFavorites(result);
                            }
                        });
                        movie.setFavorite(true);
                        mMovieStateModified = true;
                        if (isBonusMovie) {
                            mView.refreshBonusItems();
                            mView.refreshBonusDialog(true);
                        } else {
                            mSystemFunctionality.refreshFavorite();
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (isInstalled()) {
                        if (isBonusMovie) {
                            mView.refreshBonusItems();
                            // On a failed add, the bonus dialog is refreshed as not favorite. The
                            // removal path below refreshes it as favorite on failure.
                            mView.refreshBonusDialog(false);
                        } else {
                            mSystemFunctionality.refreshFavorite();
                        }
                        mView.showError(error);
                    }
                }
            });
        } else {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    platform.removeFavorite(movie.getGuid(), callback);
                }

                @Override
                public void onSuccess(FavoriteMovies result) {
                    if (isInstalled()) {
                        movie.setFavorite(false);
                        mMovieStateModified = true;
                        if (isBonusMovie) {
                            mView.refreshBonusItems();
                            mView.refreshBonusDialog(false);
                        } else {
                            mSystemFunctionality.refreshFavorite();
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (isInstalled()) {
                        if (isBonusMovie) {
                            mView.refreshBonusItems();
                            mView.refreshBonusDialog(true);
                        } else {
                            mSystemFunctionality.refreshFavorite();
                        }
                        mView.showError(error);
                    }
                }
            });
        }
    }

    /**
     * Starts a fresh movie context: it clears pending purchase and favorite, records what to load,
     * shows any title or banner known up front and replaces mMovie with an empty holder.
     */
    private void initializeInternal(String guid, String title, String heroSrc, String movieId, CastHelper castHelper) {
        mPurchasePending = false;
        mFavoritePending = null;
        mRequestedGuid = guid;
        mRequestedMovieId = movieId;

        if (title != null) {
            mView.setTitle(title);
        }
        if (heroSrc != null) {
            mView.setBannerUrl(heroSrc);
        }

        //clear!
        mMovie = new RenderedMovie();
        mCastHelper = castHelper;

    }

    /**
     * Purchase requests arriving while the controller is not installed are dropped.
     */
    private void purchase() {
        if (isInstalled()) {
            mSystemFunctionality.purchase(mMovie.getMovie());
        }
    }

    /**
     * Polls entitlements synchronously up to VERIFY_PURCHASE_RETRY_COUNT times and stops at the
     * first list that contains the purchased umid. The purchase spinner is then cleared, and a
     * sync error is shown only if the umid never appeared.
     */
    private void verifyPurchase(final String purchasedUmid) {
        runInBackground(new Runnable() {
            @Override
            public void run() {

                boolean retryVerifier = false;
                for (int retriesRemaining = 0; retriesRemaining < VERIFY_PURCHASE_RETRY_COUNT; retriesRemaining++) {
                    final Entitlements entitlements = mConsumerPlatform.getEntitlementsSync();
                    Set<String> umids = entitlements.asUmidSet();
                    //look for umid in entitlements;
                    if (umids.contains(purchasedUmid)) {
                        // Despite its name, retryVerifier true means the purchase was found.
                        retryVerifier = true;
                        break;
                    }
                }
                final boolean retryVerifierConstant = retryVerifier;
                runInForeground(new Runnable() {
                    @Override
                    public void run() {
                        mView.setPurchaseLoading(false);
                        if (!retryVerifierConstant) {
                            mView.showPurchaseSyncError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Base analytics fields for the current movie; the caller must ensure mMovie holds a movie.
     * Each caller gets a new map it can add event-specific keys to.
     */
    private HashMap<String, String> getMovieDetailTrackedData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("movie_title", mMovie.getMovie().getTitle());
        map.put("guid", mMovie.getMovie().getGuid());
        map.put("genre", mMovie.getMovie().getCategory());
        map.put("owned", mMovie.getMovie().isInCollection() ? OWNED_ANALYTIC : NOT_OWNED_ANALYTIC);
        map.put("favorite", mMovie.getMovie().isFavorite() ? FAVORITE_ANALYTIC : NOT_FAVORITE_ANALYTIC);
        map.put("umid", mMovie.getMovie().getUmid());
        map.put("content_type", mMovie.getMovie().getContentType());
        map.put("feature_title", mMovie.getMovie().getFeatureTitle());

        return map;
    }

    /**
     * Bonus clicks report the bonus item's own fields together with the title of the feature it
     * belongs to.
     */
    public void trackMovieDetailBonusElementClick(Movie bonusMovie, String bonusSection) {
        HashMap<String, String> map = new HashMap<>();

        map.put("event_name", "content_element_click");
        map.put("section_selection", bonusSection);
        map.put("movie_title", bonusMovie.getTitle());
        map.put("guid", bonusMovie.getGuid());
        map.put("video_type", "bonus");
        map.put("current_workflow_label", mMovie.getMovie().getTitle());
        map.put("feature_title", mMovie.getMovie().getFeatureTitle());
        map.put("genre", bonusMovie.getCategory());
        map.put("moviedetails_UI_element", ELEMENT_NAME_ANALYTIC);
        map.put("section_title", bonusMovie.getTitle());

        getAnalytics().trackTealiumEvent(map);
    }

    /**
     * Generic interaction event. It is silently skipped before a movie is rendered.
     */
    public void trackMovieDetailsUIInteraction(String element) {
        if (mMovie != null && mMovie.getMovie() != null) {
            HashMap<String, String> map = getMovieDetailTrackedData();
            map.put("event_name", MOVIE_DETAILS_ANALYTIC);
            map.put("moviedetails_UI_element", element);
            getAnalytics().trackTealiumEvent(map);
        }
    }

    private void trackDownloadClick() {
        if (mMovie != null && mMovie.getMovie() != null) {
            HashMap<String, String> map = getMovieDetailTrackedData();
            map.put("video_type", mMovie.getMovie().getContentType());
            map.put("event_name", "Download_start");
            getAnalytics().trackTealiumEvent(map);
        }
    }

    private void trackShareClick() {
        if (mMovie != null && mMovie.getMovie() != null) {
            HashMap<String, String> map = getMovieDetailTrackedData();
            map.put("event_name", "share_start");
            map.put("video_type", mMovie.getMovie().getContentType());
            getAnalytics().trackTealiumEvent(map);
        }
    }

    /**
     * Reports a one-based position, so index 0 is sent as "1".
     */
    private void trackCarouselClick(Movie item, int selectedIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("event_name", "content_element_click");
        map.put("current_carousel_title", getActivity().getString(R.string.movie_details_more_like_this));
        map.put("current_carousel_index", Integer.valueOf(selectedIndex + 1).toString());
        map.put("current_carousel_movie_title", item.getTitle());
        getAnalytics().trackTealiumEvent(map);
    }

    private void trackMovieDetailFavoriteClick() {
        if (mMovie != null && mMovie.getMovie() != null) {
            HashMap<String, String> map = getMovieDetailTrackedData();
            map.put("event_name", "favorite_click");
            map.put("video_type", mMovie.getMovie().getContentType());
            getAnalytics().trackTealiumEvent(map);
        }
    }

    /**
     * Tags the shared movie fields with the CTA label passed in, such as "buy", "play movie" or
     * "Preview".
     */
    private void trackMovieDetailCTAClick(String CTA) {
        if (mMovie != null && mMovie.getMovie() != null) {
            HashMap<String, String> map = getMovieDetailTrackedData();
            map.put("event_name", "MovieDetails_CTA_Clicks");
            map.put("button_action", CTA);
            map.put("feature_title", mMovie.getMovie().getFeatureTitle());
            getAnalytics().trackTealiumEvent(map);
        }
    }

    private void trackMovieDetailsView() {
        if (mMovie != null && mMovie.getMovie() != null) {
            HashMap<String, String> map = getMovieDetailTrackedData();
            getAnalytics().trackTealiumView(getActivity(), map);
        }
    }

    /**
     * Asks the server for the bookmark of the current movie's guid. The result is stored on mMovie
     * and the view refreshes its resume time.
     */
    private void fetchLatestBookmarkForCurrentMovie() {
        ServerCommunication.getBookmark(mMovie.getMovie().getGuid(), new DisneyRunnable() {
            @Override
            public void run(Object obj) {
                Integer bookmarkTime = (Integer) obj;
                mMovie.setBookmarkTime(bookmarkTime);
                mView.refreshBookmarkTime();
            }
        });
    }

    /**
     * Fire-and-forget report of a purchase: success is only logged, and failure is logged locally
     * and to the remote logger with the guid.
     */
    public void recordPurchaseActivity(final String guid, final String provider, final Boolean isPreorder,
                                       final String umidEdition) {

        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, Object>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<Object> callback) {
                platform.recordPurchaseActivity(guid, provider, isPreorder, umidEdition, callback);
            }

            @Override
            public void onSuccess(Object result) {
                L.d("Purchase tracked: " + guid + " - " + provider);
            }

            @Override
            public void onError(Throwable error) {
                L.e("Error tracking purchase: " + guid + " - " + provider);
                KibanaLogger.log(error, "Unable to record purchase activity for guid: " + guid);
            }
        });
    }

    /**
     * Clears both parked discover actions, so only the most recent one survives a login.
     */
    protected void resetPending() {
        mPendingPlayItem = null;
        mPendingFavoriteItem = null;
    }

    /**
     * Runs a caller-built command as the signed-in user; the caller handles the result.
     */
    public void getExtraPointsForMovie(String guid, PlatformCommand<DMAConsumerPlatform, RewardsProvider> rewardsProviderResultHandler) {
        sendAuthenticatedUserCommand(mConsumerPlatform, rewardsProviderResultHandler);
    }

    /**
     * Actions the host screen performs for the controller, such as playback, purchase, sharing,
     * pinning, navigation and favorite or pin refreshes.
     */
    public interface SystemFunctionality {

        void play(Movie movie, int startTimeMillis);

        void playDiscover(FeedItemSummary item);

        void purchase(Movie movie);

        void refreshFavorite();

        void refreshPinStatus();

        void share(Movie movie);

        void connectAccount();

        void preview(Movie movie);

        void unpin(Movie movie);

        void pin(Movie movie);

        void notifyViewMovie(String guid, String title, String SEOTitle);

        void onMovieSelected();

        void enableSharing();

        void playExclusive(FeedItemSummary item);

        void shareExclusive(FeedItemSummary item);
    }

    public void playExclusive(FeedItemSummary item) {
        mSystemFunctionality.playExclusive(item);
    }

    /**
     * Signed-out users may play a discover video they have not watched yet only while the watched
     * count is below the config limit. Past the limit, a dialog offers sign-in and parks the item.
     * Signed-in users and repeat guids play directly.
     */
    public void playDiscover(FeedItemSummary item) {
        int limit = getEnvironment().getConfig().getMaxUnauthenticatedViews();
        int count = mSession.readDiscoverWatchedCount();
        String guids = mSession.readDiscoverWatchedGuids();
        // signed-out users may watch only a limited number of new discover videos
        if (!mSession.isConfirmedLoggedIn() && !guids.contains(item.getGuid())) {
            if (count < limit) {
                // Counts the guid before playing, so the next check sees the updated count.
                mSession.incrementDiscoverWatchCount(item.getGuid());
                mSystemFunctionality.playDiscover(item);
            } else {
                DialogUtils.StyledDialogDataHolder dialog = new DialogUtils.StyledDialogDataHolder()
                        .title(getActivity().getString(R.string.discover_ungate_dialog_title))
                        .message(getActivity().getString(R.string.discover_ungate_dialog_message))
                        .positiveText(getActivity().getString(R.string.continue_choice))
                        .negativeText(getActivity().getString(R.string.cancel_choice))
                        .negativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getAnalytics().trackCTAButtonClick(getActivity().getString(R.string.cancel_choice));

                            }
                        })
                        .positiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetPending();
                                mPendingPlayItem = item;
                                getActivity().setDiscoverPageConnectOverride();
                                getDisneyFacade().startLogin(false);
                                getAnalytics().trackCTAButtonClick(getActivity().getString(R.string.continue_choice));
                            }
                        });
                DialogUtils.showStyledDialog(getActivity(), dialog);
            }
        } else {
            mSystemFunctionality.playDiscover(item);
        }
    }

    public void shareExclusive(FeedItemSummary item) {
        mSystemFunctionality.shareExclusive(item);
    }

    /**
     * Serializable holder for everything shown on the page: the movie, its related lists, bonus
     * content, offers and bookmark. A fresh one is created for each movie.
     */
    public static class RenderedMovie implements Serializable {
        private Movie mMovie;
        private List<Movie> mDiscoverContent;
        private List<Movie> mMoreLikeThis;
        private BonusContent mBonusContent;
        private OfferList mOffers;
        /**
         * Resume position in milliseconds. It stays 0 until fetchLatestBookmarkForCurrentMovie
         * fills it in.
         */
        private int mBookmarkTime = 0;

        public Movie getMovie() {
            return mMovie;
        }

        public void setMovie(Movie movie) {
            mMovie = movie;
        }

        public List<Movie> getDiscoverContent() {
            return mDiscoverContent;
        }

        public void setDiscoverContent(List<Movie> discoverContent) {
            mDiscoverContent = discoverContent;
        }

        public List<Movie> getMoreLikeThis() {
            return mMoreLikeThis;
        }

        public void setMoreLikeThis(List<Movie> moreLikeThis) {
            mMoreLikeThis = moreLikeThis;
        }

        public BonusContent getBonusContent() {
            return mBonusContent;
        }

        public void setBonusContent(BonusContent bonusContent) {
            mBonusContent = bonusContent;
        }

        public OfferList getOffers() {
            return mOffers;
        }

        public void setOffers(OfferList offers) {
            mOffers = offers;
        }

        public int getBookmarkTime() {
            return mBookmarkTime;
        }

        public void setBookmarkTime(int bookmarkTime) {
            mBookmarkTime = bookmarkTime;
        }
    }

}
