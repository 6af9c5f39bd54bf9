/*
 * Runs the collection ("watch now") screen. On resume it fetches the user's collection, also
 * fetches a featured billboard when all features are sunset, and checks linked accounts. It routes
 * the view's actions (play, favorite, share, links, slider taps) to a host-supplied
 * SystemFunctionality, to platform commands, or to styled dialogs. An action that needs a
 * signed-in user stores its item in a pending field and starts login; onDisneyIDLoggedIn then runs
 * one pending action. mIsResumed limits refetches after login, logout or account-link changes to
 * the time between onResume and onPause. attachSystemFunctionality must be called before any
 * action that reaches the host.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.DomainPlayable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.VerifyLinkedAccountsListener;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSlider;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeaturedDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildController;
import com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildActivity;
import com.squareup.otto.Bus;

import java.util.Collection;
import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;

/**
 * WatchNow Tab Controller
 */
public class WatchNowController extends DMAController {
    /**
     * This is the log tag used when an internal link arrives without a mediaType.
     */
    private static final String TAG = "DMA." + WatchNowController.class.getSimpleName();

    /**
     * launchChildActivity compares these values with DomainSlider.getType() to choose which child
     * screen to open.
     */
    public static final String TYPE_FEATURE = "FEATURE_COLLECTION";
    public static final String TYPE_NFE = "NFE_COLLECTION";
    public static final String TYPE_EXTRA = "EXTRA";
    public static final String TYPE_FAVORITE_FEATURE = "FAVORITE_FEATURE";
    public static final String TYPE_FAVORITE_EXTRA = "FAVORITE_EXTRA";
    private static final String DEEP_LINK_BILLBOARD = "billboard";

    @Inject
    WatchNowView mView;

    @Inject
    DMASession mSession;

    @Inject
    DMACatalogPlatform mCatalogPlatform;

    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    @Inject
    DMAClientPlatform mClientPlatform;

    @Inject
    GooglePlayFunctionality mGooglePlay;

    @Inject
    LinkedAccountsValidator mLinkedAccountsValidator;

    @Inject
    DMACache mCache;

    @Inject
    Bus mBus;

    @Inject
    DMADomainPlatform mDomainPlatform;

    @Inject
    DMAAnalytics mAnalytics;

    @Inject
    DMAEnvironment mEnvironment;

    @Inject
    MoviesChildController moviesChildController;

    @Inject
    DMASunsetFeatures mSunsetFeatures;

    /**
     * The host's implementation of navigation, playback, sharing and pinning. It stays null until
     * attachSystemFunctionality is called, and every method that forwards to it needs it set
     * first.
     */
    private SystemFunctionality mSystemFunctionality;

    /**
     * These hold the actions deferred until login. Each path that sets one calls resetPending()
     * first, and onDisneyIDLoggedIn handles them in the order play, favorite, share.
     */
    private DomainSliderItem mPendingPlayItem;
    private DomainSliderItem mPendingFavoriteItem;
    private DomainSliderItem mPendingShareItem;

    /**
     * Holds the "pageName" extra from the last deep link. fetchData's success handler passes it to
     * scrollToSection.
     */
    private String pendingDeepLinkTitle;

