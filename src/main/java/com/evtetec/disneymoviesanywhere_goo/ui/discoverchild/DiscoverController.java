/*
 * Drives the discover page: on each start it requests the header and the badge list, renders the
 * feed, and answers play, share and favorite taps from the view. Network work goes through
 * sendCommand or sendAuthenticatedUserCommand with PlatformCommand objects, whose command method
 * calls the platform and whose onSuccess or onError update the view. When an action needs a login,
 * the item is kept in one of three pending fields, login is started, and onDisneyIDLoggedIn
 * replays that action. Deep-link data from onDeepLink is held until a feed load succeeds and is
 * then shown or played. Playback, sharing and modal notices go to the SystemFunctionality host set
 * by attachSystemFunctionality.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.discoverchild;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Badge;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BadgeList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DiscoverHeader;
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

public class DiscoverController extends DMAController {

    private static final String DEEP_LINK_GUID_KEY = "guid";
    private static final String DEEP_LINK_WATCH_KEY = "watch";

    @Inject DiscoverView mView;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMASession mSession;
    @Inject DMACatalogPlatform mCatalogPlatform;
    @Inject DMAMarketingPlatform mMarketingPlatform;
    @Inject DMAConsumerPlatform mConsumerPlatform;

    /**
     * Host callbacks; null until attachSystemFunctionality is called, yet play, share and the
     * modal and play-ended notices all dereference it.
     */
    private SystemFunctionality mSystemFunctionality;
    private DiscoverHeader mDiscoverHeader;
    /**
     * Badges keyed by category, filled once by reload and passed to each feed page's prepare; null
     * means not yet fetched.
     */
    private Map<String, Badge> mBadgesByCategory;

    /**
     * At most one of the three pending items is non-null at a time, since each place that sets one
     * calls resetPending first; onDisneyIDLoggedIn consumes them.
     */
    private FeedItemSummary mPendingPlayItem;
    private FeedItemSummary mPendingShareItem;
    private FeedItemSummary mPendingFavoriteItem;

    private String mDeepLinkGuid;
    private boolean mDeepLinkWatch;
    /**
     * Set by onDeepLink and cleared only after the deep-linked extra has been shown or played, so
     * a failed fetch is retried on the next feed load.
     */
    private boolean hasDeepLinkData = false;

    @Inject public DiscoverController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        this.mSystemFunctionality = systemFunctionality;
    }

    /**
     * The guid may be null, and then checkForDeepLinkData does nothing; only the exact string
     * "true" sets the watch flag, and any other value leaves it as it was.
     */
    @Override public void onDeepLink(Bundle data) {
        mDeepLinkGuid = data.getString(DEEP_LINK_GUID_KEY);
        String deepLinkWatch = data.getString(DEEP_LINK_WATCH_KEY);
        hasDeepLinkData = true;
        if(deepLinkWatch != null && deepLinkWatch.equals("true"))
            mDeepLinkWatch = true;
    }

    @Override protected IsView onCreateView() {
        return mView;
    }

    /**
     * Only shows the loading state; data loading still starts in onStart.
     */
    @Override public void onFirstStartAfterInstall() {
        super.onFirstStartAfterInstall();
        mView.setLoading();
    }

    /**
     * The header and badge requests are started independently, so their responses can arrive in
     * either order.
     */
    @Override public void onStart() {
        super.onStart();
        fetchHeader();
        reload();
    }

    @Override public String getPageName() {
        return "dma:discover";
    }

    /**
     * The feed is prepared with the badge map as it stands when the response arrives; if badges
     * have not loaded yet, null is passed in its place.
     */
    public void fetchFeedSummaries(final int startAt, final int size, final OnResultListener<PaginatedFeedItemSummaries> listener) {
        sendCommand(mCatalogPlatform, "allFeedSummariesFetch", new PlatformCommand<DMACatalogPlatform, List<PaginatedFeedItemSummaries>>() {
            @Override public void command(DMACatalogPlatform platform, Callback<List<PaginatedFeedItemSummaries>> callback) {
                platform.getDiscoverFeedItemSummaries(callback);
            }

            @Override public void onSuccess(List<PaginatedFeedItemSummaries> list) {
                // Only the first page of the returned list is used, so the list must hold at least
                // one element.
                final PaginatedFeedItemSummaries feedSummaries = list.get(0);
                // For a confirmed login, favorite guids are fetched first so feed items can be
                // marked; a failed favorites call still delivers the feed, unmarked, and then
                // shows the error.
                if(mSession.isConfirmedLoggedIn()) {
                    sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                        @Override public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                            platform.getFavorites(callback);
                        }
                        @Override public void onSuccess(FavoriteMovies favoriteMovies) {
                            favoriteMovies.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());
                            feedSummaries.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(), 0, mBadgesByCategory, favoriteMovies.getFavoriteGuids(), null);
                            listener.onSuccess(feedSummaries);
                            // The deep link is checked only after the listener has the feed, on
                            // every success path.
                            checkForDeepLinkData();
                        }
                        @Override public void onError(Throwable e) {
                            feedSummaries.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(), 0, mBadgesByCategory, null, null);
                            listener.onSuccess(feedSummaries);
                            mView.showError(e);
                            checkForDeepLinkData();
                        }
                    });
                } else {
                    feedSummaries.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(), 0, mBadgesByCategory, null, null);
                    listener.onSuccess(feedSummaries);
                    checkForDeepLinkData();
                }
            }

            // Feed failures go only to the listener, and the deep link is not checked.
            @Override public void onError(Throwable e) {
                listener.onError(e);
            }
        });
    }

    public void onOpenModalView(FeedItemSummary item) {
        mSystemFunctionality.notifyModalViewOpened(item);
    }

    public void onCloseModalView(FeedItemSummary item) {
        mSystemFunctionality.notifyModalViewClosed(item);
    }

    /**
     * Fetches the deep-linked item as "extra" media by guid and prepares it for this screen. It
     * then either plays it through onPlayClicked at position 0, which applies the same login and
     * watch-limit gate as a tap, or renders it alone in the view.
     */
    private void checkForDeepLinkData() {
        if(hasDeepLinkData && mDeepLinkGuid != null) {
            sendCommand(mCatalogPlatform, "fetchDeepLinkExtra", new PlatformCommand<DMACatalogPlatform, VideoList>() {
                @Override public void command(DMACatalogPlatform platform, Callback<VideoList> callback) {
                    platform.getMedia("extra", mDeepLinkGuid, callback);
                }
                @Override public void onSuccess(VideoList response) {
                     response.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());
                     FeedItemSummary item = response.getSingleVideo();
                     if(mDeepLinkWatch)
                         onPlayClicked(item, 0);
                     else
                         mView.render(item);
                     // Cleared only on success, so every later feed load after an error retries
                     // the fetch.
                     hasDeepLinkData = false;
                }
                @Override public void onError(Throwable e) {
                     mView.showError(e.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Nothing is made pending here, so unless an earlier pending item remains, a successful login
     * ends in reload.
     */
    public void onLoginClicked() {
        mView.setLoading();
        getDisneyFacade().startLogin(false);
    }

    /**
     * Logged-in users play at once, and so do guests replaying a video whose guid appears in the
     * stored watched-guid string. For other guests, a limit of 0 sends them straight to login with
     * the item pending. Below the limit, the watch count is raised and the video plays; at or
     * above it, a dialog offers login. Example: with a limit of 3 and 2 watched, the guid is
     * counted and the video plays; with 3 watched, the dialog appears.
     */
    public void onPlayClicked(final FeedItemSummary item, int position) {
        getAnalytics().trackDiscoverPlay(item, position);
        final int discoverUngateLimitValue = getEnvironment().getConfig().getMaxUnauthenticatedViews();
        final int discoverVideosWatched = mSession.readDiscoverWatchedCount();
        String discoverWatchedGuidList = mSession.readDiscoverWatchedGuids();
        if(mSession.isConfirmedLoggedIn() || discoverWatchedGuidList.contains(item.getGuid()))
            mSystemFunctionality.play(item);
        else {
            if(discoverUngateLimitValue == 0) {
                resetPending();
                mPendingPlayItem = item;
                getActivity().setDiscoverPageConnectOverride();
                getDisneyFacade().startLogin(false);
                getAnalytics().trackCTAButtonClick(getActivity().getString(R.string.continue_choice));
            } else {
                if(discoverVideosWatched < discoverUngateLimitValue) {
                    // Counting happens before playback is requested, with the item's guid passed
                    // to the session.
                    mSession.incrementDiscoverWatchCount(item.getGuid());
                    mSystemFunctionality.play(item);
                } else {
                    final FeedItemSummary currentDiscoverVideo = item;
                    DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                            .title(getActivity().getString(R.string.discover_ungate_dialog_title))
                            .message(getActivity().getString(R.string.discover_ungate_dialog_message))
                            .positiveText(getActivity().getString(R.string.continue_choice))
                            .negativeText(getActivity().getString(R.string.cancel_choice))
                            .negativeListener(new DialogInterface.OnClickListener() {
                                // Cancel only records the click; nothing is made pending.
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    getAnalytics().trackCTAButtonClick(getActivity().getString(R.string.cancel_choice));
                                }
                            }).positiveListener(new DialogInterface.OnClickListener() {
                                // Continue makes the item pending and starts login, so
                                // onDisneyIDLoggedIn plays it once login succeeds.
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    resetPending();
                                    mPendingPlayItem = currentDiscoverVideo;
                                    getActivity().setDiscoverPageConnectOverride();
                                    getDisneyFacade().startLogin(false);
                                    getAnalytics().trackCTAButtonClick(getActivity().getString(R.string.continue_choice));
                                }
                            });
                    DialogUtils.showStyledDialog(getActivity(), dataHolder);
                }
            }
        }
    }

    public void onPlayEnded(FeedItemSummary item) {
        mSystemFunctionality.notifyPlayEnded(item);
    }

    /**
     * A guest who taps to unfavorite gets no effect; only a favorite request is kept pending for
     * after login.
     */
    public void onFavoriteClicked(FeedItemSummary item, boolean isFavorited) {
        if(mSession.isConfirmedLoggedIn()) {
            favorite(item, isFavorited);
        } else {
            if(isFavorited) {
                resetPending();
                mPendingFavoriteItem = item;
                getDisneyFacade().startLogin(false);
            }
        }
    }

    /**
     * Guests must log in to share; the item is then shared from onDisneyIDLoggedIn.
     */
    public void onShareClicked(FeedItemSummary item) {
        if(mSession.isConfirmedLoggedIn())
            mSystemFunctionality.share(item);
        else {
            resetPending();
            mPendingShareItem = item;
            getDisneyFacade().startLogin(false);
        }
    }

    /**
     * Called before any pending item is set and after one is consumed, so a later login never
     * replays an older action.
     */
    protected void resetPending() {
        mPendingPlayItem = null;
        mPendingFavoriteItem = null;
        mPendingShareItem = null;
    }

    /**
     * Both directions update the dialog's favorite state and refresh the view on success; the
     * returned favorites list is not read.
     */
    protected void favorite(final FeedItemSummary item, boolean favorite) {
        if(favorite) {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    // Adding wraps the guid in a request body, while removing passes the guid
                    // directly.
                    GuidRequest request = new GuidRequest(item.getGuid());
                    platform.addFavorite(request, callback);
                }
                @Override public void onSuccess(FavoriteMovies movies) {
                    mView.setDialogFavorite(true);
                    mView.refresh();
                }
                @Override public void onError(Throwable e) {
                    mView.showError(e);
                }
            });
        } else {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    platform.removeFavorite(item.getGuid(), callback);
                }
                @Override public void onSuccess(FavoriteMovies movies) {
                    mView.setDialogFavorite(false);
                    mView.refresh();
                }
                @Override public void onError(Throwable e) {
                    mView.showError(e);
                }
            });
        }
    }

    /**
     * Runs in two passes: with no badges it fetches them, builds the map and calls itself again,
     * and that second pass renders using the session's login state. If two badges share a
     * category, the later one in the list replaces the earlier. On a badge error only the error is
     * shown and nothing is rendered.
     */
    private void reload() {
        if(mBadgesByCategory == null) {
            sendCommand(mMarketingPlatform, "badgesFetch", new PlatformCommand<DMAMarketingPlatform, BadgeList>() {
                @Override public void command(DMAMarketingPlatform platform, Callback<BadgeList> callback) {
                    platform.getBadges(callback);
                }
                @Override public void onSuccess(BadgeList badgeList) {
                    Map<String, Badge> badgeMap = new HashMap<>();
                    for(Badge badge: badgeList.getItems()) {
                        badge.generateColorValue();
                        badgeMap.put(badge.getCategory(), badge);
                    }
                    // Assigned before the recursive call, so the second pass takes the render
                    // branch instead of fetching again.
                    mBadgesByCategory = badgeMap;
                    reload();
                }
                @Override public void onError(Throwable e) {
                    mView.showError(e);
                }
            });
        } else {
            mView.render(mSession.isLoggedIn());
        }
    }

    /**
     * The filter is "tablet-" or "handset-" followed by the screen density, so each device class
     * asks for its own header images; the response goes straight to the view along with the login
     * state.
     */
    private void fetchHeader() {
        if(mDiscoverHeader == null) {
            final String imageFilter = (mEnvironment.isTablet() ? "tablet-" : "handset-") + mEnvironment.getScreenDensity();
            sendCommand(mMarketingPlatform, "discoverHeaderFetch", new PlatformCommand<DMAMarketingPlatform, DiscoverHeader>() {
                @Override public void command(DMAMarketingPlatform platform, Callback<DiscoverHeader> callback) {
                    platform.getDiscoverHeaderContent(imageFilter, callback);
                }
                @Override public void onSuccess(DiscoverHeader response) {
                    mView.setupHeader(mEnvironment, response, mSession.isLoggedIn());
                }
                @Override public void onError(Throwable e) {
                    // Header failures are ignored; no error is shown.
                }
            });
        } else {
            mView.setupHeader(mEnvironment, mDiscoverHeader, mSession.isLoggedIn());
        }
    }

    /**
     * Only the first pending item found runs, checked in the order play, favorite, share, and
     * reload runs only when none is pending. A pending play goes straight to the host, with no
     * watch-limit check, since the user is now logged in.
     */
    @Override protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        if(mPendingPlayItem != null) {
            mSystemFunctionality.play(mPendingPlayItem);
            resetPending();
        } else if(mPendingFavoriteItem != null) {
            favorite(mPendingFavoriteItem, true);
            resetPending();
        } else if(mPendingShareItem != null) {
            mSystemFunctionality.share(mPendingShareItem);
            resetPending();
        } else
            reload();
    }

    /**
     * Pending actions are dropped and the page is reloaded, so it renders with the logged-out
     * state.
     */
    @Override protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        resetPending();
        reload();
    }

    /**
     * A cancelled login drops the pending action without reloading.
     */
    @Override public void onDisneyIDLoginCancel() {
        super.onDisneyIDLoginCancel();
        resetPending();
    }

    /**
     * Callbacks into the screen hosting the discover page.
     */
    public interface SystemFunctionality {

        /**
         * Called for logged-in users, for replays, for guests under the limit, and after a login
         * that had a pending play.
         */
        void play(FeedItemSummary item);

        /**
         * Called only for a logged-in user, either directly or after a login.
         */
        void share(FeedItemSummary item);

        /**
         * This and the two notices below are forwarded unchanged from onPlayEnded, onOpenModalView
         * and onCloseModalView.
         */
        void notifyPlayEnded(FeedItemSummary item);

        void notifyModalViewOpened(FeedItemSummary item);

        void notifyModalViewClosed(FeedItemSummary item);

    }

}
