/*
 * Drives the featured screen by routing view events either to platform commands or to a host
 * callback interface. onResume registers a pin-status listener, shows the login state, starts
 * fetchFeatured and, for a confirmed login, verifies linked accounts before it marks the view as
 * linked or not. Each platform request goes through sendCommand with a PlatformCommand whose
 * onSuccess or onError writes back to mView. Navigation, pinning, playback and account linking are
 * forwarded to SystemFunctionality, so attachSystemFunctionality must be called before any of
 * those actions. Login, logout and account-link events fetch the featured content again only while
 * mIsResumed is true.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.featured;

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
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.VerifyLinkedAccountsListener;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainBillboard;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeaturedDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.otto.Bus;

import java.util.Collection;
import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;

public class FeaturedController extends DMAController {
    
    /**
     * The host supplies this navigation and playback interface. The controller only calls it and
     * never checks the results.
     */
    public static interface SystemFunctionality {
        public void showMovie(DomainSliderItem i);
        public void showSettings(Bundle data);
        public void showMovies();
        public void showDiscover();
        public void showDiscover(Bundle data);
        public void showRewards();
        public void showRewards(Bundle data);
        public void pin(DomainSliderItem movie);
        public void unpin(DomainSliderItem movie);
        public void share(FeedItemSummary feedItem);
        public void play(FeedItemSummary feedItem);
        public void preview(Movie movie);
        public void viewTour();
        public void showMyCollectionMovies();
        public void showMyCollectionFavorites();
        public void showCategoryWithName(String category);
        public void showMovieWithMovieId(String movieId, boolean instantWatch);
        public void connectAccount();
        public void notifyBillboardViewSwitch(String from, String to);
    }
    
    private static final String TAG = "DMA.FeaturedController";
    /**
     * Bundle key that onDeepLink reads to pick which billboard to render.
     */
    private static final String DEEP_LINK_BILLBOARD = "billboard";
    
    /**
     * These fields are set by members injection after the constructor returns, so they are null
     * inside the constructor.
     */
    @Inject FeaturedView mView;

    @Inject DMASession mSession;
    @Inject DMACatalogPlatform mCatalogPlatform;
    @Inject DMAConsumerPlatform mConsumerPlatform;
    @Inject DMAClientPlatform mClientPlatform;
    @Inject GooglePlayFunctionality mGooglePlay;
    @Inject LinkedAccountsValidator mLinkedAccountsValidator;
    @Inject DMACache mCache;
    @Inject Bus mBus;
    @Inject DMADomainPlatform mDomainPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    
    /**
     * Stays null until attachSystemFunctionality is called. Every method that forwards to it needs
     * that call first.
     */
    private SystemFunctionality mSystemFunctionality;
    
    /**
     * The four arguments go only to DMAController. The same services reach this class again
     * through the injected fields.
     */
    @Inject
    public FeaturedController(Bus bus, DMAAnalytics analytics, DMAEnvironment env, DMACache cache) {
        super(bus, analytics, env, cache);

    }
    
    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        this.mSystemFunctionality = systemFunctionality;
    }
    
    /**
     * Returns the injected view, so the view instance is chosen by the injector and not created
     * here.
     */
    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    public String getPageName() {
        return "dma:featured";
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Registered on every resume and removed again in onPause, so that pairing keeps a single
        // registration active.
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);
        
        mView.setLoggedIn(mSession.isConfirmedLoggedIn());

        // The fetch starts before mIsResumed becomes true. A login event raised during this method
        // therefore does not start a second fetch.
        fetchFeatured();
        
        if (mSession.isConfirmedLoggedIn()) {
            // The loading state stays until onVerified replaces it with the linked or unlinked
            // state.
            mView.setLoadingConnectAccounts();
            mLinkedAccountsValidator.verifyLinkedAccounts(getActivity(), new VerifyLinkedAccountsListener() {
                @Override
                public void onVerified() {
                    // isFullyLinked is read when the callback runs, so it reflects the session
                    // after verification and not at resume time.
                    mView.setAccountLinked(mSession.isFullyLinked());
                }
            });
        }

        mIsResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the registration made in onResume.
        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
        mView.onPause();

        getBus().unregister(mPinStatusChangedListener);

        // From here on, the session hooks update the view but skip fetchFeatured until the next
        // resume.
        mIsResumed = false;
    }

    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener = new GooglePlayFunctionality.OnPinStatusChangedListener() {

        @Override
        public void onPinStatusChanged(boolean success) {
            // When the controller is not installed the event is dropped and the lists are not
            // refreshed.
            if (isInstalled())
                onMoviePinStatusChanged();
        }
    };

    @Override
    public void onDeepLink(Bundle data) {
        // getString returns null when the key is missing, and that null is passed to render
        // unchanged.
        String billboardName = data.getString(DEEP_LINK_BILLBOARD);
        mView.render(billboardName);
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

    public void onFeedItemSelected(DomainSliderItem feedItem) {
        // Restricted slider items show a dialog explaining why instead of their details.
        if (feedItem.isDetailRestricted()) {
            // Both strings come from the current config through the feature options chain, so they
            // follow the config that is loaded at the time of the tap.
            String detailTitle = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getDetailRestrictionMessageTitle();
            String detailMessage = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getDetailRestrictionMessageBody();
            DialogUtils.StyledDialogDataHolder restrictedDetailDialog;
            restrictedDetailDialog = new DialogUtils.StyledDialogDataHolder()
            .title(detailTitle)
            .message(detailMessage)
            .positiveText(getActivity().getString(R.string.dialog_ok));
            DialogUtils.showStyledDialog(getActivity(), restrictedDetailDialog);
        } else {
            mSystemFunctionality.showMovie(feedItem);   
        }
    }

    public void onBillboardSwitched(DomainBillboard outgoing, DomainBillboard incoming) {
        // outgoing may be null, for example on the first billboard shown, and is then sent as a
        // null name. incoming must not be null because getName is called on it.
        mSystemFunctionality.notifyBillboardViewSwitch(outgoing == null ? null : outgoing.getName(), incoming.getName());
    }

    /**
     * Picks a navigation target from the "mediaType" entry and passes "mediaId" as its argument.
     * For example, mediaType "movies" with mediaId "animation" calls
     * showCategoryWithName("animation"), while a mediaId of "movies" contains "movie" and calls
     * showMovies.
     */
    public void onInternalLinkAction(HashMap<String, String> deepLinks) {

        String linkType = deepLinks.get("mediaType");
        String mediaId = deepLinks.get("mediaId");

        // Without a mediaType there is nothing to dispatch on, so the link is logged and dropped.
        // Unknown types reach default and do nothing.
        if (linkType == null) {
            Log.e(TAG, "Bad internal link action.  Ignoring.");
            return;
        }

        switch (linkType) {
            case "featured":
                onMediaAction(mediaId);
                break;
            // "settings" and "tour" do the same thing: mediaId becomes the "section" entry, and it
            // may be null.
            case "settings":
                Bundle settingsBundle = new Bundle();
                settingsBundle.putString("section", mediaId);
                mSystemFunctionality.showSettings(settingsBundle);
                break;
            case "movies":
                // This reads the same "mediaId" entry as mediaId above. A null category or one
                // that contains "movie" falls back to the full movie list.
                String category = deepLinks.get("mediaId");
                if (category != null && !category.contains("movie"))
                    mSystemFunctionality.showCategoryWithName(category);
                else
                    mSystemFunctionality.showMovies();
                break;
            case "accountLink":
                onConnectAccountClicked();
                break;
            case "movie":
                // For the "movie" and "movie-details" types, only the exact "watch" value "true"
                // requests instant watch. A missing entry does not.
                boolean isInstantWatchMovie = "true".equals(deepLinks.get("watch"));
                mSystemFunctionality.showMovieWithMovieId(mediaId, isInstantWatchMovie);
                break;
            case "browse":
                mSystemFunctionality.showCategoryWithName(mediaId);
                break;
            // "discover" and "extra" build identical bundles. "watch" is copied as raw text and is
            // null when absent.
            case "discover":
                Bundle deepLinkBundle = new Bundle();
                deepLinkBundle.putString("guid", mediaId);
                deepLinkBundle.putString("watch", deepLinks.get("watch"));
                mSystemFunctionality.showDiscover(deepLinkBundle);
                break;
            case "extra":
                Bundle deepLinkBundle2 = new Bundle();
                deepLinkBundle2.putString("guid", mediaId);
                deepLinkBundle2.putString("watch", deepLinks.get("watch"));
                mSystemFunctionality.showDiscover(deepLinkBundle2);
                break;
            case "rewards":
                // A missing mediaId or one containing "rewards" opens the rewards landing. Any
                // other value is passed on as a billboard name.
                if (mediaId == null || mediaId.contains("rewards")) {
                    mSystemFunctionality.showRewards();
                } else {
                    Bundle rewardsData = new Bundle();
                    rewardsData.putString("billboard", mediaId);
                    mSystemFunctionality.showRewards(rewardsData);
                }
                break;
            case "tour":
                Bundle settingsData = new Bundle();
                settingsData.putString("section", mediaId);
                mSystemFunctionality.showSettings(settingsData);
                break;
            // Treats mediaId as the guid of an extra video and starts playback without showing
            // details.
            case "watch":
                playDRMBillboardVideo(mediaId);
                break;
            case "my-collection-movies":
                mSystemFunctionality.showMyCollectionMovies();
                break;
            case "my-collection-favorites":
                mSystemFunctionality.showMyCollectionFavorites();
                break;
            case "movie-details":
                boolean watchVideo = "true".equals(deepLinks.get("watch"));
                mSystemFunctionality.showMovieWithMovieId(mediaId, watchVideo);
                break;
            // The login case ends in the default case, which does nothing more after the sign-in
            // flow starts.
            case "login":
                onSignInClicked();
            default:
                break;
        }
    }

    public void refresh() {
        fetchFeatured();
    }

    public void onPlayStoreAction(String key) {
        try {
            // The market: scheme is tried first. If no activity can handle it, the catch opens the
            // web store page for the same package id instead.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + key)));
            
        } catch (ActivityNotFoundException anfe) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + key)));
        }
    }
    
    public void onExternalLinkAction(final String url) {

        final String webUrl = (url.startsWith("http://") || url.startsWith("https://")) ? url : "http://" + url;

        // Nothing opens until the user confirms. The cancel button has no listener and simply
        // closes the dialog.
        DialogUtils.StyledDialogDataHolder externalLinkDialog = new DialogUtils.StyledDialogDataHolder()
        .title(getActivity().getString(R.string.continue_to_web_title))
        .message(getActivity().getString(R.string.continue_to_web_message))
        .positiveText(getActivity().getString(R.string.continue_choice))
        .negativeText(getActivity().getString(R.string.cancel_choice))
        .positiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // webUrl is final and captured by the listener, so the prefixed value is the one
                // that is opened.
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(webUrl));
                getActivity().startActivity(webIntent);
            }
        });

        DialogUtils.showStyledDialog(getActivity(), externalLinkDialog);
    }
    
    public void onPinClicked(DomainSliderItem movie) {
        mSystemFunctionality.pin(movie);
    }
    
    public void onUnpinClicked(DomainSliderItem movie) {
        mSystemFunctionality.unpin(movie);
    }
    
    public void onMediaAction(final String media) {
        // The command key includes the media id, so requests for different ids get different keys.
        sendCommand(
                mCatalogPlatform,
                "movieTrailerFetch:" + media,
                new PlatformCommand<DMACatalogPlatform, MovieList>() {

                    @Override
                    public void command(DMACatalogPlatform command, Callback<MovieList> cb) {
                        command.getMovieTrailer(media, cb);
                    }

                    @Override
                    public void onSuccess(MovieList response) {
                        // prepare receives the device's form factor and density data together with
                        // three nulls. The preview below uses the prepared list.
                        response.prepare(
                                getEnvironment().isTablet(),
                                getEnvironment().getScreenDensity(),
                                getEnvironment().getScreenDensityOrderMap(),
                                null,
                                null,
                                null
                                );
                        // The preview opens only when the response holds a single movie. Otherwise
                        // the success is silently ignored.
                        if (response.getSingleMovie() != null) {
                            mSystemFunctionality.preview(response.getSingleMovie());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showError(error);
                    }
                });
    }
    
    private void fetchFeatured() {
        // Used by onResume, refresh and the three session hooks. A success renders the whole
        // response into the view and a failure shows the error.
        sendCommand(
                mDomainPlatform,
                "getFeatured",
                new PlatformCommand<DMADomainPlatform, FeaturedDomainResponse>() {
            
                    @Override
                    public void command(DMADomainPlatform command, Callback<FeaturedDomainResponse> cb) {
                        command.getFeatured(cb);
                    }
            
                    @Override
                    public void onSuccess(FeaturedDomainResponse response) {
                        mView.render(response);
                    }
            
                    @Override
                    public void onError(Throwable error) {
                        mView.showError(error);
                    }
                });
    }

    public void playDRMBillboardVideo(final String guid) {
        // A fixed key with no guid in it, unlike onMediaAction, which puts the id into its key.
        sendCommand(mCatalogPlatform, "fetchDeepLinkExtra", 
                new PlatformCommand<DMACatalogPlatform, VideoList>() {

                    @Override
                    public void command(DMACatalogPlatform command,
                            Callback<VideoList> cb) {
                        // The guid is fetched as media of type "extra", the same meaning the
                        // "watch" deep-link case gives mediaId.
                        command.getMedia("extra", guid, cb);
                    }

                    @Override
                    public void onSuccess(VideoList response) {
                        // prepare takes only the three device values here, unlike the six-argument
                        // call for MovieList.
                        response.prepare(
                            getEnvironment().isTablet(), 
                            getEnvironment().getScreenDensity(), 
                            getEnvironment().getScreenDensityOrderMap()
                        );
                        // The single video is passed on without a null check. Whatever
                        // getSingleVideo returns goes to play.
                        mSystemFunctionality.play(response.getSingleVideo());
                    }

                    @Override
                    public void onError(Throwable error) {
                        // This handler shows the localized message text and not the Throwable,
                        // unlike fetchFeatured and onMediaAction.
                        mView.showError(error.getLocalizedMessage());
                    }
        });
    }

    // Tealium Analytics
    public void trackBillboardEvent(HashMap<String, String> data) {
        // The caller builds the whole event map. It is passed through unchanged.
        getAnalytics().trackTealiumEvent(data);
    }

    public void trackCarouselClick(String currentCarouselTitle, Integer currentCarouselPosition, String currentCarouselEntryTitle) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("event_name", "content_element_click");
        data.put("current_carousel_title", currentCarouselTitle);
        // toString is called on currentCarouselPosition, so the position must not be null. For
        // example, 3 is stored as "3".
        data.put("current_carousel_index", currentCarouselPosition.toString());
        data.put("current_carousel_movie_title", currentCarouselEntryTitle);
        getAnalytics().trackTealiumEvent(data);
    }

    // Whether this controller is resumed, used to skip unnecessary fetchFeatured() calls
    boolean mIsResumed = false;
    
    @Override
    protected void onDisneyIDLoggedIn() {
        // The superclass handling runs first, then the view switches to the logged-in state.
        super.onDisneyIDLoggedIn();

        mView.setLoggedIn(true);

        // While paused, only the view flag changes. onResume fetches the content again anyway.
        if (mIsResumed) {
            fetchFeatured();
        }
    }

    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        mView.setLoggedIn(false);
        if (mIsResumed) {
            fetchFeatured();
        }
    }

    @Override
    protected void onAccountLinkChanged(Collection<String> linkedProviders, final AccountLinkMessage accountLinkMessage) {
        super.onAccountLinkChanged(linkedProviders, accountLinkMessage);
        // Refreshes the linked state from the session before any refetch, mirroring what onResume
        // does after verification.
        mView.setAccountLinked(mSession.isFullyLinked());
        
        if (mIsResumed) {
            fetchFeatured();
        }
    }
    
    public void onMoviePinStatusChanged() {
        // Called only from the pin listener, and only while the controller is installed.
        mView.refreshLists();
    }
    
    public void getFeaturedLegalText() {
        // Fetches the client config again instead of reading getEnvironment().getConfig() as
        // onFeedItemSelected does.
        sendCommand(mClientPlatform, "configFetch", new PlatformCommand<DMAClientPlatform, DMAConfig>() {

            @Override
            public void command(DMAClientPlatform platform,
                    Callback<DMAConfig> cb) {
                platform.getConfig(cb);
            }

            @Override
            public void onSuccess(DMAConfig result) {
                // The view is checked for null only on this success path, before the legal text is
                // written.
                if (mView != null) {
                    mView.setLegalText(result.getFeatureOptions()
                            .getAppFeatures().getFeaturedLegalText());
                }
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error.getLocalizedMessage());
            }
        });
    }
}