    /**
     * Registered with Google Play in onResume and removed in onPause. The view's lists are
     * refreshed only while isInstalled() returns true.
     */
    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener = new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean success) {
            if (isInstalled()) {
                onMoviePinStatusChanged();
            }
        }
    };

    /**
     * This is true from the end of onResume until onPause. While it is false, login, logout and
     * account-link changes update flags and pending state but do not refetch data.
     */
    boolean mIsResumed = false;

    /**
     * onDeepLink sets this, and the next successful collection load scrolls to
     * pendingDeepLinkTitle and clears it.
     */
    private boolean pendingDeepLink = false;

    /**
     * Only the superclass receives these four dependencies. Everything else arrives later through
     * field injection.
     */
    @Inject
    public WatchNowController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    /**
     * The host implements this interface. It performs the actions that need an activity, such as
     * showing a movie, playing, sharing, pinning and opening settings.
     */
    public interface SystemFunctionality {
        void connectAccount();
        void viewTour();
        void share(Shareable shareable);
        void refreshRewards();
        void signIn();
        void preview(Movie movie);
        void play(DomainPlayable domainPlayable);
        void play(FeedItemSummary pinnedData);
        void pin(DomainSliderItem domainSliderItem);
        void unpin(DomainSliderItem domainSliderItem);
        void notifyPlayEnded(FeedItemSummary feedItemSummary);
        void notifyModalViewClosed(FeedItemSummary domainPlayable);
        void notifyModalViewOpened(FeedItemSummary domainPlayable);
        void showMovie(DomainSliderItem feedItem);
        void showMovieWithMovieId(String movieId, boolean autoplay);
        void showSettings(Bundle bundle);
    }

    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    @Override
    protected IsView onCreateView() {
        // The child controller is given this controller as its parent before the view is returned.
        moviesChildController.setParentController(this);
        return mView;
    }

    @Override
    public String getPageName() {
        // This is the page name reported for this screen.
        return "dma:mycollection";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pin listener is registered on each resume and removed in onPause, so pin callbacks
        // only arrive while the screen is in the foreground.
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);

        mView.setLoggedIn(mSession.isConfirmedLoggedIn());
        // In sunset mode the billboard request runs alongside the normal collection fetch rather
        // than replacing it.
        if(mSunsetFeatures.isAllFeaturesDisabled()) {
            fetchSunsetBillboard();
        }
        fetchData();
        if(mSession.isConfirmedLoggedIn()) {
            // The accounts area shows a loading state until verification finishes. onVerified then
            // replaces it with the result of isFullyLinked().
            mView.setLoadingConnectAccounts();
            mLinkedAccountsValidator.verifyLinkedAccounts(getActivity(), new VerifyLinkedAccountsListener() {
                @Override
                public void onVerified() {
                    mView.setAccountLinked(mSession.isFullyLinked());
                }
            });
        }
        mIsResumed = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
        mView.onPause();
        getBus().unregister(mPinStatusChangedListener);

        mIsResumed = false;
    }

    @Override
    public void onDeepLink(Bundle extras) {
        // The flag is set before the extra is fetched. onDeepLink does not call fetchData itself,
        // so the scroll to pendingDeepLinkTitle happens on the next successful collection load,
        // such as the one in onResume.
        pendingDeepLink = true;
        pendingDeepLinkTitle = extras.getString("pageName");
        checkForDeepLinkData(extras);
    }

    // Fetches the deep-linked extra by its guid and plays it.
    private void checkForDeepLinkData(final Bundle extras) {
        sendCommand(mCatalogPlatform, "fetchDeepLinkExtra", new PlatformCommand<DMACatalogPlatform, VideoList>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<VideoList> callback) {
                platform.getMedia("extra", extras.getString("guid"), callback);
            }
            @Override
            public void onSuccess(VideoList videoList) {
                // The video list is prepared with tablet, density and density-order information
                // from the environment before its single video is played.
                videoList.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());
                mSystemFunctionality.play(videoList.getSingleVideo());
            }
            @Override
            public void onError(Throwable error) {
                // A failed fetch shows the error's localized message, and nothing is played.
                mView.showError(error.getLocalizedMessage());
            }
        });
    }

    public void onSignInClicked() {
        getDisneyFacade().startLogin(false);
    }

    public void onConnectAccountClicked() {
        mSystemFunctionality.connectAccount();
    }

    public void onViewTour() {
        mSystemFunctionality.viewTour();
    }

    /**
     * A detail-restricted item does not navigate. It shows a dialog whose title and body come from
     * the app feature config, with only an OK button.
     */
    public void onFeedItemSelected(DomainSliderItem feedItem) {
        if (feedItem.isDetailRestricted())
        {
            String dialogTitle = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getDetailRestrictionMessageTitle();
            String dialogBody = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getDetailRestrictionMessageBody();
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(dialogTitle)
                    .message(dialogBody)
                    .positiveText(getActivity().getString(R.string.dialog_ok));
            DialogUtils.showStyledDialog(getActivity(), dataHolder);
        }
        else {
            mSystemFunctionality.showMovie(feedItem);
        }
    }

    /**
     * Dispatches on the "mediaType" entry and passes "mediaId" along as a section, trailer id or
     * movie id. A missing type is logged and ignored. A type not listed in the switch does
     * nothing.
     */
    public void onInternalLinkAction(HashMap<String, String> link) {
        String type = link.get("mediaType");
        String mediaId = link.get("mediaId");

        if(type == null) {
            Log.e(TAG, "Bad internal link action.  Ignoring.");
            return;
        }

        switch(type) {
            // "tour" and "settings" behave the same way: both open settings with mediaId as the
            // "section" extra.
            case "tour":
                Bundle bundle = new Bundle();
                bundle.putString("section", mediaId);
                mSystemFunctionality.showSettings(bundle);
                break;

            case "featured":
                // "featured" fetches a trailer through onMediaAction, and a preview appears only
                // if that request succeeds.
                onMediaAction(mediaId);
                break;

            case "movie":
                // Only the exact "watch" value "true" requests autoplay; any other value, or none,
                // opens the movie without it.
                boolean watchMovie = "true".equals(link.get("watch"));
                mSystemFunctionality.showMovieWithMovieId(mediaId, watchMovie);
                break;
            // This behaves exactly like "movie", including the check of "watch" for autoplay.
            case "movie-details":
                boolean watchDetailsMovie = "true".equals(link.get("watch"));
                mSystemFunctionality.showMovieWithMovieId(mediaId, watchDetailsMovie);
                break;

            case "settings":
                Bundle settingsBundle = new Bundle();
                settingsBundle.putString("section", mediaId);
                mSystemFunctionality.showSettings(settingsBundle);
                break;

            case "login":
                // "login" and "accountLink" go through the same handlers as the view's sign-in and
                // connect buttons.
                onSignInClicked();
                break;

            case "accountLink":
                onConnectAccountClicked();
                break;
        }
    }

    public void onShareClip(DomainSliderItem domainSliderItem){
        mSystemFunctionality.share(domainSliderItem);
    }

    /**
     * Guests may play a limited number of distinct videos. For example, with a limit of 3 and a
     * count of 2, a guest's new guid is counted and plays, and at a count of 3 the sign-in dialog
     * appears instead. A guid already in the watched list, or any play by a signed-in user, plays
     * without being counted.
     */
    public void onPlayClip(DomainSliderItem domainSliderItem) {
        // prepare() runs before the guid is read or the item is played.
        domainSliderItem.prepare();
        int discoverLimit = getEnvironment().getConfig().getMaxUnauthenticatedViews();
        int discoverVideosWatched = mSession.readDiscoverWatchedCount();
        final DomainSliderItem currentDiscoverVideo = domainSliderItem;
        String discoverGuids = mSession.readDiscoverWatchedGuids();

        // The already-watched test is a contains() check on the stored guid string.
        if(!mSession.isConfirmedLoggedIn() && !discoverGuids.contains(domainSliderItem.getGuid())) {
            if (discoverVideosWatched < discoverLimit) {
                mSession.incrementDiscoverWatchCount(domainSliderItem.getGuid());
                mSystemFunctionality.play(domainSliderItem);
            } else {
                DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                        .title(getActivity().getString(R.string.discover_ungate_dialog_title))
                        .message(getActivity().getString(R.string.discover_ungate_dialog_message))
                        .positiveText(getActivity().getString(R.string.continue_choice))
                        .negativeText(getActivity().getString(R.string.cancel_choice))
                        .negativeListener(
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancel only records the analytics click. The video does
                                        // not play.
                                        getAnalytics().trackCTAButtonClick(getActivity().getString(R.string.cancel_choice));
                                    }
                                }
                        )
                        .positiveListener(
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Continue stores the video as the only pending action and
                                        // sets the connect override on the activity before
                                        // starting login. onDisneyIDLoggedIn then plays the stored
                                        // video.
                                        resetPending();
                                        mPendingPlayItem = currentDiscoverVideo;
                                        getActivity().setDiscoverPageConnectOverride();
                                        getDisneyFacade().startLogin(false);
                                        getAnalytics().trackCTAButtonClick(getActivity().getString(R.string.continue_choice));
                                    }
                                }
                        );
                DialogUtils.showStyledDialog(getActivity(), dataHolder);
            }
        } else {
            mSystemFunctionality.play(domainSliderItem);
        }
    }

    /**
     * A signed-in user's favorite or unfavorite request is sent at once. A guest who favorites is
     * sent to login with the item pending. A guest's unfavorite request is ignored.
     */
    public void onFavoriteClip(DomainSliderItem domainSliderItem, boolean favorite) {
        if (mSession.isConfirmedLoggedIn()) {
            favorite(domainSliderItem, favorite);
        }
        else {
            if (favorite) {
                resetPending();

                mPendingFavoriteItem = domainSliderItem;
                getDisneyFacade().startLogin(false);
            }
        }
    }

    /**
     * Adding sends a GuidRequest body, and removing passes the guid directly. A successful
     * response is ignored in both cases, so the view is not updated from it, and errors are shown
     * on the view.
     */
    protected void favorite(final DomainSliderItem domainSliderItem, final boolean favorite) {
        if (favorite) {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    platform.addFavorite(new GuidRequest(domainSliderItem.getGuid()), callback);
                }

                @Override
                public void onSuccess(FavoriteMovies result) {
                }

                @Override
                public void onError(Throwable error) {
                    mView.showError(error);
                }
            });
        }
        else {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    platform.removeFavorite(domainSliderItem.getGuid(), callback);
                }

                @Override
                public void onSuccess(FavoriteMovies result) {
                }

                @Override
                public void onError(Throwable error) {
                    mView.showError(error);
                }
            });
        }
    }

    /**
     * Clears all three deferred actions. It runs before any new one is stored, after one is run at
     * login, and on logout.
     */
    protected void resetPending() {
        mPendingPlayItem = null;
        mPendingFavoriteItem = null;
        mPendingShareItem = null;
    }

    /**
     * refresh() and refreshMovies() run the same steps as the fetches in onResume.
     */
    public void refresh() {
        if(mSunsetFeatures.isAllFeaturesDisabled()) {
            fetchSunsetBillboard();
        }
        fetchData();
    }

    public void refreshMovies() {
        if(mSunsetFeatures.isAllFeaturesDisabled()) {
            fetchSunsetBillboard();
        }
        fetchData();
    }

    public void scrollToSection(String sectionName) {
        mView.scrollToSection(sectionName);
    }

    public void onPlayStoreAction(String appPackageName) {
        try {
            // This first tries the market: scheme. If no activity can handle it, it falls back to
            // the Play Store web page for the same package.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void onExternalLinkAction(final String url) {

        // Ensure protocol is prefixed to the url for the following conversion.
        final String webUrl;
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
            webUrl = "http://" + url;
        } else {
            webUrl = url;
        }

        // The browser opens only when the user presses Continue. Cancel has no listener and simply
        // closes the dialog.
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getActivity().getString(R.string.continue_to_web_title))
                .message(getActivity().getString(R.string.continue_to_web_message))
                .positiveText(getActivity().getString(R.string.continue_choice))
                .negativeText(getActivity().getString(R.string.cancel_choice))
                .positiveListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                                webIntent.setData(Uri.parse(webUrl));
                                getActivity().startActivity(webIntent);
                            }
                        }
                );


        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    public void onPinClicked(DomainSliderItem movie) {
        mSystemFunctionality.pin(movie);
    }

    public void onUnpinClicked(DomainSliderItem movie) {
        mSystemFunctionality.unpin(movie);
    }

    public void onMediaAction(final String media) {

        // The media id is part of the command name, so each trailer request gets its own name.
        sendCommand(mCatalogPlatform, "movieTrailerFetch:" + media, new PlatformCommand<DMACatalogPlatform, MovieList>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<MovieList> callback) {
                platform.getMovieTrailer(media, callback);
            }

            @Override
            public void onSuccess(MovieList movieList) {
                // The three trailing nulls are passed to prepare() along with the device details.
                // A preview appears only when the list holds a single movie.
                movieList.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(),
                        getEnvironment().getScreenDensityOrderMap(), null, null, null);
                if (movieList.getSingleMovie() != null) {
                    mSystemFunctionality.preview(movieList.getSingleMovie());
                }
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error);
            }
        });
    }
    /**
     * The slider type must not be null, because switching on a null String throws
     * NullPointerException. EXTRA sliders open Discover without reading the action. The other
     * known types read slider.getAction().getValue(), so they need a non-null action. Any unknown
     * type does nothing.
     */
    public void launchChildActivity(DomainSlider slider) {
        switch (slider.getType()) {
            case TYPE_EXTRA:
                DiscoverActivity.start(getActivity(), slider.getTitle(), slider.getType(), mEnvironment.isTablet());
                break;
            case TYPE_FAVORITE_EXTRA:
                VideosChildActivity.start(getActivity(), slider.getTitle(), slider.getType(), slider.getAction().getValue(), mEnvironment.isTablet());
                break;
            case TYPE_FAVORITE_FEATURE:
                MoviesChildActivity.start(getActivity(), slider.getTitle(), slider.getType(), slider.getAction().getValue(), 0, false, mEnvironment.isTablet(), false);
                Log.v("devtrace", "slider.getAction().getValue() = " + slider.getAction().getValue());
                break;
            case TYPE_NFE:
                VideosChildActivity.start(getActivity(), slider.getTitle(), slider.getType(), slider.getAction().getValue(), mEnvironment.isTablet());
                break;
            case TYPE_FEATURE:
                MoviesChildActivity.start(getActivity(), slider.getTitle(), slider.getType(), slider.getAction().getValue(), 0, false, mEnvironment.isTablet(), false);
                Log.v("devtrace", "slider.getAction().getValue() = " + slider.getAction().getValue());
                break;
        }
    }

    private void fetchData() {
        // This single command fills the collection view. Any successful load also carries out a
        // pending deep-link scroll.
        sendCommand(mDomainPlatform, "getMyCollection", new PlatformCommand<DMADomainPlatform, MyCollectionDomainResponse>() {
            @Override
            public void command(DMADomainPlatform platform, Callback<MyCollectionDomainResponse> callback) {
                // Loading is shown when the command runs rather than when it is queued.
                mView.setLoading();
                // The first flag passed to getMyCollection is false in sunset mode and true
                // otherwise. Both calls pass false as the second flag.
                if(mSunsetFeatures.isAllFeaturesDisabled()) {
                    platform.getMyCollection(false, false, callback);
                } else {
                    platform.getMyCollection(true, false, callback);
                }
            }

            @Override
            public void onSuccess(MyCollectionDomainResponse data) {
                mView.render(data);
                // The flag is cleared after the scroll, so a later refresh does not jump to the
                // section again.
                if(pendingDeepLink) {
                    scrollToSection(pendingDeepLinkTitle);
                    pendingDeepLink = false;
                }
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error);
            }
        });
    }

    /**
     * This runs only in sunset mode. Its result is shown as a banner next to the collection, and a
     * failure is reported through the same showError as other requests.
     */
    private void fetchSunsetBillboard() {
        sendCommand(mDomainPlatform, "getFeatured", new PlatformCommand<DMADomainPlatform, FeaturedDomainResponse>() {
            @Override
            public void command(DMADomainPlatform platform, Callback<FeaturedDomainResponse> callback) {
                platform.getFeatured(callback);
            }

            @Override
            public void onSuccess(FeaturedDomainResponse data) {
                mView.renderSunsetBanner(data);
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error);
            }
        });
    }

    public void trackBillboardEvent(HashMap<String,String> messageData){

        getAnalytics().trackTealiumEvent(messageData);

    }

    /**
     * Sends a Tealium "content_element_click" event. For example, position 2 becomes the string
     * "2" in current_carousel_index. A null position throws NullPointerException at toString().
     */
    public void trackCarouselClick(String carouselTitle, Integer carouselPosition, String movieTitle){

        HashMap<String, String> messageData = new HashMap<>();
        messageData.put("event_name", "content_element_click");
        messageData.put("current_carousel_title", carouselTitle);
        messageData.put("current_carousel_index", carouselPosition.toString());
        messageData.put("current_carousel_movie_title", movieTitle);

        getAnalytics().trackTealiumEvent(messageData);

    }

    /**
     * At most one deferred action runs, in the order play, favorite, share, and all three are then
     * cleared. The collection is refetched only when no deferred action was waiting and the screen
     * is resumed.
     */
    @Override
    protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        mView.setLoggedIn(true);

        if (mPendingPlayItem != null) {
            mSystemFunctionality.play(mPendingPlayItem);
            resetPending();
        }
        else if (mPendingFavoriteItem != null) {
            // A deferred favorite can only be an add, because guests are never sent to login to
            // unfavorite.
            favorite(mPendingFavoriteItem, true);
            resetPending();
        }
        else if (mPendingShareItem != null) {
            mSystemFunctionality.share(mPendingShareItem);
            resetPending();
        }
        else if (mIsResumed) {
            if(mSunsetFeatures.isAllFeaturesDisabled()) {
                fetchSunsetBillboard();
            }
            fetchData();
        }
    }

    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        mView.setLoggedIn(false);
        // Pending actions are dropped so that an action started before logout cannot run after a
        // later login.
        resetPending();

        if (mIsResumed) {
            if(mSunsetFeatures.isAllFeaturesDisabled()) {
                fetchSunsetBillboard();
            }
            fetchData();
        }
    }

    @Override
    protected void onAccountLinkChanged(Collection<String> linkedProviders, AccountLinkMessage message) {
        super.onAccountLinkChanged(linkedProviders, message);

        // The linked state shown in the view is updated even while the screen is paused. Only the
        // refetch depends on mIsResumed.
        mView.setAccountLinked(mSession.isFullyLinked());
        if (mIsResumed) {
            if(mSunsetFeatures.isAllFeaturesDisabled()) {
                fetchSunsetBillboard();
            }
            fetchData();
        }
    }


    /**
     * Called by the pin listener while installed. It only redraws the lists already shown and does
     * not fetch again.
     */
    public void onMoviePinStatusChanged() {
        mView.refreshLists();
    }

}
