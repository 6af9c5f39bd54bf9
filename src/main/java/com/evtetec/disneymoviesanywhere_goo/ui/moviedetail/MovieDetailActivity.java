/*
 * Shows one movie's details and turns the controller's requests into platform actions: playback,
 * sharing, download pinning, and purchase through linked providers. Static start methods pack a
 * guid, title and hero URL, or a movie id, into the intent. onCreate hands these to
 * MovieDetailController and attaches a SystemFunctionality callback, through which the controller
 * asks for menu refreshes, search-index views, playback, sharing, pinning and purchases. When an
 * action needs a login or a linked account, the movie is parked in a pending field and resumed in
 * the login or account-link callbacks. The action-bar menu is rebuilt from controller state in
 * onPrepareOptionsMenu, and the status string recorded there decides what a tap on the download
 * item does.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.request.SimpleOnResultListener;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.ui.TypefaceSpan;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.DialogUtils.StyledDialogDataHolder;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Playable;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

public class MovieDetailActivity extends DMAControllerActivity {
    /**
     * Result code set in onBackPressed when the controller reports that the movie's state changed.
     * It reaches callers that opened this screen through the request-code start method.
     */
    public static final int RESULT_MOVIE_STATE_MODIFIED = 1;
    /**
     * Preference keys under which onCreate records the intent's guid, title and hero URL.
     * clearLastMovie writes null to all three on back press.
     */
    public static final String LAST_VIEWED_MOVIE_GUID = "last_viewed_movie_guid";
    public static final String LAST_VIEWED_MOVIE_TITLE = "last_viewed_movie_title";
    public static final String LAST_VIEWED_MOVIE_HERO_URL = "last_viewed_movie_hero_url";
    
    /**
     * Intent extra keys shared by the start methods and onCreate. WATCH_KEY makes onCreate issue a
     * watch deep link, and MOVIEID_KEY lets a caller open the screen with no guid at all.
     */
    private static final String GUID_KEY = "guid";
    private static final String TITLE_KEY = "title";
    private static final String HERO_URL_KEY = "heroUrl";
    private static final String WATCH_KEY = "watchmovie";
    private static final String MOVIEID_KEY = "movieId";

    /**
     * Request codes for activities started through mGooglePlay. onActivityResult acts only on
     * purchase, pin and unpin results, and treats pin and unpin alike.
     */
    private static final int PURCHASE_REQUEST_CODE = 1;
    private static final int PIN_REQUEST_CODE = 2;
    private static final int UNPIN_REQUEST_CODE = 3;
    private static final int PLAY_REQUEST_CODE = 4;

    // MenuItem IDs
    private static final int CHROMECAST_ID = R.id.media_route_menu_item;
    /**
     * Item ids matched in onOptionsItemSelected. onPrepareOptionsMenu looks up the same items by
     * their R.id values directly.
     */
    private static final int DOWNLOAD_ITEM_ID = R.id.actionbar_download;
    private static final int FAVORITE_ITEM_ID = R.id.actionbar_favorite;
    private static final int SHARE_ITEM_ID = R.id.actionbar_share;

    /**
     * Values that mIsDownloadAvailable takes in onPrepareOptionsMenu. onOptionsItemSelected maps
     * AVAILABLE and ERROR to pinning, and DOWNLOADING and DOWNLOADED to unpinning.
     */
    private static final String DOWNLOAD_AVAILABLE = "DOWNLOAD_AVAILABLE";
    private static final String DOWNLOAD_DOWNLOADING = "DOWNLOAD_DOWNLOADING";
    private static final String DOWNLOAD_ERROR = "DOWNLOAD_ERROR";
    private static final String DOWNLOAD_DOWNLOADED = "DOWNLOAD_DOWNLOADED";

    /**
     * Field-injected by MovieDetailActivity$$InjectAdapter, which assigns each field by name. They
     * must stay non-private for that same-package assignment to compile.
     */
    @Inject GooglePlayFunctionality mGooglePlay;
    @Inject MovieDetailController mController;
    @Inject DMASession mSession;
    @Inject
    Bus mBus;
    @Inject
    DMAConsumerPlatform mUserPlatform;
    @Inject
    DMAAnalytics mAnalytics;
    @Inject
    DMAEnvironment mEnvironment;
    @Inject
    DMACache mCache;
    @Inject
    Authenticator mAuthenticator;
    @Inject SharingMethods mSharing;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject Picasso mPicasso;
    @Inject DMASunsetFeatures mSunsetFeatures;

    /**
     * Re-fetched from the menu on every onPrepareOptionsMenu call, so they refer to the menu
     * currently shown.
     */
    private MenuItem mDownloadBtn;
    private MenuItem mFavoriteBtn;
    private MenuItem mShareBtn;

    /**
     * Starts true, so the first menu preparation shows dimmed, disabled buttons.
     * onPrepareOptionsMenu clears it after one pass, and onMovieSelected sets it again.
     */
    private boolean mIsLoadingMovie = true;
    /**
     * Set by the controller's enableSharing callback and reset on each onMovieSelected. It gates
     * whether the share item is enabled.
     */
    private boolean mIsSharingEnabled = false;

    /**
     * Empty until onPrepareOptionsMenu finds a download state. While it is empty, the download
     * item is dimmed and disabled and taps on it do nothing. Nothing resets it to empty, so if no
     * state matches on a later pass, it keeps the last value.
     */
    private String mIsDownloadAvailable = "";

    /**
     * Set together with mPendingPurchaseMovie when purchase needs a login. The login callback
     * reads and clears both.
     */
    private boolean mHasPendingPurchase;

    // Used for indexing in google search
    private String mPreviousIndexedMovieTitle = null;
    /**
     * Title, app URI and web URL of the movie last passed to startIndexableView. notifyViewMovie
     * replaces them, onPause ends that view and onResume starts it again.
     */
    private String mPreviousIndexedMovieUri = null;
    private String mPreviousIndexedMovieWeb = null;
    /**
     * URI of the watch view started when a parked play resumes after login. The next onResume ends
     * that view and clears this field.
     */
    private String mPlayingMovieUri = null;

    // Set while a purchase, pin, share or play waits on login or account linking
    private String mPendingGooglePurchaseUmid = null;
    /**
     * Umid edition to pin once an account link arrives. pin sets it when no Google link is
     * confirmed.
     */
    private String mPendingDownloadUmidEdition = null;
    /**
     * Holds the whole Movie, because the browser purchase started from onAccountLinkChanged reads
     * its guid, SEO title and umid edition.
     */
    private Movie mPendingAmazonPurchaseUmid = null;
    /**
     * The login callback consumes the parked share, play and purchase fields in that order, and
     * only the first one that is set is acted on in a single callback.
     */
    private Movie mPendingSharedMovie;
    private Movie mPendingPlayMovie;
    /**
     * Start position handed to VideoPlayerUtils.play for a parked play. It is reset to 0 together
     * with mPendingPlayMovie.
     */
    private int mPendingPlayMovieBookmarkTime;
    private Movie mPendingPurchaseMovie;

    /**
     * Default shared preferences, fetched in onCreate. clearLastMovie depends on it having been
     * set.
     */
    private SharedPreferences preferences;

    public static void start(final Activity context, int requestCode, final String guid, final String title, final String heroUrl, final boolean isTablet) {
        // Picks the tablet subclass when isTablet is true. Unlike the other start methods, this
        // one starts the screen for a result under requestCode and overrides the enter transition.
        Intent intent = new Intent(context, isTablet ? MovieDetailActivityTablet.class : MovieDetailActivity.class);

        intent.putExtra(GUID_KEY, guid);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(HERO_URL_KEY, heroUrl);

        context.startActivityForResult(intent, requestCode);

        context.overridePendingTransition(R.anim.slide_from_right, R.anim.fall);
    }

    /**
     * Same extras as the for-result variant, but started without a result and without a custom
     * transition.
     */
    public static void start(final Context context, final String guid, final String title, final String heroUrl, final boolean isTablet) {
        Intent intent = new Intent(context, isTablet ? MovieDetailActivityTablet.class : MovieDetailActivity.class);

        intent.putExtra(GUID_KEY, guid);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(HERO_URL_KEY, heroUrl);

        context.startActivity(intent);
    }

    /**
     * Adds WATCH_KEY to the usual extras. onCreate turns it into a deep-link bundle with watch set
     * to true.
     */
    public static void startWatchMovie(final Context context, final String guid, final String title, final String heroUrl, final boolean isTablet ) {
        Intent intent = new Intent(context, isTablet ? MovieDetailActivityTablet.class : MovieDetailActivity.class);

        intent.putExtra(GUID_KEY, guid);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(HERO_URL_KEY, heroUrl);
        intent.putExtra(WATCH_KEY, true);

        context.startActivity(intent);
    }

    /**
     * Carries only the movie id. onCreate then passes null for guid, title and hero URL to the
     * controller, and the last-viewed keys are written as null.
     */
    public static void startWithMovieIdWatch(Context context, String movieId, boolean isTablet) {
        Intent intent = new Intent(context, isTablet ? MovieDetailActivityTablet.class : MovieDetailActivity.class);

        intent.putExtra(MOVIEID_KEY, movieId);
        intent.putExtra(WATCH_KEY, true);

        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the Context is not an Activity, for example an
     * application or service context.
     */
    public static void startWithMovieId(Context context, String movieId, boolean isTablet) {
        Intent intent = new Intent(context, isTablet ? MovieDetailActivityTablet.class : MovieDetailActivity.class);

        intent.putExtra(MOVIEID_KEY, movieId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected IsController onCreateController() {
        // DMAControllerActivity gets its controller through this override, so it returns the
        // injected instance rather than creating one.
        return mController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGoogleIndexable();

        Intent intent = getIntent();

        // Use the movie title when one was passed in
        String title = intent.getStringExtra(TITLE_KEY);
        // Movie-id starts carry no title extra, so in that case the activity keeps its default
        // title.
        if (title != null) {
            setTitle(title);
        }

        // All four extras may be null depending on which start method was used. The saved bundle
        // lets the controller restore state, and mCastHelper comes from the superclass.
        mController.initialize(intent.getStringExtra(GUID_KEY), intent.getStringExtra(TITLE_KEY), intent.getStringExtra(HERO_URL_KEY), intent.getStringExtra(MOVIEID_KEY), savedInstanceState, mCastHelper);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // commit writes synchronously before onCreate continues. Putting a null extra removes the
        // matching key, so a movie-id start erases the previous last-viewed values.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_VIEWED_MOVIE_GUID, intent.getStringExtra(GUID_KEY));
        editor.putString(LAST_VIEWED_MOVIE_TITLE, intent.getStringExtra(TITLE_KEY));
        editor.putString(LAST_VIEWED_MOVIE_HERO_URL, intent.getStringExtra(HERO_URL_KEY));
        editor.commit();

        boolean watchMovie = getIntent().getBooleanExtra(WATCH_KEY, false);

        // The deep link is issued only after initialize has handed the controller the movie
        // identifiers.
        if (watchMovie) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("watch", true);
            mController.onDeepLink(bundle);
        }

        // Callback through which the controller reaches activity-only services. Every method works
        // on this activity's fields and dialogs.
        mController.attachSystemFunctionality(new MovieDetailController.SystemFunctionality() {
            @Override
            public void onMovieSelected() {
                // A new selection returns the menu to its loading state. invalidateOptionsMenu
                // leads to onPrepareOptionsMenu, which dims the buttons and then clears
                // mIsLoadingMovie.
                mIsLoadingMovie = true;
                mIsSharingEnabled = false;
                invalidateOptionsMenu();
            }

            @Override
            public void refreshPinStatus() {
                // Pin and favorite changes only need the download and favorite icons redrawn,
                // which onPrepareOptionsMenu does from controller state.
                invalidateOptionsMenu();
            }

            @Override
            public void enableSharing() {
                // Enables the share item on the next menu preparation. onMovieSelected turns it
                // off again.
                mIsSharingEnabled = true;
                invalidateOptionsMenu();
            }

            @Override
            public void notifyViewMovie(String guid, String title, String seoTitle) {
                // Ends the previous movie's index view before replacing it. The guid and title are
                // URI-encoded into the app URI, and a null SEO title becomes an empty string in
                // the web URL.
                if (mPreviousIndexedMovieUri != null) {
                    endIndexableView(Uri.parse(mPreviousIndexedMovieUri));
                }

                mPreviousIndexedMovieTitle = getString(R.string.indexing_title_movie, title);
                mPreviousIndexedMovieUri = getString(R.string.indexing_url_movie, getApplicationContext().getPackageName(), Uri.encode(guid), Uri.encode(title));
                mPreviousIndexedMovieWeb = getString(R.string.indexing_weburl_movie, Uri.encode(seoTitle == null ? "" : seoTitle));

                startIndexableView(mPreviousIndexedMovieTitle, mPreviousIndexedMovieUri, mPreviousIndexedMovieWeb);
            }

            @Override
            public void refreshFavorite() {
                invalidateOptionsMenu();
            }

            @Override
            public void preview(Movie item) {
                // Previews always pass true as the second flag and a bookmark of 0, tagged
                // details.
                getVideoPlayerUtils().play(mSession, true, MovieDetailActivity.this, mCastHelper, getEnvironment(), item, "details", 0);
            }

            @Override
            public void play(Movie movie, int bookmarkTime) {
                // Plays through mGooglePlay only when a cast helper exists and is not casting, a
                // Google id is linked, and the pin status equals PINSTATUS_DOWNLOADED. Any other
                // case parks the movie and bookmark and starts a silent login, after which the
                // login callback plays through VideoPlayerUtils. Example: a downloaded movie while
                // casting takes the login route.
                if ((mCastHelper == null || mCastHelper.isCasting()) ||
                        (mSession.getLinkedGoogleId() == null) ||
                        (movie.getPinStatus() == null) || (!movie.getPinStatus().equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADED))) {

                    mPendingPlayMovie = movie;
                    mPendingPlayMovieBookmarkTime = bookmarkTime;
                    startSilentLogin();

                } else {
                    mGooglePlay.play(MovieDetailActivity.this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), PLAY_REQUEST_CODE);

                }
            }

            @Override
            public void playExclusive(FeedItemSummary movie) {
                // Exclusive items always pass true as the second flag. playDiscover passes the
                // session's confirmed-login state instead.
                getVideoPlayerUtils().play(mSession, true, MovieDetailActivity.this, mCastHelper, getEnvironment(), movie, "exclusive", 0);
            }

            @Override
            public void playDiscover(FeedItemSummary movie) {
                getVideoPlayerUtils().play(mSession, mSession.isConfirmedLoggedIn(), MovieDetailActivity.this, mCastHelper, getEnvironment(), movie, "discover", 0);
            }

            @Override
            public void share(Movie movie) {
                // Sharing needs a confirmed login. Otherwise the movie waits in
                // mPendingSharedMovie until the login callback shares it.
                if (mSession.isConfirmedLoggedIn()) {
                    shareMovie(movie);

                } else {
                    mPendingSharedMovie = movie;
                    startLogin(false);
                }
            }

            @Override
            public void shareExclusive(FeedItemSummary item) {
                // Feed items are shared directly, with no login check.
                mSharing.share(MovieDetailActivity.this, item);
            }

            @Override
            public void purchase(final Movie movie) {
                // Checks run in a fixed order. First, when isVppaExpired is true, showVppa runs
                // and its Runnable calls purchase again, re-running every check. Then a missing
                // login is handled, then the AMAZON_KF platform, then having no linked provider at
                // all. Only after all of these does the cached purchase option decide.
                if (mSession.isConfirmedLoggedIn() && mSession.isVppaExpired()) {
                    showVppa(new Runnable() {
                        @Override
                        public void run() {
                            purchase(movie);
                        }
                    });
                } else if (!mSession.isConfirmedLoggedIn()) {
                    // The login callback tests mHasPendingPurchase. It records the purchase
                    // activity and may open ConnectActivity, but it does not call purchase again.
                    mHasPendingPurchase = true;
                    mPendingPurchaseMovie = movie;
                    startLogin(false);
                } else if (DMAPlatform.get() == DMAPlatform.AMAZON_KF){
                    // On this platform, only the provider checked by isAmazonLinked is used. An
                    // existing link goes to its confirmation dialog; otherwise the link status is
                    // checked and linking starts.
                    if (mSession.isAmazonLinked()) {
                        startAmazonPurchase(movie);
                    } else {
                        forceAmazonConnectAndPurchase(movie);
                    }
                } else if (!mSession.isGoogleLinked() && !mSession.isVuduLinked() && !mSession.isAmazonLinked() && !mSession.isMicrosoftLinked() && !mSession.isVerizonLinked()) {
                    // With no provider linked, the purchase is recorded against the session's
                    // default option and the Google link flow is forced.
                    mController.recordPurchaseActivity(movie.getGuid(), mSession.getDefaultPurchaseOption(), movie.isPreorderAvailable(), movie.getUmidEdition());
                    forceGoogleConnectAndPurchase(movie);
                } else {
                    // This may switch the one-time provider prompt on just before
                    // showDefaultPurchaseMessage tests it.
                    updateShouldShowPurchaseMessage();
                    if (mSession.showDefaultPurchaseMessage()) {
                        String providerOption;
                        // An empty or Google cached option falls back to the localized Google
                        // provider name. Any other cached value is shown exactly as stored, and
                        // the positive listener later compares that same string against the
                        // provider ids.
                        if (!mSession.getCachedPurchaseOption().equals("") && !mSession.getCachedPurchaseOption().equals("Google")) {
                            providerOption = mSession.getCachedPurchaseOption();
                        } else {
                            providerOption = getString(R.string.provider_google);
                        }
                        final String provider = providerOption;

                        // Recorded as Google whatever provider is shown. The prompt flag is
                        // cleared before the dialog appears, so the prompt is not shown again
                        // until updateShouldShowPurchaseMessage sets the flag.
                        mController.recordPurchaseActivity(movie.getGuid(), "Google", movie.isPreorderAvailable(), movie.getUmidEdition());
                        mSession.setShowDefaultPurchaseMessage(false);

                        StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                                .title(getString(R.string.movie_details_default_purchase_title))
                                .message(getString(R.string.movie_details_default_purchase_message, providerOption))
                                .positiveText(getString(R.string.movie_details_default_purchase_positive_choice, providerOption))
                                .negativeText(getString(R.string.movie_details_default_purchase_negative_choice))
                                .positiveListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dispatches on the exact provider string. Anything
                                        // unmatched, including the localized Google fallback name,
                                        // goes to the forced Google flow.
                                        if (provider.equals("Vudu")) {
                                            startVuduPurchase(movie);
                                        } else if (provider.equals("Amazon")) {
                                            startAmazonPurchase(movie);
                                        } else if (provider.equals("Microsoft")) {
                                            startMicrosoftPurchase(movie);
                                        } else if (provider.equals("Verizon")) {
                                            startVerizonPurchase(movie);
                                        } else {
                                            forceGoogleConnectAndPurchase(movie);
                                        }
                                    }
                                })
                                .negativeListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Builds the radio choices: Google is always first and
                                        // preselected, followed by each linked provider whose
                                        // purchase is enabled, in the session's order. If Google
                                        // is also linked, re-putting its key keeps it first and
                                        // still true, so it does not appear twice.
                                        final LinkedHashMap<String, Boolean> providersMap = new LinkedHashMap<>();
                                        // A one-element array lets the anonymous listeners change
                                        // the chosen index. It starts at 0, which matches the
                                        // preselected Google entry.
                                        final int[] selectedIndex = {0};

                                        providersMap.put("Google", true);
                                        for (String prov : getSession().getLinkedProviders()) {
                                            if (mSession.isProviderPurchaseEnabled(prov)) {
                                                providersMap.put(prov, prov.equals("Google"));
                                            }
                                        }

                                        StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                                                .title(getString(R.string.movie_details_default_change_purchase_title))
                                                .message(getString(R.string.movie_details_confirm_purchase_option_message))
                                                .positiveText("Continue")
                                                .negativeText("Cancel")
                                                .positiveListener(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Walks the map in insertion order to turn the
                                                        // selected radio index into a provider key. For
                                                        // example, with Google and two other providers,
                                                        // index 2 picks the third key. An index past the end
                                                        // leaves the string empty, and nothing happens.
                                                        Iterator it = providersMap.entrySet().iterator();
                                                        String selectedProvider = "";
                                                        int index = 0;
                                                        while (it.hasNext()) {
                                                            Map.Entry pair = (Map.Entry) it.next();
                                                            if (index == selectedIndex[0]) {
                                                                selectedProvider = (String) pair.getKey();
                                                                break;
                                                            }
                                                            index++;
                                                        }

                                                        if (!selectedProvider.isEmpty()) {
                                                            // Choosing Google without a link goes straight to
                                                            // the link flow. Any other choice is saved as the
                                                            // purchase option, and its browser purchase starts
                                                            // without waiting for the save to finish.
                                                            if (selectedProvider.equals("Google") && !mSession.isGoogleLinked()) {
                                                                forceGoogleConnectAndPurchase(movie);
                                                            } else {
                                                                updatePurchaseOption(selectedProvider, new OnResultListener<Object>() {
                                                                    @Override
                                                                    public void onSuccess(Object result) {
                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable error) {
                                                                        // When saving fails, the cache falls back to Google
                                                                        // if it is linked, and otherwise to empty. An empty
                                                                        // cache lets updateShouldShowPurchaseMessage turn
                                                                        // the prompt on again.
                                                                        String providerChoice = "";
                                                                        if (mSession.isGoogleLinked()) {
                                                                            providerChoice = "Google";
                                                                        }
                                                                        mSession.setCachedPurchaseOption(providerChoice);
                                                                    }
                                                                });

                                                                startSelectedProviderPurchase(movie, selectedProvider);
                                                            }
                                                        }
                                                    }
                                                })
                                                .negativeListener(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //do nothing
                                                    }
                                                })
                                                .selectedItemChange(new StyledDialogDataHolder.OnSelectedItem() {
                                                    @Override
                                                    public void onSelectedItemChanged(Object item) {
                                                        // The dialog reports the chosen index as an Object,
                                                        // which is unboxed to int here.
                                                        selectedIndex[0] = (int) item;
                                                    }
                                                });

                                        DialogUtils.showRadioButtonDialog(MovieDetailActivity.this, providersMap, dataHolder);
                                    }
                                });
                        DialogUtils.showStyledDialog(MovieDetailActivity.this, dataHolder);
                    } else {
                        // Without the prompt, the cached option picks the route directly. An empty
                        // or unrecognized value falls back to the forced Google flow.
                        String defaultPurchaseOption = mSession.getCachedPurchaseOption();
                        if (defaultPurchaseOption.equals("Google")) {
                            if (DMAPlatform.get() != DMAPlatform.AMAZON_KF){
                                startGooglePurchase(movie);
                            } else {
                                StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                                        .title("Unsupported Provider")
                                        .message("Currently Google purchase for this device is not available. Please " +
                                                "change your purchase option from settings page.")
                                        .positiveText("OK")
                                        .positiveListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                DialogUtils.showStyledDialog(MovieDetailActivity.this, dataHolder);
                            }
                        } else if (defaultPurchaseOption.equals("Vudu")) {
                            startVuduPurchase(movie);
                        } else if (defaultPurchaseOption.equals("Amazon")) {
                            startAmazonPurchase(movie);
                        } else if (defaultPurchaseOption.equals("Microsoft")) {
                            startMicrosoftPurchase(movie);
                        } else if (defaultPurchaseOption.equals("Verizon")) {
                            startVerizonPurchase(movie);
                        } else {
                            forceGoogleConnectAndPurchase(movie);
                        }
                    }
                }
            }

            // Turns the one-time provider prompt on only when no option is cached, Google is not
            // linked, and at least one other provider is linked. It never turns the prompt off.
            private void updateShouldShowPurchaseMessage() {
                if (mSession.getCachedPurchaseOption().equals("")
                        && !mSession.isGoogleLinked()
                        && (mSession.isMicrosoftLinked()
                        || mSession.isAmazonLinked()
                        || mSession.isVuduLinked()
                        || mSession.isVerizonLinked())) {

                    mSession.setShowDefaultPurchaseMessage(true);
                }
            }

            // Used after the radio dialog. Non-Google providers go straight to their browser
            // flows, skipping the confirmation dialogs of the start…Purchase methods. An id
            // outside the five cases does nothing, even if the movie reports it available.
            private void startSelectedProviderPurchase(Movie movie, String providerChoice) {
                if (movie.isAvailableForPurchaseOn(providerChoice)) {
                    switch (providerChoice) {
                        case "Google":
                            forceGoogleConnectAndPurchase(movie);
                            break;
                        case "Vudu":
                            startVuduPurchaseViaBrowser(movie);
                            break;
                        case "Amazon":
                            startAmazonPurchaseViaBrowser(movie);
                            break;
                        case "Microsoft":
                            startMicrosoftPurchaseViaBrowser(movie);
                            break;
                        case "Verizon":
                            startVerizonPurchaseViaBrowser(movie);
                            break;
                    }
                } else {
                    showPurchaseUnavailableDialog(providerChoice);
                }
            }

            // Records the purchase, then checks the Google link. When the link check fails, this
            // opens ConnectActivity unless all features are sunset; it does not park the umid and
            // link the account.
            private void startGooglePurchase(final Movie movie) {
                mController.recordPurchaseActivity(movie.getGuid(), "Google", movie.isPreorderAvailable(), movie.getUmidEdition());
                checkGoogleLinkStatus(new OnResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            if (movie.isAvailableForPurchaseOn("Google")) {
                                mGooglePlay.purchase(MovieDetailActivity.this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), PURCHASE_REQUEST_CODE);
                            } else {
                                showPurchaseUnavailableDialog("Google");
                            }
                        } else {
                            if (!mSunsetFeatures.isAllFeaturesDisabled()) {
                                ConnectActivity.start(MovieDetailActivity.this, getEnvironment().isTablet());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
            }

            // A failed link check parks the whole movie and starts linking. onAccountLinkChanged
            // then opens the browser purchase directly, without the confirmation dialog.
            private void forceAmazonConnectAndPurchase(final Movie movie) {
                mController.recordPurchaseActivity(movie.getGuid(), "Amazon", movie.isPreorderAvailable(), movie.getUmidEdition());
                checkAmazonLinkStatus(new OnResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if(result) {
                            startAmazonPurchase(movie);
                        }
                        else {
                            mPendingAmazonPurchaseUmid = movie;
                            linkAccount("Amazon");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
            }

            // When the link is missing, the umid edition is parked and Google linking begins.
            // onAccountLinkChanged later launches the purchase with that umid.
            private void forceGoogleConnectAndPurchase(final Movie movie) {
                mController.recordPurchaseActivity(movie.getGuid(), "Google", movie.isPreorderAvailable(), movie.getUmidEdition());
                checkGoogleLinkStatus(new OnResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            if (movie.isAvailableForPurchaseOn("Google")) {
                                mGooglePlay.purchase(MovieDetailActivity.this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), PURCHASE_REQUEST_CODE);
                            } else {
                                showPurchaseUnavailableDialog("Google");
                            }
                        } else {
                            mPendingGooglePurchaseUmid = movie.getUmidEdition();
                            linkAccount("Google");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
            }

            // The four browser providers share this shape: check availability, show a
            // continue/cancel dialog, and open the browser purchase only on continue. A title that
            // is not available shows the exclusive-message dialog instead.
            private void startMicrosoftPurchase(final Movie movie) {
                if (movie.isAvailableForPurchaseOn("Microsoft")) {
                    StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                            .title(getString(R.string.movie_details_microsoft_purchase_title))
                            .message(getString(R.string.movie_details_microsoft_purchase_message))
                            .positiveText(getString(R.string.continue_choice))
                            .negativeText(getString(R.string.cancel_choice))
                            .positiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startMicrosoftPurchaseViaBrowser(movie);
                                }
                            });
                    DialogUtils.showStyledDialog(MovieDetailActivity.this, dataHolder);
                } else {
                    showPurchaseUnavailableDialog("Microsoft");
                }
            }

            private void startVuduPurchase(final Movie movie) {
                if (movie.isAvailableForPurchaseOn("Vudu")) {
                    StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                            .title(getString(R.string.movie_details_vudu_purchase_title))
                            .message(getString(R.string.movie_details_vudu_purchase_message))
                            .positiveText(getString(R.string.continue_choice))
                            .negativeText(getString(R.string.cancel_choice))
                            .positiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startVuduPurchaseViaBrowser(movie);
                                }
                            });
                    DialogUtils.showStyledDialog(MovieDetailActivity.this, dataHolder);
                } else {
                    showPurchaseUnavailableDialog("Vudu");
                }
            }

            private void startVerizonPurchase(final Movie movie) {
                if (movie.isAvailableForPurchaseOn("Verizon")) {
                    StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                            .title(getString(R.string.movie_details_verizon_purchase_title))
                            .message(getString(R.string.movie_details_verizon_purchase_message))
                            .positiveText(getString(R.string.continue_choice))
                            .negativeText(getString(R.string.cancel_choice))
                            .positiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startVerizonPurchaseViaBrowser(movie);
                                }
                            });
                    DialogUtils.showStyledDialog(MovieDetailActivity.this, dataHolder);
                } else {
                    showPurchaseUnavailableDialog("Verizon");
                }
            }

            private void startAmazonPurchase(final Movie movie) {
                if (movie.isAvailableForPurchaseOn("Amazon")) {
                    StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                            .title(getString(R.string.movie_details_amazon_purchase_title))
                            .message(getString(R.string.movie_details_amazon_purchase_message))
                            .positiveText(getString(R.string.continue_choice))
                            .negativeText(getString(R.string.cancel_choice))
                            .positiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startAmazonPurchaseViaBrowser(movie);
                                }
                            });
                    DialogUtils.showStyledDialog(MovieDetailActivity.this, dataHolder);
                } else {
                    showPurchaseUnavailableDialog("Amazon");
                }
            }

            // The message names the provider through getProviderName, which returns an empty
            // string for ids it does not recognize.
            private void showPurchaseUnavailableDialog(String providerId) {
                StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                        .message(getString(R.string.movie_details_exclusive_message, getProviderName(providerId)))
                        .positiveText(getString(R.string.ok_choice));
                DialogUtils.showStyledDialog(MovieDetailActivity.this, dataHolder);
            }

            private String getProviderName(String providerId) {
                String filmProvider = "";
                switch (providerId) {
                    case "Microsoft":
                        filmProvider = getString(R.string.provider_microsoft);
                        break;
                    case "Google":
                        filmProvider = getString(R.string.provider_google);
                        break;
                    case "Vudu":
                        filmProvider = getString(R.string.provider_vudu);
                        break;
                    case "Amazon":
                        filmProvider = getString(R.string.provider_amazon);
                        break;
                    case "Verizon":
                        filmProvider = getString(R.string.provider_verizon);
                        break;
                }

                return filmProvider;
            }

            @Override
            public void pin(final Movie movie) {
                // Pinning needs a Google link both in the session and in a fresh status check.
                // Otherwise the umid is parked and the download dialog offers to link;
                // onAccountLinkChanged then pins it.
                if(mSession.isGoogleLinked()) {
                    checkGoogleLinkStatus(new OnResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if(result) {
                                mGooglePlay.pin(
                                        MovieDetailActivity.this,
                                        mSession.getLinkedGoogleId(),
                                        movie.getUmidEdition(),
                                        PIN_REQUEST_CODE);
                            } else {
                                mPendingDownloadUmidEdition = movie.getUmidEdition();
                                showDownloadModal();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    });
                } else {
                    mPendingDownloadUmidEdition = movie.getUmidEdition();
                    showDownloadModal();
                }
            }

            @Override
            public void unpin(Movie movie) {
                // Does nothing when mGooglePlay has no pin status for the umid. A download that is
                // neither downloading nor queued goes through unpinPlayableItem's removal dialog;
                // a downloading or queued one gets the stop-download dialog built here.
                final String umid = movie.getUmidEdition();
                final Integer pinStatus = mGooglePlay.getCurrentMoviePinStatus(umid);

                if (pinStatus != null) {
                    final boolean downloading = (pinStatus != null) && (pinStatus == GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
                    final boolean queued = (pinStatus != null) && (pinStatus == GooglePlayFunctionality.PINSTATUS_QUEUED);
                    if (!downloading && !queued) {
                        unpinPlayableItem(movie);
                    } else {
                        final StyledDialogDataHolder holder = new StyledDialogDataHolder();
                        holder.message(getString(R.string.stop_download_message));
                        holder.title(getString(R.string.stop_download_title));
                        holder.positiveText(getString(android.R.string.ok));
                        holder.negativeText(getString(android.R.string.cancel));
                        holder.positiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mGooglePlay.unpin(MovieDetailActivity.this, mSession.getLinkedGoogleId(), umid, UNPIN_REQUEST_CODE);
                            }
                        });
                        holder.negativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        DialogUtils.showStyledDialog(MovieDetailActivity.this, holder);
                    }
                }
            }

            @Override
            public void connectAccount() {
                showDownloadModal();
            }
        });
    }

    /**
     * Writing null removes each last-viewed key. This relies on preferences having been set in
     * onCreate.
     */
    private void clearLastMovie() {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_VIEWED_MOVIE_GUID, null);
        editor.putString(LAST_VIEWED_MOVIE_TITLE, null);
        editor.putString(LAST_VIEWED_MOVIE_HERO_URL, null);
        editor.commit();
    }

    @Override
    protected void onAccountLinkChanged(Collection<String> providers, AccountLinkMessage accountLinkMessage) {
        // Resumes actions that were parked while waiting for a link. The three checks are
        // independent, so one link event can resume several of them. Each field is cleared after
        // use, so a later link event does not repeat it, and the pin and purchase use whatever
        // Google id the session holds at that moment.
        super.onAccountLinkChanged(providers, accountLinkMessage);

        if (mPendingDownloadUmidEdition != null) {
            mGooglePlay.pin(this, mSession.getLinkedGoogleId(), mPendingDownloadUmidEdition, PIN_REQUEST_CODE);

            mPendingDownloadUmidEdition = null;
        }

        if (mPendingGooglePurchaseUmid != null) {
            mGooglePlay.purchase(this, mSession.getLinkedGoogleId(), mPendingGooglePurchaseUmid, PURCHASE_REQUEST_CODE);

            mPendingGooglePurchaseUmid = null;
        }
        if(mPendingAmazonPurchaseUmid != null) {
            startAmazonPurchaseViaBrowser(mPendingAmazonPurchaseUmid);

            mPendingAmazonPurchaseUmid = null;
        }
    }

    /**
     * Records the purchase, then adds the umid edition and a return URL formatted with the SEO
     * title to the environment's base URL. Uri.Builder percent-encodes both query values, giving
     * base?id=umid&returnUrl=encoded-callback.
     */
    private void startMicrosoftPurchaseViaBrowser(Movie movie) {
        mController.recordPurchaseActivity(movie.getGuid(), "Microsoft", movie.isPreorderAvailable(), movie.getUmidEdition());
        String purchaseCallbackUrl = getString(R.string.microsoft_purchase_callback_url, movie.getSEOTitle());
        String purchaseurl = mEnvironment.getPurchaseMicrosoftUrl();
        Uri purchaseUri = Uri.parse(purchaseurl).buildUpon()
                .appendQueryParameter("id", movie.getUmidEdition())
                .appendQueryParameter("returnUrl", purchaseCallbackUrl)
                .build();

        L.d("Microsoft purchase URL: %s", purchaseUri);
        Intent purchaseIntent = new Intent(Intent.ACTION_VIEW, purchaseUri);
        startActivity(purchaseIntent);
    }

    /**
     * Same flow as the other browser purchases, with its own parameter names plus a fixed prefix
     * parameter set to mobileapp.
     */
    private void startAmazonPurchaseViaBrowser(Movie movie) {
        mController.recordPurchaseActivity(movie.getGuid(), "Amazon", movie.isPreorderAvailable(), movie.getUmidEdition());
        String purchaseCallbackUrl = getString(R.string.amazon_purchase_callback_url, movie.getSEOTitle());
        String purchaseurl = mEnvironment.getPurchaseAmazonUrl();
        Uri purchaseUri = Uri.parse(purchaseurl).buildUpon()
                .appendQueryParameter("buzzId", movie.getUmidEdition())
                .appendQueryParameter("buzzReturnPath", purchaseCallbackUrl)
                .appendQueryParameter("prefix", "mobileapp")
                .build();

        L.d("Amazon purchase URL: %s", purchaseUri);
        Intent purchaseIntent = new Intent(Intent.ACTION_VIEW, purchaseUri);
        startActivity(purchaseIntent);
    }

    private void startVuduPurchaseViaBrowser(Movie movie) {
        mController.recordPurchaseActivity(movie.getGuid(), "Vudu", movie.isPreorderAvailable(), movie.getUmidEdition());
        String purchaseCallbackUrl = getString(R.string.vudu_purchase_callback_url, movie.getSEOTitle());
        // movies/ is appended to the base string before parsing, so the base must end with a slash
        // for movies/ to become its own path segment.
        String purchaseurl = mEnvironment.getPurchaseVuduUrl() + "movies/";
        Uri purchaseUri = Uri.parse(purchaseurl).buildUpon()
                .appendQueryParameter("keyChestEditionUmid", movie.getUmidEdition())
                .appendQueryParameter("returnUrlToDMA", purchaseCallbackUrl)
                .build();

        Intent purchaseIntent = new Intent(Intent.ACTION_VIEW, purchaseUri);
        startActivity(purchaseIntent);
    }

    /**
     * Same URL shape and parameter names as the method above, on a different base URL and return
     * URL.
     */
    private void startVerizonPurchaseViaBrowser(Movie movie) {
        mController.recordPurchaseActivity(movie.getGuid(), "Verizon", movie.isPreorderAvailable(), movie.getUmidEdition());
        String purchaseCallbackUrl = getString(R.string.verizon_purchase_callback_url, movie.getSEOTitle());
        String purchaseurl = mEnvironment.getPurchaseVerizonUrl() + "movies/";
        Uri purchaseUri = Uri.parse(purchaseurl).buildUpon()
                .appendQueryParameter("keyChestEditionUmid", movie.getUmidEdition())
                .appendQueryParameter("returnUrlToDMA", purchaseCallbackUrl)
                .build();

        Intent purchaseIntent = new Intent(Intent.ACTION_VIEW, purchaseUri);
        startActivity(purchaseIntent);
    }

    /**
     * Chooses the dialog text from the current pin status. Downloading or queued gives the
     * stop-download wording. Anything else, including no status, gives the remove wording with the
     * title in a bold typeface.
     */
    protected void unpinPlayableItem(Playable playable) {
        final String umid = playable.getUmidEdition();
        final Integer pinStatus = mGooglePlay.getCurrentMoviePinStatus(umid);
        final boolean downloading = (pinStatus != null) && (pinStatus == GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
        final boolean queued = (pinStatus != null) && (pinStatus == GooglePlayFunctionality.PINSTATUS_QUEUED);
        final String title;
        final SpannableString message;

        if (downloading || queued) {
            title = getString(R.string.stop_download_title);
            message = new SpannableString(getString(R.string.stop_download_message));
        } else {
            title = getString(R.string.remove_download_title);

            String messageString = getString(R.string.remove_download_message, playable.getTitle());
            SpannableString messageSpannable = new SpannableString(messageString);
            // The span covers characters 0 through the title's length, so it bolds exactly the
            // title only when remove_download_message places the title at the start.
            messageSpannable.setSpan(new TypefaceSpan(this, "Matterhorn_Bold.otf"), 0, playable.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            message = messageSpannable;
        }

        showUnpinDialog(title, message, playable);
    }

    /**
     * Confirming unpins through mGooglePlay with the currently linked Google id. The outcome comes
     * back through onActivityResult under UNPIN_REQUEST_CODE.
     */
    private void showUnpinDialog(final String title, final SpannableString message, final Playable playable) {
        StyledDialogDataHolder holder = new StyledDialogDataHolder()
                .title(title)
                .messageSpannble(message)
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mGooglePlay.unpin(MovieDetailActivity.this, mSession.getLinkedGoogleId(), playable.getUmidEdition(), UNPIN_REQUEST_CODE);
                    }
                });
        DialogUtils.showStyledDialog(this, holder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends the watch view left from a resumed play, if any, then restarts the detail view that
        // onPause ended.
        if (mPlayingMovieUri != null) {
            endIndexableView(Uri.parse(mPlayingMovieUri));

            mPlayingMovieUri = null;
        }
        if (mPreviousIndexedMovieUri != null) {
            startIndexableView(mPreviousIndexedMovieTitle, mPreviousIndexedMovieUri, mPreviousIndexedMovieWeb);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPreviousIndexedMovieUri != null) {
            // Paired with onResume, so the detail index view is active only while this screen is
            // in the foreground.
            endIndexableView(Uri.parse(mPreviousIndexedMovieUri));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                mController.onUpClicked();
                break;
            case DOWNLOAD_ITEM_ID:
                // Dispatches on the status string from the last menu preparation. An empty string,
                // set before any state is found, matches no branch, so the tap does nothing.
                if (DOWNLOAD_AVAILABLE.equals(mIsDownloadAvailable)) {
                    mController.onPinMovie();
                } else if (DOWNLOAD_DOWNLOADING.equals(mIsDownloadAvailable)) {
                    mController.onUnpinMovie();
                } else if (DOWNLOAD_ERROR.equals(mIsDownloadAvailable)) {
                    mController.onPinMovie();
                } else if (DOWNLOAD_DOWNLOADED.equals(mIsDownloadAvailable)) {
                    mController.onUnpinMovie();
                }
                break;

            case FAVORITE_ITEM_ID:
                // Toggles: a current favorite is sent false, and anything else is sent true.
                if(mController.isMovieFavorite())
                    mController.onFavoriteClicked(false);
                else
                    mController.onFavoriteClicked(true);

                break;
            case SHARE_ITEM_ID:
                mController.onShareMovie();

                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The sunset menu replaces the normal one when all features are disabled. The cast helper
        // then adds its items to the menu and supplies the return value.
        if(mSunsetFeatures.isAllFeaturesDisabled()) {
            getMenuInflater().inflate(R.menu.movie_detail_menu_sunset, menu);
        } else {
            getMenuInflater().inflate(R.menu.movie_detail_menu, menu);
        }

        return mCastHelper.onCreateOptionsMenu(menu);
    }

    private void showDownloadModal() {
        // Offers Google linking. Cancel leaves any parked download umid in place, so a later link
        // change still pins it.
        StyledDialogDataHolder dataHolder = new StyledDialogDataHolder()
                .title(getString(R.string.pin_issue_title))
                .message(getString(R.string.pin_issue_message))
                .positiveText(getString((R.string.pin_issue_positive)))
                .negativeText(getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        linkAccount("Google");
                    }
                });
        DialogUtils.showStyledDialog(this, dataHolder);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the share item is null-checked below. The download and favorite items are
        // dereferenced directly, so both menu resources must contain them.
        mDownloadBtn = menu.findItem(R.id.actionbar_download);
        mFavoriteBtn = menu.findItem(R.id.actionbar_favorite);
        mShareBtn = menu.findItem(R.id.actionbar_share);

        // keeps the buttons disabled while a movie is being loaded
        if(mIsLoadingMovie){
            // An alpha of 85 out of 255, one third opacity, marks a disabled icon; 255 restores
            // full opacity.
            mDownloadBtn.getIcon().setAlpha(85);
            mDownloadBtn.setEnabled(false);
            
            mFavoriteBtn.getIcon().setAlpha(85);
            mFavoriteBtn.setEnabled(false);

            if (mShareBtn != null) {
                mShareBtn.getIcon().setAlpha(85);
                // During loading, the share item's enabled state still follows mIsSharingEnabled
                // even though its icon is dimmed.
                mShareBtn.setEnabled(mIsSharingEnabled);
            }

            // Cleared here so the next invalidateOptionsMenu shows the real state without another
            // callback.
            mIsLoadingMovie = false;
        } else {
            // Favorite and share are usable only while the session is valid.
            if (getSession().isSessionValid()) {
                mFavoriteBtn.setIcon(mController.isMovieFavorite() ? R.drawable.ic_actionbar_favorite_active : R.drawable.ic_actionbar_favorite_inactive);
                mFavoriteBtn.getIcon().setAlpha(255);
                mFavoriteBtn.setEnabled(true);

                if (mShareBtn != null) {
                    mShareBtn.getIcon().setAlpha(255);
                    mShareBtn.setEnabled(mIsSharingEnabled);
                }
            } else {
                mFavoriteBtn.getIcon().setAlpha(85);
                mFavoriteBtn.setEnabled(false);

                if (mShareBtn != null) {
                    mShareBtn.getIcon().setAlpha(85);
                    mShareBtn.setEnabled(false);
                }
            }

            // The order of checks sets priority: a download error wins over availability, then
            // downloaded, then downloading or queued.
            if (mController.hasDownloadError()) {
                mIsDownloadAvailable = DOWNLOAD_ERROR;
                mDownloadBtn.setIcon(R.drawable.ic_actionbar_download);
            } else if (mController.isMovieAvailable()) {
                mIsDownloadAvailable = DOWNLOAD_AVAILABLE;
                mDownloadBtn.setIcon(R.drawable.ic_actionbar_download);
            } else if (mController.isMovieDownloaded()) {
                mIsDownloadAvailable = DOWNLOAD_DOWNLOADED;
                mDownloadBtn.setIcon(R.drawable.ic_actionbar_downloaded);
            } else if (mController.isMovieDownloading() || mController.isMovieQueued()) {
                mIsDownloadAvailable = DOWNLOAD_DOWNLOADING;
                mDownloadBtn.setIcon(R.drawable.ic_actionbar_download_animation);
                mDownloadBtn.getIcon().setVisible(true, true);
                // Posting defers starting the frame animation until after onPrepareOptionsMenu
                // returns. The Runnable casts on the assumption that the icon is still the
                // animation drawable set just above.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationDrawable frameAnimation = (AnimationDrawable) mDownloadBtn.getIcon();
                        frameAnimation.setVisible(true, true);
                        frameAnimation.start();
                    }
                });
            }

            if (mIsDownloadAvailable.equals("")) {
                mDownloadBtn.getIcon().setAlpha(85);
                mDownloadBtn.setEnabled(false);
            } else {
                mDownloadBtn.getIcon().setAlpha(255);
                mDownloadBtn.setEnabled(true);
            }

            // The item is only ever made visible here. With downloads disabled, it keeps whatever
            // visibility the menu resource gives it.
            if (mEnvironment.isDownloadsEnabled()) {
                mDownloadBtn.setVisible(true);
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Purchase success goes to the controller. A cancel is silent, and any other code shows a
        // toast that includes the numeric result code.
        if (requestCode == PURCHASE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mController.onPurchaseMovieSuccess();
            } else if (RESULT_CANCELED != resultCode) {
                Toast.makeText(this, getString(R.string.error_purchase_unspecified, resultCode), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PIN_REQUEST_CODE || requestCode == UNPIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful pin or unpin, mGooglePlay refreshes in the background before
                // the controller is told. On this path resultCode is RESULT_OK, so the value
                // passed is true.
                mGooglePlay.forceBackgroundRefresh(new SimpleOnResultListener() {
                    @Override
                    public void onSuccess() {
                        mController.onMoviePinStatusChanged(resultCode == Activity.RESULT_OK);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });

            } else if (RESULT_CANCELED != resultCode) {
                Toast.makeText(this, getString(R.string.error_download_unspecified, resultCode), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shareMovie(final Movie movie) {
        mSharing.share(this, movie);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the menu key
        return (keyCode != KeyEvent.KEYCODE_MENU) ? super.onKeyDown(keyCode, event) :
                true;
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // will not receive it. The last-viewed keys are cleared on every back press.
        if (mController.isMovieStateModified()) {
            setResult(RESULT_MOVIE_STATE_MODIFIED);
        }
        clearLastMovie();
        super.onBackPressed();
        // Reverses the enter transition used by the for-result start method.
        overridePendingTransition(R.anim.rise, R.anim.slide_to_right);
    }

    @Override
    protected void onDisneyIDLoggedIn() {
        // Completes at most one parked action, checked in the order share, play, purchase. The
        // others stay set for a later login.
        super.onDisneyIDLoggedIn();

        if (mPendingSharedMovie != null) {
            mSharing.share(this, mPendingSharedMovie);

            mPendingSharedMovie = null;
        } else if (mPendingPlayMovie != null) {

            // Starts a watch index view for the parked movie. mPlayingMovieUri lets onResume end
            // that view when the user returns.
            mPlayingMovieUri = getString(R.string.indexing_url_movie_watch, getApplicationContext().getPackageName(), Uri.encode(mPendingPlayMovie.getGuid()), Uri.encode(mPendingPlayMovie.getTitle()));
            startIndexableView(getString(R.string.indexing_title_movie_watch, mPendingPlayMovie.getTitle()), mPlayingMovieUri, getString(R.string.indexing_weburl_movie_watch, Uri.encode(mPendingPlayMovie.getSEOTitle())));

            getVideoPlayerUtils().play(mSession, true, this, mCastHelper, getEnvironment(), mPendingPlayMovie, "details", mPendingPlayMovieBookmarkTime);

            mPendingPlayMovie = null;
            mPendingPlayMovieBookmarkTime = 0;

        } else if (mHasPendingPurchase) {
            // Records the purchase under the cached option, or the session default when nothing is
            // cached. The movie is then dropped, and ConnectActivity opens only if Google is
            // unlinked and features are not sunset.
            String provider = mSession.getCachedPurchaseOption();
            mController.recordPurchaseActivity(mPendingPurchaseMovie.getGuid(),
                    provider.equals("") ? mSession.getDefaultPurchaseOption() : provider,
                    mPendingPurchaseMovie.isPreorderAvailable(),
                    mPendingPurchaseMovie.getUmidEdition());
            mHasPendingPurchase = false;
            mPendingPurchaseMovie = null;
            if (!mSession.isGoogleLinked() && !mSunsetFeatures.isAllFeaturesDisabled()) {
                ConnectActivity.start(MovieDetailActivity.this, getEnvironment().isTablet());
            }
        }

        // Favorite and share enablement depend on the session, so the menu is rebuilt after login.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        // Clears the parked share and play. A parked purchase and its movie are kept.
        mPendingSharedMovie = null;
        mPendingPlayMovie = null;
        mPendingPlayMovieBookmarkTime = 0;
        invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Controller state goes into the same bundle that onCreate later passes to initialize.
        mController.onSaveState(savedInstanceState);
    }

    @Override
    protected void onConnectivityChanged(boolean isConnected) {
        super.onConnectivityChanged(isConnected);
        
        // Losing connectivity leaves this screen by starting MoviesChildActivity for the feature
        // collection, with CLEAR_TOP and NO_ANIMATION flags.
        if (!isConnected) {
            MoviesChildActivity.start(this, "", "FEATURE_COLLECTION", "feature", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION, true, mEnvironment.isTablet(), true);
        }
    }

    /**
     * These getters expose the injected services to DMAControllerActivity. Each returns null until
     * the adapter has injected the fields.
     */
    @Override
    protected DMASession getSession() {
        return mSession;
    }

    @Override
    protected Bus getBus() {
        return mBus;
    }

    @Override
    protected DMAConsumerPlatform getConsumerPlatform() {
        return mUserPlatform;
    }

    @Override
    public DMAAnalytics getAnalytics() {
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

    @Override
    protected VideoPlayerUtils getVideoPlayerUtils() {
        return mVideoPlayerUtils;
    }

    @Override
    protected Authenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override
    protected Picasso getPicasso() {
        return mPicasso;
    }
}
