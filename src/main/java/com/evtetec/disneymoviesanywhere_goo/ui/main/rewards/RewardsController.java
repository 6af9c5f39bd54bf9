/*
 * Drives the rewards screen and hands what it loads to RewardsView. Each resume loads the rewards
 * feed. For a confirmed logged-in user it then chains favorites and entitlements, caching both,
 * and requests the point balance alongside that chain. It also redeems entered codes behind a wait
 * dialog, routes internal link actions to the attached SystemFunctionality, and asks for
 * confirmation before leaving for web pages. Play, favorite and share taps made while logged out
 * are parked in a single pending slot and replayed by onDisneyIDLoggedIn.
 * attachSystemFunctionality must be called before any routing method, since those use
 * mSystemFunctionality without a null check.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.rewards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.DialogUtils.StyledDialogDataHolder;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.RewardsRedemptionRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Rewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsBalance;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.BlueCookieWebViewActivity;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen controller layered on DMAController; it reads its collaborators through the getters at
 * the bottom of the class.
 */
public class RewardsController extends DMAController {

    private static final String TAG = "DMA.RewardsController";

    /**
     * These two values are sent as code_entry_success_status in the code-entry analytics event.
     */
    private static final String CODE_ENTRY_SUCCESS = "code_entry_success";
    private static final String CODE_ENTRY_FAILED = "code_entry_failed";
    /**
     * Bundle key read by onDeepLink to pick the billboard to render.
     */
    private static final String DEEP_LINK_BILLBOARD = "billboard";

    /**
     * Filled by injectMembers after the constructor returns, so these fields are still null inside
     * the constructor.
     */
    @Inject RewardsView mView;
    @Inject DMASession mSession;
    @Inject Bus mBus;
    @Inject DMAPlatform mPlatform;
    @Inject DMAUserPlatform mUserPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;

    public RewardsController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    /**
     * At most one of the three pending items is non-null at a time, because each one is set only
     * right after resetPending clears all three.
     */
    private SystemFunctionality mSystemFunctionality;
    private FeedItemSummary mPendingPlayItem;
    private FeedItemSummary mPendingFavoriteItem;
    private FeedItemSummary mPendingShareItem;

    /**
     * renderError receives DUPLICATE_CODE when a failed redemption carries code 403, and
     * INVALID_CODE otherwise.
     */
    public enum RedemptionError {
        INVALID_CODE, DUPLICATE_CODE
    }

    /**
     * Navigation and playback callbacks supplied by the host screen; the controller only decides
     * which one to call.
     */
    public interface SystemFunctionality {

        void showCategoryWithName(String categoryName);

        void showMovieWithMovieId(String movieId, boolean playMedia);

        void preview(Movie movie);

        void showRewards();

        void showDiscover();

        void showMyCollectionMovies();

        void showMyCollectionFavorites();

        void showMovies();

        void playMovie(Movie movie);

        void showMovie(FeedItemSummary summary);

        void connectAccount();

        void play(FeedItemSummary item);

        void share(FeedItemSummary item);

