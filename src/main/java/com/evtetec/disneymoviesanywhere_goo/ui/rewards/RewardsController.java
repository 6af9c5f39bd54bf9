/*
 * Drives the rewards screen. It loads the rewards landing page, balance, favorites and
 * entitlements, redeems entered codes, and forwards play, pin, share and navigation requests to
 * the host through SystemFunctionality. Network work goes through sendCommand or
 * sendAuthenticatedUserCommand with PlatformCommand callbacks, and results are prepared for the
 * device's form factor and density before RewardsView renders them. While signed out, actions that
 * need a user store one pending item and start login; the login callbacks replay it and clear it.
 * attachSystemFunctionality must be called before any handler that delegates to the host.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.RewardsRedemptionRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Billboard;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.GrantedRewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardGrantedPostRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Rewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsBalance;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.otto.Bus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;

public class RewardsController extends DMAController {

    /**
     * Tells the view why a code was rejected. DUPLICATE_CODE comes from a 403 result code, or from
     * a 403 response whose body lacks the INVALID_CODE marker; other rejections give INVALID_CODE.
     */
    public enum RedemptionError {
        INVALID_CODE,
        DUPLICATE_CODE
    }

    /**
     * Implemented by the host that owns this controller. Navigation, playback, pin, share, account
     * and prompt actions are all delegated to it.
     */
    public interface SystemFunctionality {
        void onBackPressed();

        void notifyBillboardViewSwitch(String outgoingName,
                                       String incomingName);

        void handleNewGrantedRewards(GrantedRewards grantedRewards);

        void preview(Movie movie);

        void play(FeedItemSummary summary);

        void pin(FeedItemSummary movie);

        void playMovie(Movie movie);

        void connectAccount();

        void doVppaPrompt(Runnable doOnSuccess);

        void share(FeedItemSummary rewardsMovie);

        void unpin(FeedItemSummary movie);

        void showMovieWithMovieId(String titleName, boolean watch);

        void showEntitlementNotFlowMessage();

        void showMovie(FeedItemSummary movie);
    }

    private static final String TAG = "DMA." + RewardsController.class.getSimpleName();
    private static final String DEEP_LINK_BILLBOARD = "billboard";

    /**
     * Filled by member injection after the constructor returns, so these fields are null inside
     * the constructor.
     */
    @Inject
    RewardsView mView;

    @Inject
    DMASession mSession;

    @Inject
    DMACatalogPlatform mCatalogPlatform;

    @Inject
    DMAMarketingPlatform mMarketingPlatform;

    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    @Inject
    GooglePlayFunctionality mGooglePlay;

    /**
     * Set by attachSystemFunctionality and dereferenced directly by every delegating method, so it
     * must be attached before those methods run.
     */
    private SystemFunctionality mSystemFunctionality;

    /**
     * At most one of these is non-null at a time, because each is set only right after
     * resetPending. onDisneyIDLoggedIn replays whichever one is set.
     */
    private FeedItemSummary mPendingPlayItem;
    private FeedItemSummary mPendingFavoriteItem;
    private FeedItemSummary mPendingShareItem;

    /**
     * True between onResume and onPause. Login and logout refetch the rewards page only while it
     * is true.
     */
    boolean mIsResumed = false;

    private static final String CODE_ENTRY_SUCCESS = "code_entry_success";
    private static final String CODE_ENTRY_FAILED = "code_entry_failed";

    /**
     * @param bus         The Otto bus object
     */
    @Inject
    public RewardsController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    /**
     * Replaces any earlier host. Later delegations go to the new one.
     */
    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    @Override
    protected IsView onCreateView() {
        // The injected view serves as this controller's view.
        return mView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        mView.onCreateOptionsMenu(menu);
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        mView.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and removed in onPause, so pin changes refresh the movie list only while
        // the screen is resumed.
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);

        // Refetches on every resume so the page reflects the current login state. mIsResumed is
        // set only after the fetch is sent.
        fetchRewards();
        mIsResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);

        mIsResumed = false;
    }

    @Override
    public void onDeepLink(Bundle deepLinkData) {
        // Show the reward redemption passed in the deep link bundle, if any
        RewardsRedemption rewardFromOnboarding = (RewardsRedemption) deepLinkData.getSerializable("RewardsRedemption");

        // A deep link without a redemption leaves the screen unchanged. A redemption passed from
        // onboarding is prepared for this device and rendered with no entered code text.
        if (rewardFromOnboarding != null) {
            rewardFromOnboarding.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());

            mView.render(rewardFromOnboarding, "");
        }

    }

    /**
     * @return The page name to use in analytics data
     */
    @Override
    public String getPageName() {
        return "dma:rewards";
    }

    public void onMoviePinStatusChanged() {
        mView.refreshMovies();
    }

    /**
     * Expects mediaType and mediaId, plus an optional watch key. A movie opens its detail page, an
     * extra is fetched and rendered, and any other type is ignored.
     */
    public void onInternalLinkAction(final HashMap<String, String> deepLink) {
        String type = deepLink.get("mediaType");
        final String mediaId = deepLink.get("mediaId");

        if (type == null) {
            Log.e(TAG, "Attempted to dispatch internal link action with null type");
            return;
        }

        switch (type) {
            case "movie":
                // Only the exact string true starts playback. A missing key or any other value
                // just opens the page.
                boolean watchMovie = "true".equals(deepLink.get("watch"));

                mSystemFunctionality.showMovieWithMovieId(mediaId, watchMovie);
                break;
            case "extra":
                // The command name joins the type and id, so type extra with id 123 gives
                // mediaFetch:extra:123.
                sendCommand(mCatalogPlatform, "mediaFetch:" + type + ":" + mediaId,
                        new PlatformCommand<DMACatalogPlatform, VideoList>() {
                            @Override
                            public void command(DMACatalogPlatform platform, Callback<VideoList> callback) {
                                platform.getMedia(type, mediaId, callback);
                            }

                            @Override
                            public void onSuccess(VideoList videoList) {
                                videoList.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());

                                // Renders only when the response holds a single video; any other
                                // success result changes nothing.
                                if (videoList.getSingleVideo() != null) {
                                    mView.render(videoList.getSingleVideo());

                                    boolean watchVideo = "true".equals(deepLink.get("watch"));
                                    if (watchVideo) {
                                        // Goes through onPlayClicked, so the login and entitlement
                                        // checks still apply.
                                        onPlayClicked(videoList.getSingleVideo());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Render an error
                                mView.showError(error);
                            }
                        });
                break;
            default:
                break;
        }
    }

    public void onBillboardSwitched(Billboard outgoing, Billboard incoming) {
        // The first switch may have no outgoing billboard, so null is passed on. The incoming
        // billboard must be non-null.
        mSystemFunctionality.notifyBillboardViewSwitch(outgoing == null ? null : outgoing.getName(), incoming.getName());
    }

    public void onExternalLinkAction(final String murl) {
        try {
            // Asks the user before leaving the app. The link opens only on the positive choice.
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getActivity().getString(R.string.continue_to_web_title))
                    .message(getActivity().getString(R.string.continue_to_web_message))
                    .positiveText(getActivity().getString(R.string.continue_choice))
                    .negativeText(getActivity().getString(R.string.cancel_choice))
                    .positiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                URL url = new URL(murl);
                                // The multi-argument URI constructor quotes characters that are
                                // illegal in each component. A path such as /a b becomes /a%20b
                                // before Uri.parse sees it.
                                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                Intent webIntent = new Intent(android.content.Intent.ACTION_VIEW);
                                webIntent.setData(Uri.parse(uri.toString()));
                                getActivity().startActivity(webIntent);
                            } catch (Exception e) {

                            }
                        }
                    });
            DialogUtils.showStyledDialog(getActivity(), dataHolder);
        } catch (Exception e) {
        }
    }

    public void onLoginAction() {
        getDisneyFacade().startLogin(false);
    }

    public void onMediaAction(final String media) {
        // Fetches the trailer for the given media id. When the result holds a single movie, it is
        // opened in preview.
        sendCommand(mCatalogPlatform, "movieTrailerFetch:" + media,
                new PlatformCommand<DMACatalogPlatform, MovieList>() {
                    @Override
                    public void command(DMACatalogPlatform platform, Callback<MovieList> callback) {
                        platform.getMovieTrailer(media, callback);
                    }

                    @Override
                    public void onSuccess(MovieList movieList) {
                        movieList.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(), null, null,
                                null);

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

    public void handleGrantedRewards(GrantedRewards grs) {
        mSystemFunctionality.handleNewGrantedRewards(grs);
    }

    public void onCodeEntered(final String code) {
        // When redemption is gated, the host prompts first. On success it calls this method again
        // with the same code, which repeats the gate check before redeeming.
        if (mSession.isRedeemGatedByVppa()) {

            mSystemFunctionality.doVppaPrompt(new Runnable() {

                @Override
                public void run() {
                    onCodeEntered(code);
                }

            });

        } else {
            // Built up front so the asynchronous command below can capture it.
            final RewardsRedemptionRequest rewardsRedemptionRequest = new RewardsRedemptionRequest(code, Movie.getFields());

            // Show a progress bar
            View progressBarView = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getActivity().getString(R.string.rewards_wait_title))
                    .customView(progressBarView);

            // The progress dialog is shown before validation, so every outcome below must dismiss
            // it.
            final AlertDialog dialog = DialogUtils.showStyledDialog(getActivity(), dataHolder);

            // Any whitespace character rejects the code locally, without a request. For example,
            // AB 12 fails with INVALID_CODE, while AB12 is sent to the server.
            Pattern pattern = Pattern.compile("\\s");
            Matcher matcher = pattern.matcher(code);
            boolean foundSpace = matcher.find();

            if (foundSpace) {
                dialog.dismiss();

                getAnalytics().trackRewardCodeEntry(code, CODE_ENTRY_FAILED);


                mView.renderError(code, RedemptionError.INVALID_CODE);
            } else {


                sendAuthenticatedUserCommand(mConsumerPlatform,
                        new PlatformCommand<DMAConsumerPlatform, RewardsRedemption>() {
                            @Override
                            public void command(DMAConsumerPlatform platform, Callback<RewardsRedemption> callback) {

                                platform.redeemRewards(rewardsRedemptionRequest, callback);
                            }

                            @Override
                            public void onSuccess(RewardsRedemption rewardsRedemption) {
                                dialog.dismiss();

                                if (!rewardsRedemption.isSuccessful()) {
                                    // Failure
                                    getAnalytics().trackRewardCodeEntry(code, CODE_ENTRY_FAILED);

                                    // A body-level failure with code 403 means DUPLICATE_CODE; any
                                    // other code is treated as INVALID_CODE.
                                    mView.renderError(code, (rewardsRedemption.getCode() == 403 ? RedemptionError.DUPLICATE_CODE : RedemptionError.INVALID_CODE));
                                } else {
                                    // Success
                                    if (rewardsRedemption.getMovie() != null) {
                                        getAnalytics().trackRewardCodeEntrySuccess(code,
                                                CODE_ENTRY_SUCCESS,
                                                rewardsRedemption.getMovie().getTitle(),
                                                rewardsRedemption.getMovie().getFeatureTitle(),
                                                rewardsRedemption.getMovie().getContentType());
                                    }

                                    rewardsRedemption.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());

                                    mView.render(rewardsRedemption, code);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                dialog.dismiss();

                                getAnalytics().trackRewardCodeEntry(code, CODE_ENTRY_FAILED);

                                try {

                                    // A non-Retrofit error makes this cast throw. Control then
                                    // moves to the catch below, which shows the error's message or
                                    // falls back to INVALID_CODE.
                                    RetrofitError retError = (RetrofitError) error;
                                    // Only HTTP 403 responses are matched against the body, and
                                    // any body text lacking INVALID_CODE maps to DUPLICATE_CODE.
                                    // Other failures show the Retrofit message when it is
                                    // non-empty.
                                    if ((retError != null) && (retError.getResponse() != null) && (retError.getResponse().getStatus() == HttpURLConnection.HTTP_FORBIDDEN)) {
                                        // Rejected code: the response body tells invalid from duplicate
                                        String responseBody = convertStreamToString(retError.getResponse().getBody().in());
                                        mView.renderError(code, (responseBody.contains("INVALID_CODE") ? RedemptionError.INVALID_CODE : RedemptionError.DUPLICATE_CODE));
                                    } else if (retError.getMessage() != null && !retError.getMessage().isEmpty()) {
                                        mView.renderError(retError.getMessage());
                                    }
                                } catch (Exception ex) {
                                    // Also reached when reading the response body fails.
                                    L.e(ex.getMessage());
                                    if (error.getMessage() != null && !error.getMessage().isEmpty())
                                        mView.renderError(error.getMessage());
                                    else
                                        mView.renderError(code, RedemptionError.INVALID_CODE);
                                }
                            }
                        });
            }
        }
    }

    private String convertStreamToString(InputStream is) {
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token. A stream with no content falls through to the empty-string result.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public void onCodeEntryStarted() {
        // Signed-out users are sent to login before entering a code; for signed-in users nothing
        // happens.
        if (!mSession.isConfirmedLoggedIn()) {
            getDisneyFacade().startLogin(false);
        }
    }

    public void onPinClicked(FeedItemSummary movie) {
        mSystemFunctionality.pin(movie);
    }

    public void onUnpinClicked(FeedItemSummary movie) {
        mSystemFunctionality.unpin(movie);
    }

    public void trackBillboardClick(String imageUrl, String destinationUrl) {
        // The event uses fixed key names and carries the clicked image and destination URLs to the
        // Tealium tracker.
        HashMap<String, String> eventMap = new HashMap<>();

        eventMap.put("event_name", "rewards_billboard_click");
        eventMap.put("rewards_img_url", imageUrl);
        eventMap.put("rewards_destination_url", destinationUrl);

        getAnalytics().trackTealiumEvent(eventMap);

    }

    public void onPlayClicked(final FeedItemSummary summary) {
        // When signed in, entitlement is checked off the UI thread. When signed out, the item is
        // stored and played after login.
        if (mSession.isConfirmedLoggedIn()) {
            Thread checkUmid = new Thread(new Runnable() {

                @Override
                public void run() {
                    boolean umidFound = false;
                    int currentRetry = 0;
                    // Makes up to three entitlement fetches, sleeping 500 ms after each miss, so a
                    // newly granted title has time to appear. In the worst case there is about 1.5
                    // s of sleep before the not-found message.
                    while (currentRetry < 3) {
                        Entitlements entitlements = mConsumerPlatform.getEntitlementsSync();

                        // A null entitlements result counts as a miss and is retried.
                        if (entitlements != null) {
                            Set<String> umidSet = entitlements.asUmidSet();
                            if (umidSet.contains(summary.getUmid())) {
                                umidFound = true;
                                break;
                            }
                        }
                        currentRetry++;

                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }

                    // Both outcomes call the host from this background thread, not the UI thread.
                    if (umidFound)
                        mSystemFunctionality.play(summary);
                    else
                        mSystemFunctionality.showEntitlementNotFlowMessage();
                }

            });
            checkUmid.start();

        } else {
            // Clears the other pending items so that only this one is replayed after login.
            resetPending();

            mPendingPlayItem = summary;
            getDisneyFacade().startLogin(false);
        }
    }

    public void onFavoriteClicked(FeedItemSummary summary, boolean favorite) {
        if (mSession.isConfirmedLoggedIn()) {
            favorite(summary, favorite);
        } else {
            // Removing a favorite while signed out does nothing. Only adding one starts login and
            // is replayed afterwards.
            if (favorite) {
                resetPending();

                mPendingFavoriteItem = summary;
                getDisneyFacade().startLogin(false);
            }
        }
    }

    public void onShareClicked(FeedItemSummary summary) {
        if (mSession.isConfirmedLoggedIn()) {
            mSystemFunctionality.share(summary);
        } else {
            resetPending();

            mPendingShareItem = summary;
            getDisneyFacade().startLogin(false);
        }
    }

    public void showMyCollection() {
    }

    /**
     * Confirms leaving the app, then opens the rewards site URL from resources in
     * BlueCookieWebViewActivity.
     */
    public void getRewards() {
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getActivity().getString(R.string.continue_to_web_title))
                .message(getActivity().getString(R.string.continue_to_web_message))
                .positiveText(getActivity().getString(R.string.continue_choice))
                .negativeText(getActivity().getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        BlueCookieWebViewActivity.start(getActivity(), getActivity().getString(R.string.dma_rewards_url), getEnvironment().isTablet());
                    }
                });

        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    public void onPlayMovie(final Movie movie) {
        mSystemFunctionality.playMovie(movie);
    }

    public void onAccountLinkAction() {
        mSystemFunctionality.connectAccount();
    }

    public void onGetOffers(final String offersUrl) {
        // Uses the same confirmation as getRewards, but opens the caller's offers URL.
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getActivity().getString(R.string.continue_to_web_title))
                .message(getActivity().getString(R.string.continue_to_web_message))
                .positiveText(getActivity().getString(R.string.continue_choice))
                .negativeText(getActivity().getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        BlueCookieWebViewActivity.start(getActivity(), offersUrl, getEnvironment().isTablet());
                    }
                });

        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    /**
     * Called on each resume, and after login or logout while the screen is resumed.
     */
    public void fetchRewards() {
        // Retrieve the rewards landing page information
        sendCommand(mMarketingPlatform, "rewardsFetch",
                new PlatformCommand<DMAMarketingPlatform, Rewards>() {
                    @Override
                    public void command(DMAMarketingPlatform platform, Callback<Rewards> callback) {
                        platform.getRewards(callback);
                    }

                    @Override
                    public void onSuccess(Rewards rewards) {
                        // Prepared once here, before either render path.
                        rewards.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());

                        // When signed in, favorites, then entitlements, then the page render run
                        // in sequence, while the balance is fetched alongside them. When signed
                        // out, everything renders at once.
                        if (mSession.isConfirmedLoggedIn()) {
                            // Fetch favorites and entitlements, then render the rewards landing page
                            fetchFavorites(rewards);

                            // Render the current balance
                            fetchBalance();
                        } else {
                            // Set up anonymous 0 balance view and render the rewards landing page
                            mView.render(new RewardsBalance(0, 0));
                            mView.render(rewards);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showError(error);
                    }
                });
    }

    @Override
    public void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();

        // Refetches only while resumed; otherwise the next onResume fetches anyway.
        if (mIsResumed) {
            fetchRewards();
        }

        // Replay order is play, then favorite, then share, and at most one is set. Play is
        // delegated directly, without onPlayClicked's entitlement retry.
        if (mPendingPlayItem != null) {
            mSystemFunctionality.play(mPendingPlayItem);
        } else if (mPendingFavoriteItem != null) {
            favorite(mPendingFavoriteItem, true);
        } else if (mPendingShareItem != null) {
            mSystemFunctionality.share(mPendingShareItem);
        }

        // Cleared after the replay so a later login does not repeat it.
        resetPending();
    }

    @Override
    public void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();

        if (mIsResumed) {
            fetchRewards();
        }

        // Logging out discards any stored action, as does a cancelled login below.
        resetPending();
    }

    @Override
    public void onDisneyIDLoginCancel() {
        super.onDisneyIDLoginCancel();

        resetPending();
    }

    protected void resetPending() {
        mPendingPlayItem = null;
        mPendingFavoriteItem = null;
        mPendingShareItem = null;
    }

    /**
     * Renders the balance independently of the page, so it may arrive before or after the page
     * render.
     */
    private void fetchBalance() {
        sendAuthenticatedUserCommand(mConsumerPlatform,
                new PlatformCommand<DMAConsumerPlatform, RewardsBalance>() {
                    @Override
                    public void command(DMAConsumerPlatform platform, Callback<RewardsBalance> callback) {
                        // Retrieve the balance information
                        platform.getRewardsBalance(callback);
                    }

                    @Override
                    public void onSuccess(RewardsBalance result) {
                        mView.render(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showError(error);
                    }
                });
    }

    public void trackBillboardEvent(HashMap<String, String> eventMap) {
        getAnalytics().trackTealiumEvent(eventMap);
    }

    public void playMovieInMovieDetails(Movie movie) {
        // Opens the detail page by SEO title with watch set, so playback starts from there.
        mSystemFunctionality.showMovieWithMovieId(movie.getSEOTitle(), true);
    }

    public void onFeedItemSelected(FeedItemSummary feedItem) {
        // Position is passed as 0, and the title and category are each sent in two slots.
        getAnalytics().trackContentElementClick(getPageName(), feedItem.getCategory(), 0, feedItem.getTitle(), feedItem.getTitle(), feedItem.getCategory(), feedItem.isInCollection(), feedItem.isFavorite());

        mSystemFunctionality.showMovie(feedItem);
    }

    public void fetchFeedSummaries(int start, int count, final String feed,
                                   final OnResultListener<PaginatedFeedItemSummaries> listener) {
        // Converts a zero-based start into the server's one-based range string. For example, start
        // 0 with count 20 gives 1-21, and start 20 with count 20 gives 21-41.
        final String range = String.format("%d-%d", start + 1, start + 1 + count);

        // Pairs the form factor with the density, giving tablet- or handset- followed by the
        // density value.
        final String imageFilter = getEnvironment().isTablet()
                ? "tablet-" + getEnvironment().getScreenDensity()
                : "handset-" + getEnvironment().getScreenDensity();

        sendCommand(mCatalogPlatform, "feedFetch:" + feed + ":" + range,
                new PlatformCommand<DMACatalogPlatform, List<PaginatedFeedItemSummaries>>() {
                    @Override
                    public void command(DMACatalogPlatform platform, Callback<List<PaginatedFeedItemSummaries>> callback) {
                        platform.getPaginatedFeedItemSummaries(feed, range, imageFilter, callback);
                    }

                    @Override
                    public void onSuccess(List<PaginatedFeedItemSummaries> paginatedFeedSummariesList) {
                        // Only the first element of the returned list is used.
                        PaginatedFeedItemSummaries paginatedFeedSummaries = paginatedFeedSummariesList.get(0);
                        // Marks favorite and owned state from the cache written by fetchFavorites
                        // and fetchEntitlements. Each is passed as null when nothing has been
                        // cached yet.
                        paginatedFeedSummaries.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap(), start, null,
                                (getCache().readFavorites() != null ? getCache().readFavorites().getFavoriteGuids() : null),
                                (getCache().readEntitlements() != null ? getCache().readEntitlements().asUmidSet() : null));

                        listener.onSuccess(paginatedFeedSummaries);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Render an error
                        mView.showError(error);
                    }
                });
    }

    /**
     * First step of the signed-in page load. Favorites are prepared and cached before entitlements
     * are requested.
     */
    private void fetchFavorites(final Rewards rewards) {
        // Retrieve the movies currently favorited by the user
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                platform.getFavorites(callback);
            }

            @Override
            public void onSuccess(FavoriteMovies favorites) {
                favorites.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());

                getCache().writeFavorites(favorites);

                fetchEntitlements(rewards);
            }

            @Override
            public void onError(Throwable error) {
                // A favorites failure is not shown to the user. The chain still continues to
                // entitlements so the page renders.
                fetchEntitlements(rewards);
            }
        });
    }

    private void favorite(final FeedItemSummary item, final boolean favorite) {
        // Adding sends a GUID request body, and removing passes the GUID. Either success updates
        // the dialog's favorite toggle.
        if (favorite) {
            sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(DMAConsumerPlatform platform, Callback<FavoriteMovies> callback) {
                    platform.addFavorite(new GuidRequest(item.getGuid()), callback);
                }

                @Override
                public void onSuccess(FavoriteMovies result) {
                    mView.setDialogFavorite(true);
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
                    mView.setDialogFavorite(false);
                }

                @Override
                public void onError(Throwable error) {
                    mView.showError(error);
                }
            });
        }
    }

    private void fetchEntitlements(final Rewards rewards) {
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, Entitlements>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<Entitlements> callback) {
                platform.getEntitlements(callback);
            }

            @Override
            public void onSuccess(Entitlements result) {
                // Cached so fetchFeedSummaries can mark owned items.
                getCache().writeEntitlements(result);
                mView.render(rewards);
            }

            @Override
            public void onError(Throwable error) {
                // On failure the error is shown, but the page still renders without fresh
                // entitlement data.
                mView.showError(error);
                mView.render(rewards);
            }
        });
    }

    public void setRewardsNotificationsAsViewed(final List<String> guids) {
        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, Object>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<Object> callback) {
                // Success does nothing, and failures are only printed.
                platform.setRewardsNotificationsAsViewed(new RewardGrantedPostRequest(guids), callback);
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the host rather than the base controller.
        mSystemFunctionality.onBackPressed();
    }

    /**
     * Created with the controller and reused, so onPause unregisters the same instance that
     * onResume registered.
     */
    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener = new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean success) {
            onMoviePinStatusChanged();
        }
    };

}
