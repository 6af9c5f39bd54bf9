/*
 * Drives a screen that lists videos for one collection path and handles play, favorite and share
 * taps, holding back taps that need a Disney ID login until the login callback arrives. Injection
 * fills the view, session and platform fields after the constructor, and initialize must then
 * supply the host callbacks and path before fetchData or any tap handler is used. Playback for
 * users who are not confirmed logged in is metered by a count and a guid list kept in the session.
 * The three pending-item fields hold the action to resume after login; every place that sets one
 * clears all three first, so at most one is set.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.videoschild;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SortableMovieList;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.Callback;

public class VideosChildController extends DMAController {

    /**
     * Bundle keys read by onDeepLink.
     */
    private static final String DEEP_LINK_GUID_KEY = "guid";
    private static final String DEEP_LINK_WATCH_KEY = "watch";

    private String mTitle;
    private String mType;
    private String mTypePath;
    /**
     * Action to resume in onDisneyIDLoggedIn after a login started by a tap; cleared on logout, on
     * cancel and once it has run.
     */
    private DomainSliderItem mPendingPlayItem;
    private DomainSliderItem mPendingFavoriteItem;
    private DomainSliderItem mPendingShareItem;
    @Inject
    VideosChildView mView;
    @Inject
    DMASession mSession;
    @Inject
    DMADomainPlatform mDomainPlatform;
    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    /**
     * Host callbacks for play, share and modal events; null until initialize, so any tap handler
     * that uses them needs initialize to have run.
     */
    private SystemFunctionality mSystemFunctionality;

    /**
     * Deep-link state recorded by onDeepLink.
     */
    private boolean mHasDeepLinkData;
    private String mDeepLinkGuid;
    private boolean mDeepLinkWatch;


    @Inject
    public VideosChildController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment,
                                 DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    public void initialize(SystemFunctionality systemFunctionality, String title, String type,
                           String typePath) {
        mSystemFunctionality = systemFunctionality;
        mTitle = title;
        mType = type;
        mTypePath = typePath;
        // A null title leaves the view's current title unchanged.
        if (mTitle != null) {
            mView.setTitle(mTitle);
        }
    }

    @Override
    public void onDeepLink(Bundle bundle) {
        // Set even when the bundle holds neither key.
        mHasDeepLinkData = true;
        mDeepLinkGuid = bundle.getString(DEEP_LINK_GUID_KEY);
        String deepLinkWatch = bundle.getString(DEEP_LINK_WATCH_KEY);
        // Only the exact string "true" sets the flag; any other value or a missing key leaves its
        // earlier value, which is false unless set before.
        if (deepLinkWatch != null && deepLinkWatch.equals("true")) {
            mDeepLinkWatch = true;
        }
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    public void onFirstStartAfterInstall() {
        super.onFirstStartAfterInstall();
        // Shows the loading state right after the superclass handles the first start.
        mView.setLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-renders on every start so the view matches the current login state.
        reload();
    }

    @Override
    public String getPageName() {
        return "dma:discover";
    }

    /**
     * Fetch items for the given type path.
     */
    public void fetchData(final OnResultListener<SortableMovieList> listener) {
        // The command reads mTypePath when it runs, so initialize must have set the path first.
        sendCommand(mDomainPlatform, "myCollectionMore",
                new PlatformCommand<DMADomainPlatform, MyCollectionDomainResponse>() {
                    @Override
                    public void command(DMADomainPlatform platform,
                                        Callback<MyCollectionDomainResponse> callback) {
                        platform.getMyCollectionMore(mTypePath, callback);
                    }

                    @Override
                    public void onSuccess(MyCollectionDomainResponse myCollectionDomainResponse) {
                        // Only the first slider is read, so the response must contain at least one
                        // slider. If its item list is empty, the view shows an error and the
                        // listener is never called.
                        if (myCollectionDomainResponse.getSliders().get(0).getItems().isEmpty()) {
                            mView.showError(getActivity().getString(R.string.error_no_items_found));
                        } else {
                            listener.onSuccess(myCollectionDomainResponse.getSliders()
                                    .get(0).getItems());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showError(error);
                    }
                });
    }

    /**
     * The modal view was opened. Fire the event back to the host.
     */
    public void onOpenModalView(DomainSliderItem summary) {
        mSystemFunctionality.notifyModalViewOpened(summary);
    }

    /**
     * The user closed the modal dialog.
     */
    public void onCloseModalView(DomainSliderItem summary) {
        mSystemFunctionality.notifyModalViewClosed(summary);
    }

    /**
     * The login button was clicked.
     */
    public void onLoginClicked() {
        mView.setLoading();
        // Puts the view in its loading state before login starts; a successful login comes back
        // through onDisneyIDLoggedIn.
        getDisneyFacade().startLogin(false);
    }

    public void onPlayClicked(final DomainSliderItem item) {

        final DomainSliderItem currentDiscoverVideo;
        // Example: with a limit of 3, a guest who has watched 2 videos gets this one played and
        // the count becomes 3. The next new guid then falls through to the dialog.
        int discoverLimit = getEnvironment().getConfig().getMaxUnauthenticatedViews();
        int discoverVideosWatched = mSession.readDiscoverWatchedCount();
        String videoGuids = mSession.readDiscoverWatchedGuids();
        // A confirmed login, or a guid already found in the stored guid string, plays the video
        // without counting it again.
        if (mSession.isConfirmedLoggedIn() || videoGuids.contains(item.getGuid())) {
            mSystemFunctionality.play(item);
        } else if (discoverVideosWatched < discoverLimit) {
            // The guid is recorded before playback, so replaying the same video later takes the
            // first branch.
            mSession.incrementDiscoverWatchCount(item.getGuid());
            mSystemFunctionality.play(item);
        } else {
            // Limit reached: a dialog offers to log in instead of playing.
            DialogUtils.StyledDialogDataHolder dialogDataHolder =
                    new DialogUtils.StyledDialogDataHolder();
            currentDiscoverVideo = item;

            dialogDataHolder.title(getActivity().getString(R.string.discover_ungate_dialog_title))
                    .message(getActivity().getString(R.string.discover_ungate_dialog_message))
                    .positiveText(getActivity().getString(R.string.continue_choice))
                    .negativeText(getActivity().getString(R.string.cancel_choice))
                    .negativeListener(new DialogInterface.OnClickListener() {
                        // Cancel only tracks the click; nothing is left pending.
                        public void onClick(DialogInterface dialog, int which) {
                            getAnalytics().trackCTAButtonClick(
                                    getActivity().getString(R.string.cancel_choice));
                        }
                    })
                    .positiveListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears any other pending action so that the login callback resumes
                            // this play.
                            resetPending();
                            mPendingPlayItem = currentDiscoverVideo;

                            // mark this as a discover login attempt
                            getActivity().setDiscoverPageConnectOverride();
                            getDisneyFacade().startLogin(false);

                            getAnalytics().trackCTAButtonClick(
                                    getActivity().getString(R.string.continue_choice));
                        }
                    });
            DialogUtils.showStyledDialog(getActivity(), dialogDataHolder);
        }
    }

    public void onPlayEnded(DomainSliderItem summary) {
        mSystemFunctionality.notifyPlayEnded(summary);
    }

    public void onFavoriteClicked(DomainSliderItem summary, boolean fav) {
        if (mSession.isConfirmedLoggedIn()) {
            favorite(summary, fav);
        } else if (fav) {
            resetPending();
            mPendingFavoriteItem = summary;
            getDisneyFacade().startLogin(false);
        }
    }

    /**
     * Sharing needs a confirmed login; otherwise the item is held and shared after login.
     */
    public void onShareClicked(DomainSliderItem summary) {
        if (mSession.isConfirmedLoggedIn()) {
            mSystemFunctionality.share(summary);
        } else {
            resetPending();
            mPendingShareItem = summary;
            getDisneyFacade().startLogin(false);
        }
    }

    /**
     * Reset the pending action.
     */
    protected void resetPending() {
        mPendingPlayItem = null;
        mPendingFavoriteItem = null;
        mPendingShareItem = null;
    }

    /**
     * Adds the favorite by guid when fav is true and removes it otherwise. Either success updates
     * the dialog's favorite state and refreshes the view, and any error goes to the view.
     */
    protected void favorite(final DomainSliderItem item, boolean fav) {
        if (fav) {
            sendAuthenticatedUserCommand(mConsumerPlatform,
                    new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                        @Override
                        public void command(DMAConsumerPlatform domainPlatform,
                                            Callback<FavoriteMovies> callback) {
                            domainPlatform.addFavorite(new GuidRequest(item.getGuid()), callback);
                        }

                        @Override
                        public void onSuccess(FavoriteMovies favoriteMovies) {
                            mView.setDialogFavorite(true);
                            mView.refresh();
                        }

                        @Override
                        public void onError(Throwable error) {
                            mView.showError(error);
                        }
                    });
        } else {
            sendAuthenticatedUserCommand(mConsumerPlatform,
                    new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                        @Override
                        public void command(DMAConsumerPlatform domainPlatform,
                                            Callback<FavoriteMovies> callback) {
                            domainPlatform.removeFavorite(item.getGuid(), callback);
                        }

                        @Override
                        public void onSuccess(FavoriteMovies favoriteMovies) {
                            mView.setDialogFavorite(false);
                            mView.refresh();
                        }

                        @Override
                        public void onError(Throwable error) {
                            mView.showError(error);
                        }
                    });
        }
    }

    private void reload() {
        // Renders with isLoggedIn, while the tap handlers gate on isConfirmedLoggedIn.
        mView.render(mSession.isLoggedIn());
    }

    @Override
    protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        // Checks play, then favorite, then share. If one is pending, it runs and the pending state
        // is cleared without re-rendering; otherwise the view is re-rendered for the new login
        // state.
        if (mPendingPlayItem != null) {
            mSystemFunctionality.play(mPendingPlayItem);
            resetPending();
        } else if (mPendingFavoriteItem != null) {
            // Always true, because only adding a favorite is ever deferred.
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
        // Drops any deferred action and re-renders for the logged-out state.
        resetPending();
        reload();
    }

    @Override
    public void onDisneyIDLoginCancel() {
        super.onDisneyIDLoginCancel();
        // Drops the deferred action but keeps the current rendering.
        resetPending();
    }

    /**
     * Callbacks the host supplies through initialize; the controller calls them for play, share,
     * play-ended and modal open or close.
     */
    public interface SystemFunctionality {
        void notifyModalViewOpened(DomainSliderItem summary);

        void notifyModalViewClosed(DomainSliderItem summary);

        void play(DomainSliderItem summary);

        void notifyPlayEnded(DomainSliderItem summary);

        void share(DomainSliderItem summary);
    }

}