        void showSettings(Bundle deepLinkData);
    }

    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads rewards on every resume, so balance and feed reflect the current login state.
        fetchRewards();
    }

    @Override
    public void onDeepLink(Bundle data) {
        // Bundle.getString returns null when the key is absent, and that null is passed straight
        // to render.
        String billboardName = data.getString(DEEP_LINK_BILLBOARD);
        mView.render(billboardName);
    }

    @Override
    public String getPageName() {
        return "dma:rewards";
    }

    public void refreshMovies() {
        mView.refreshMovies();
    }

    /**
     * mediaType selects the destination, and mediaId is used only by browse, movie, extra and
     * settings. For example, {mediaType=movie, mediaId=m1, watch=true} calls
     * showMovieWithMovieId("m1", true). An unrecognised mediaType matches no case and does
     * nothing.
     */
    public void onInternalLinkAction(final HashMap<String, String> deepLink) {

        String mediaType = deepLink.get("mediaType");
        String mediaId = deepLink.get("mediaId");

        if (mediaType == null) {
            Log.e(TAG, "Attempted to dispatch internal link action with null type");
            return;
        }

        switch (mediaType) {

            case "rewards":
                mSystemFunctionality.showRewards();
                break;

            case "discover":
                mSystemFunctionality.showDiscover();
                break;

            case "my-collection-movies":
                mSystemFunctionality.showMyCollectionMovies();
                break;

            case "my-collection-favorites":
                mSystemFunctionality.showMyCollectionFavorites();
                break;

            case "movies":
                mSystemFunctionality.showMovies();
                break;

            case "browse":
                mSystemFunctionality.showCategoryWithName(mediaId);
                break;

            case "movie":

                // Only the exact lowercase string "true" starts playback; a missing key or "TRUE"
                // yields false.
                boolean play = "true".equals(deepLink.get("watch"));
                mSystemFunctionality.showMovieWithMovieId(mediaId, play);
                break;

            case "extra":
                // The type string "extra" is passed through as the media type. Playback goes
                // through onPlayClicked, so a logged-out user is sent to login and the video is
                // kept as pending.
                getPlatform().getMedia(mediaType, mediaId, new Callback<VideoList>() {
                    @Override
                    public void success(VideoList videoList, Response response) {
                        videoList.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(), mEnvironment.getScreenDensityOrderMap());
                        // When the list holds no single video, nothing is rendered and no error is
                        // shown.
                        if (videoList.getSingleVideo() != null) {
                            mView.render(videoList.getSingleVideo());
                            boolean play = "true".equals(deepLink.get("watch"));
                            if (play) {
                                onPlayClicked(videoList.getSingleVideo());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mView.showError(error);
                    }
                });
                break;

            case "settings":
                // The section named by mediaId travels to the settings screen under the "section"
                // key.
                Bundle bundle = new Bundle();
                bundle.putString("section", mediaId);
                mSystemFunctionality.showSettings(bundle);
                break;
        }
    }

    /**
     * The browser intent is built only inside the positive-button listener, so the URL is opened
     * only after the user confirms.
     */
    public void onExternalLinkAction(final String url) {
        StyledDialogDataHolder dataHolder = new StyledDialogDataHolder().title(getActivity().getString(R.string.continue_to_web_title))
                .message(getActivity().getString(R.string.continue_to_web_message))
                .positiveText(getActivity().getString(R.string.continue_choice))
                .negativeText(getActivity().getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        getActivity().startActivity(browserIntent);
                    }
                });
        DialogUtils.showStyledDialog(getActivity(), dataHolder); 
    }

    public void onLoginAction() {
        getDisneyFacade().startLogin(false);
    }

    public void onAccountLinkAction() {
        mSystemFunctionality.connectAccount();
    }

    /**
     * The trailer list is prepared with three null arguments, and preview is called only when the
     * response resolves to a single movie; otherwise the call ends silently.
     */
    public void onMediaAction(String mediaId) {
        getPlatform().getMovieTrailer(mediaId, new Callback<MovieList>() {
            @Override
            public void success(MovieList movieList, Response response) {
                movieList.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(), mEnvironment.getScreenDensityOrderMap(),
                        null, null, null);

                if (movieList.getSingleMovie() != null) {
                    mSystemFunctionality.preview(movieList.getSingleMovie());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showError(error);
            }
        });
    }

    /**
     * Shows a wait dialog, sends the code through sendAuthenticatedUserCommand, and then renders
     * either the redeemed result or an error, logging the outcome to analytics in every branch.
     */
    public void onCodeEntered(final String code) {
        // Send out the code to platform and either show movie or error
        final RewardsRedemptionRequest rewardsRedemptionRequest = new RewardsRedemptionRequest(code, Movie.getFields());

        //Show the progress dialog while we wait for a response
        View view = getActivity().getLayoutInflater().inflate(R.layout.progress_bar_view, null);

        StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                .title(getActivity().getString(R.string.rewards_wait_title))
                .customView(view);

        // Kept as a final local so that both callbacks can dismiss it; each path dismisses the
        // dialog before rendering anything.
        final AlertDialog dialog = DialogUtils.showStyledDialog(getActivity(), dataHolder);

        sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, RewardsRedemption>() {

            @Override
            public void command(DMAUserPlatform platform, Callback<RewardsRedemption> callback) {
                platform.redeemRewards(rewardsRedemptionRequest, callback);
            }

            @Override
            public void onSuccess(RewardsRedemption result) {
                dialog.dismiss();
                if (!result.isSuccessful()) {     //Error or duplicate code
                    trackRewardCodeEntry(code, CODE_ENTRY_FAILED);
                    // For example, a failed result with code 403 renders DUPLICATE_CODE, while 400
                    // or any other code renders INVALID_CODE.
                    mView.renderError(code, result.getCode() == 403 ? RedemptionError.DUPLICATE_CODE : RedemptionError.INVALID_CODE);
                } else {   // Successful code entry
                    trackRewardCodeEntry(code, CODE_ENTRY_SUCCESS);
                    // The result is prepared for the device's tablet flag and screen density
                    // before the view renders it.
                    result.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(), mEnvironment.getScreenDensityOrderMap());
                    mView.render(result, code);
                }
            }

            @Override
            public void onError(Throwable error) {
                dialog.dismiss();
                trackRewardCodeEntry(code, CODE_ENTRY_FAILED);
                // Any other errors besides duplicate code entry or invalid code entry
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    mView.renderError(error.getMessage());
                } else {   // Invalid code entry error
                    mView.renderError(code, RedemptionError.INVALID_CODE);
                }
            }
        });
    }

    /**
     * Starts login only when the session is not confirmed; for a logged-in user this method does
     * nothing.
     */
    public void onCodeEntryStarted() {
        if (!mSession.isConfirmedLoggedIn()) {
            getDisneyFacade().startLogin(false);
        }
    }

    /**
     * Sends a rewards_billboard_click event carrying both URLs.
     */
    public void trackBillboardClick(String imageUrl, String destinationUrl) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("event_name", "rewards_billboard_click");
        data.put("rewards_img_url", imageUrl);
        data.put("rewards_destination_url", destinationUrl);
        getAnalytics().trackTealiumEvent(data);
    }

    /**
     * Forwards the caller's map to the analytics tracker as is, without adding an event name.
     */
    public void trackBillboardEvent(HashMap<String, String> data) {
        getAnalytics().trackTealiumEvent(data);
    }

    /**
     * The second argument should be one of the CODE_ENTRY constants, since it is sent as the
     * success status.
     */
    private void trackRewardCodeEntry(String enteredCode, String codeEntrySuccess) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("event_name", "rewards_code_entry");
        data.put("code_entered", enteredCode);
        data.put("code_entry_success_status", codeEntrySuccess);
        getAnalytics().trackTealiumEvent(data);
    }

    public void onPlayClicked(FeedItemSummary item) {
        if (mSession.isConfirmedLoggedIn()) {
            mSystemFunctionality.play(item);
        } else {
            //Play after login
            resetPending();
            mPendingPlayItem = item;
            getDisneyFacade().startLogin(false);
        }
    }

    /**
     * Un-favoriting while logged out is ignored, with no login prompt and nothing stored.
     */
    public void onFavoriteClicked(FeedItemSummary item, boolean favorite) {
        if (mSession.isConfirmedLoggedIn()) {
            favorite(item, favorite);
        } else if (favorite) {
            //Favorite after login
            resetPending();
            mPendingFavoriteItem = item;
            getDisneyFacade().startLogin(false);
        }
    }

    public void onShareClicked(FeedItemSummary item) {
        if (mSession.isConfirmedLoggedIn()) {
            mSystemFunctionality.share(item);
        } else {
            //Share after login
            resetPending();
            mPendingShareItem = item;
            getDisneyFacade().startLogin(false);
        }
    }

    /**
     * Sends no network request; on confirmation it opens the rewards URL string resource in an
     * external browser.
     */
    public void getRewards() {

        StyledDialogDataHolder dataHolder = new StyledDialogDataHolder().title(getActivity().getString(R.string.continue_to_web_title))
                .message(getActivity().getString(R.string.continue_to_web_message))
                .positiveText(getActivity().getString(R.string.continue_choice))
                .negativeText(getActivity().getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(getActivity().getString(R.string.dma_rewards_url)));
                        getActivity().startActivity(browserIntent);
                    }
                });
        DialogUtils.showStyledDialog(getActivity(), dataHolder);

    }

    public void onPlayMovie(Movie movie) {
        mSystemFunctionality.playMovie(movie);
    }

    public void onConnectAccount() {
        mSystemFunctionality.connectAccount();
    }

    /**
     * Unlike the other confirmations, this one opens the offers URL in an in-app web view activity
     * and passes the tablet flag along.
     */
    public void onGetOffers(final String offersUrl) {

        StyledDialogDataHolder dataHolder = new StyledDialogDataHolder().title(getActivity().getString(R.string.continue_to_web_title))
                .message(getActivity().getString(R.string.continue_to_web_message))
                .positiveText(getActivity().getString(R.string.continue_choice))
                .negativeText(getActivity().getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BlueCookieWebViewActivity.start(getActivity(), offersUrl, mEnvironment.isTablet());
                    }
                });
        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    public void onFeedItemSelected(FeedItemSummary mItem) {
        mSystemFunctionality.showMovie(mItem);
    }

    /**
     * When logged out, the view renders a zero balance and then the rewards feed. When logged in,
     * the feed is rendered only after the favorites-then-entitlements chain ends, while the
     * balance is requested in parallel and may render first.
     */
    public void fetchRewards() {
        getPlatform().getRewards(new Callback<Rewards>() {
            @Override
            public void success(Rewards rewards, Response response) {
                rewards.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(), mEnvironment.getScreenDensityOrderMap());
                if (mSession.isConfirmedLoggedIn()) {
                    fetchFavorites(rewards);
                    fetchBalance();
                } else {
                    mView.render(new RewardsBalance(0, 0));
                    mView.render(rewards);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showError(error);
            }
        });
    }

    public void fetchFeedSummaries(final int offset, int limit, String name, final OnResultListener<PaginatedFeedItemSummaries> listener) {
        // The range starts one past the offset. For example, offset 20 and limit 10 give "21-31".
        String range = String.format("%d-%d", offset + 1, offset + 1 + limit);
        getPlatform().getPaginatedFeedItemSummaries(name, range, new Callback<List<PaginatedFeedItemSummaries>>() {
            @Override
            public void success(List<PaginatedFeedItemSummaries> feedSummaries, Response response) {
                // Only the first element of the returned list is used.
                PaginatedFeedItemSummaries feed = feedSummaries.get(0);
                // Favorite GUIDs and entitlement IDs come from the cache that fetchFavorites and
                // fetchEntitlements write; a missing cache entry passes null instead of a set.
                feed.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(), mEnvironment.getScreenDensityOrderMap(),
                        offset, null, mCache.readFavorites() == null ? null : mCache.readFavorites().getFavoriteGuids(),
                        mCache.readEntitlements() == null ? null : mCache.readEntitlements().asUmidSet());
                listener.onSuccess(feed);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onError(error);
            }
        });
    }

    @Override
    public void onDisneyIDLoggedIn() {
        //Pending actions
        super.onDisneyIDLoggedIn();
        // Refetching here switches the screen to the logged-in chain that includes favorites,
        // entitlements and balance.
        fetchRewards();
        // Only one pending action is replayed, with play checked first; clearing afterwards
        // prevents a later login from replaying it again.
        if (mPendingPlayItem != null) {
            mSystemFunctionality.play(mPendingPlayItem);
        } else if (mPendingFavoriteItem != null) {
            favorite(mPendingFavoriteItem, true);
        } else if (mPendingShareItem != null) {
            mSystemFunctionality.share(mPendingShareItem);
        }
        resetPending();
    }

    @Override
    public void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        // Refetching here renders the zero balance that is used for logged-out users.
        fetchRewards();
        resetPending();
    }

    @Override
    public void onDisneyIDLoginCancel() {
        super.onDisneyIDLoginCancel();
        // Dropping the pending item keeps a later, unrelated login from replaying a tap the user
        // abandoned.
        resetPending();
    }

    protected void resetPending() {
        mPendingPlayItem = null;
        mPendingFavoriteItem = null;
        mPendingShareItem = null;
    }

    /**
     * Favorites are cached before entitlements are requested, and a favorites error still
     * continues the chain, so the rewards feed is rendered in either case.
     */
    private void fetchFavorites(final Rewards rewards) {
        sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, FavoriteMovies>() {

            @Override
            public void command(DMAUserPlatform platform, Callback<FavoriteMovies> callback) {
                platform.getFavorites(callback);
            }

            @Override
            public void onSuccess(FavoriteMovies favorites) {
                favorites.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(), mEnvironment.getScreenDensityOrderMap());
                mCache.writeFavorites(favorites);
                fetchEntitlements(rewards);
            }

            @Override
            public void onError(Throwable error) {
                fetchEntitlements(rewards);
            }
        });
    }

    /**
     * Adding sends the GUID in a GuidRequest body, while removing sends the raw GUID; the returned
     * list is ignored and only the dialog's favorite state is updated.
     */
    private void favorite(final FeedItemSummary item, final boolean favorite) {
        if (favorite) {
            sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, FavoriteMovies>() {

                @Override
                public void command(DMAUserPlatform platform, Callback<FavoriteMovies> callback) {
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
            sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, FavoriteMovies>() {

                @Override
                public void command(DMAUserPlatform platform, Callback<FavoriteMovies> callback) {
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

    /**
     * An error here shows the error with no fallback balance, unlike the logged-out path, which
     * renders zero.
     */
    private void fetchBalance() {
        sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, RewardsBalance>() {

            @Override
            public void command(DMAUserPlatform platform, Callback<RewardsBalance> callback) {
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

    /**
     * Renders the rewards feed on both success and error, so the chain always ends with the feed
     * on screen; on success the entitlements are cached first.
     */
    private void fetchEntitlements(final Rewards rewards) {
        sendAuthenticatedUserCommand(getUserPlatform(), new PlatformCommand<DMAUserPlatform, Entitlements>() {
            @Override
            public void command(DMAUserPlatform platform, Callback<Entitlements> callback) {
                platform.getEntitlements(callback);
            }

            @Override
            public void onSuccess(Entitlements entitlements) {
                mCache.writeEntitlements(entitlements);
                mView.render(rewards);
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error);
                mView.render(rewards);
            }
        });
    }

    /**
     * These four getters override DMAController and return the injected fields, so the base class
     * uses the same instances as this class.
     */
    @Override
    protected Bus getBus() {
        return mBus;
    }

    /**
     * The platform getters add accessors that this class uses for its requests, rather than
     * overriding DMAController.
     */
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

}
