/*
 * Runs the Discover screen. On each start it loads the badge catalogue once into a category map
 * and then renders the view. fetchFeedSummaries fetches a feed page and, for a confirmed login,
 * merges in the user's favourites before passing the page on and handling any pending deep link.
 * Play, favourite and share need a confirmed login. Without one, the item is stored as the single
 * pending action and login starts; onDisneyIDLoggedIn then performs that action, while cancel or
 * logout drops it. Dependencies arrive by field injection after construction, and
 * attachSystemFunctionality must be called before play or share.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.discover;

import android.os.Bundle;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Badge;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BadgeList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscoverController extends DMAController {

    /**
     * Bundle keys read by onDeepLink.
     */
    private static final String DEEP_LINK_GUID_KEY = "guid";
    private static final String DEEP_LINK_WATCH_KEY = "watch";

    @Inject DiscoverView mView;
    @Inject DMASession mSession;
    @Inject DMACache mCache;
    @Inject Bus mBus;
    @Inject DMAPlatform mPlatform;
    @Inject DMAUserPlatform mUserPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;

    public DiscoverController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    /**
     * Stays null until the badge request succeeds; reload uses null to mean the badges are not yet
     * loaded.
     */
    private Map<String, Badge> mBadgesByCategory;
    /**
     * At most one of the three pending items is set at a time, because each click handler calls
     * resetPending before storing its item.
     */
    private FeedItemSummary mPendingPlayItem;
    private FeedItemSummary mPendingFavoriteItem;
    private FeedItemSummary mPendingShareItem;
    private SystemFunctionality mSystemFunctionality;
    private String mDeepLinkGuid;
    private boolean mDeepLinkWatch;
    /**
     * Set by onDeepLink and cleared by checkForDeepLinkData, so each link is acted on once.
     */
    private boolean mHasDeepLinkData;


    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    @Override
    public void onDeepLink(Bundle data) {
        // The flag is set even when the bundle has no guid.
        mHasDeepLinkData = true;
        mDeepLinkGuid = data.getString(DEEP_LINK_GUID_KEY);
        String watch = data.getString(DEEP_LINK_WATCH_KEY);
        // Only the exact string "true" requests playback; a missing value or any other text leaves
        // the item just rendered.
        mDeepLinkWatch = watch != null && watch.equals("true");
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    public void onFirstStartAfterInstall() {
        super.onFirstStartAfterInstall();
        mView.setLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start goes through reload, so the view is re-rendered with the current login
        // state.
        reload();
    }

    @Override
    public String getPageName() {
        return "dma:discover";
    }

    public void fetchFeedSummaries(int start, int count, final OnResultListener<PaginatedFeedItemSummaries> listener) {
        Callback<List<PaginatedFeedItemSummaries>> callback = new Callback<List<PaginatedFeedItemSummaries>>() {

            @Override
            public void success(List<PaginatedFeedItemSummaries> paginatedFeedSummariesList, Response response) {
                // Results are dropped when isInstalled() is false, in both success and failure.
                if (isInstalled()) {
                    // Only the first page in the response list is used.
                    final PaginatedFeedItemSummaries paginatedFeedSummaries = paginatedFeedSummariesList.get(0);
                    // With a confirmed login, favourites are fetched first so prepare can mark
                    // favourite items. Otherwise the page is prepared with null favourites.
                    if (mSession.isConfirmedLoggedIn()) {
                        sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, FavoriteMovies>() {
                            @Override
                            public void command(DMAUserPlatform platform, Callback<FavoriteMovies> callback) {
                                platform.getFavorites(callback);
                            }

                            @Override
                            public void onSuccess(FavoriteMovies favorites) {
                                favorites.prepare(mEnvironment.isTablet(),
                                        mEnvironment.getScreenDensity(),
                                        mEnvironment.getScreenDensityOrderMap());
                                paginatedFeedSummaries.prepare(mEnvironment.isTablet(),
                                        mEnvironment.getScreenDensity(),
                                        mEnvironment.getScreenDensityOrderMap(),
                                        0,
                                        mBadgesByCategory,
                                        favorites.getFavoriteGuids(),
                                        null);
                                // The deep link is checked only after the listener has the page,
                                // so the feed is in place before a linked item is played or shown.
                                listener.onSuccess(paginatedFeedSummaries);
                                checkForDeepLinkData();
                            }

                            @Override
                            public void onError(Throwable error) {
                                // If favourites fail, the page is still prepared and delivered
                                // without favourite guids, and the error is shown as well.
                                paginatedFeedSummaries.prepare(mEnvironment.isTablet(),
                                        mEnvironment.getScreenDensity(),
                                        mEnvironment.getScreenDensityOrderMap(),
                                        0,
                                        mBadgesByCategory,
                                        null,
                                        null);
                                listener.onSuccess(paginatedFeedSummaries);
                                mView.showError(error);
                                checkForDeepLinkData();
                            }
                        });
                    } else {
                        paginatedFeedSummaries.prepare(mEnvironment.isTablet(),
                                mEnvironment.getScreenDensity(),
                                mEnvironment.getScreenDensityOrderMap(),
                                0,
                                mBadgesByCategory,
                                null,
                                null);
                        listener.onSuccess(paginatedFeedSummaries);
                        checkForDeepLinkData();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isInstalled()) {
                    // On failure the deep-link flag stays set, so a later successful fetch still
                    // handles the link.
                    listener.onError(error);
                }
            }
        };

        getPlatform().getDiscoverFeedItemSummaries(callback);
    }

    private void checkForDeepLinkData() {
        if (mHasDeepLinkData) {
            // The flag is cleared before the request, so a later page fetch cannot start a second
            // lookup; if this lookup fails, the link is dropped.
            mHasDeepLinkData = false;
            getPlatform().getMedia("extra", mDeepLinkGuid, new Callback<VideoList>() {
                @Override
                public void success(VideoList videoList, Response response) {
                    videoList.prepare(mEnvironment.isTablet(),
                            mEnvironment.getScreenDensity(),
                            mEnvironment.getScreenDensityOrderMap());
                    FeedItemSummary deepLinkVideo = videoList.getSingleVideo();
                    if (mDeepLinkWatch) {
                        // Going through onPlayClicked keeps the login check, so a logged-out user
                        // is sent to login with the video pending.
                        onPlayClicked(deepLinkVideo);
                    } else {
                        mView.render(deepLinkVideo);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // ignore
                }
            });
        }
    }

    public void onLoginClicked() {
        mView.setLoading();
        // No pending item is stored here, so a successful login ends in reload.
        getDisneyFacade().startLogin(false);
    }

    public void onPlayClicked(FeedItemSummary feedItemSummary) {
        if (mSession.isConfirmedLoggedIn()) {
            mSystemFunctionality.play(feedItemSummary);
        } else {
            resetPending();
            mPendingPlayItem = feedItemSummary;
            getDisneyFacade().startLogin(false);
        }
    }

    /**
     * A logged-out user who removes a favourite gets no login prompt and nothing is stored; only
     * adding a favourite is deferred.
     */
    public void onFavoriteClicked(FeedItemSummary feedItemSummary, boolean isFavorite) {
        if (mSession.isConfirmedLoggedIn()) {
            favorite(feedItemSummary, isFavorite);
        } else if (isFavorite) {
            resetPending();
            mPendingFavoriteItem = feedItemSummary;
            getDisneyFacade().startLogin(false);
        }
    }

    public void onShareClicked(FeedItemSummary feedItemSummary) {
        if (mSession.isConfirmedLoggedIn()) {
            mSystemFunctionality.share(feedItemSummary);
        } else {
            resetPending();
            mPendingShareItem = feedItemSummary;
            getDisneyFacade().startLogin(false);
        }
    }

    public void trackDiscoverClick(FeedItemSummary summary, Integer position) {
        final HashMap<String, String> data = new HashMap<>();
        data.put("event_name", "content_element_click");
        data.put("non_feature_title", summary.getTitle());
        data.put("video_type", summary.getContentType());
        // position must not be null; its toString is sent as the discover index.
        data.put("current_discover_index", position.toString());
        getAnalytics().trackTealiumEvent(data);
    }

    /**
     * Clears all three pending slots so only the newest deferred action survives.
     */
    protected void resetPending() {
        mPendingPlayItem = null;
        mPendingFavoriteItem = null;
        mPendingShareItem = null;
    }

    /**
     * Adding sends the guid wrapped in a GuidRequest, while removing passes the bare guid. Either
     * success updates the dialog's favourite state and refreshes the view.
     */
    protected void favorite(final FeedItemSummary item, boolean favorite) {
        if (favorite) {
            sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, FavoriteMovies>() {
                                @Override
                                public void command(DMAUserPlatform platform, Callback<FavoriteMovies> callback) {
                                    platform.addFavorite(new GuidRequest(item.getGuid()), callback);
                                }

                                @Override
                                public void onSuccess(FavoriteMovies results) {
                                    mView.setDialogFavorite(true);
                                    mView.refresh();
                                }

                                @Override
                                public void onError(Throwable ex) {
                                    mView.showError(ex);
                                }
                            }
                            );
        } else {
            sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, FavoriteMovies>() {
                                @Override
                                public void command(DMAUserPlatform platform, Callback<FavoriteMovies> callback) {
                                    platform.removeFavorite(item.getGuid(), callback);
                                }

                                @Override
                                public void onSuccess(FavoriteMovies results) {
                                    mView.setDialogFavorite(false);
                                    mView.refresh();
                                }

                                @Override
                                public void onError(Throwable ex) {
                                    mView.showError(ex);
                                }
                            }
                            );
        }
    }

    /**
     * Works in two passes. With no badge map, it requests badges, and on success it stores the map
     * and calls reload again, which now renders. For example, onStart with a null map leads to
     * getBadges, then success, then reload, then render(isLoggedIn). A failed request leaves the
     * map null, so the next start retries.
     */
    private void reload() {
        if (mBadgesByCategory == null) {
            getPlatform().getBadges(new Callback<BadgeList>() {
                @Override
                public void success(BadgeList badgeList, Response response) {
                    Map<String, Badge> mapping = new HashMap<>();
                    for (Badge badge : badgeList.getItems()) {
                        // Each badge's colour value is generated before it is stored; badges that
                        // share a category overwrite earlier ones, so the last one wins.
                        badge.generateColorValue();
                        mapping.put(badge.getCategory(), badge);
                    }
                    mBadgesByCategory = mapping;
                    reload();
                }

                @Override
                public void failure(RetrofitError error) {
                    mView.showError(error);
                }
            });
        } else {
            mView.render(mSession.isLoggedIn());
        }
    }


    @Override
    protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        // The checks run in the order play, favourite, share, then reload; each action clears the
        // pending slots after it runs.
        if (mPendingPlayItem != null) {
            mSystemFunctionality.play(mPendingPlayItem);
            resetPending();
        } else if (mPendingFavoriteItem != null) {
            // A pending favourite is always an add, because onFavoriteClicked only stores the item
            // when isFavorite is true.
            favorite(mPendingFavoriteItem, true);
            resetPending();
        } else if (mPendingShareItem != null) {
            mSystemFunctionality.share(mPendingShareItem);
            resetPending();
        } else {
            reload();
        }
    }

    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        // Logout drops any deferred action and re-renders in the logged-out state.
        resetPending();
        reload();
    }

    @Override
    public void onDisneyIDLoginCancel() {
        super.onDisneyIDLoginCancel();
        // Cancelling drops the deferred action without reloading the view.
        resetPending();
    }

    @Override
    protected Bus getBus() {
        // These getters give the DMAController base the injected instances rather than the values
        // passed to the constructor.
        return mBus;
    }

    protected DMAPlatform getPlatform() {
        return mPlatform;
    }

    protected DMAUserPlatform getUserPlatform() {
        return mUserPlatform;
    }

    @Override
    protected DMAAnalytics getAnalytics() {
        return mAnalytics;
    }

    @Override
    protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override
    protected DMACache getCache() {
        return mCache;
    }

    /**
     * Play and share are delegated to this host object, set through attachSystemFunctionality.
     */
    public interface SystemFunctionality {
        void play(FeedItemSummary item);

        void share(FeedItemSummary item);
    }
}
