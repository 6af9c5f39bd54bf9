/*
 * Abstract base activity that the app's screens extend. onCreate injects the platform services. On
 * the first launch that has connectivity, it also preloads feeds and fetches remote configuration.
 * It registers an event-bus receiver that routes login, account-link, connectivity and VPPA events
 * to overridable hooks. Network work goes through two wrappers: sendCommand tags each request with
 * a UUID so only the newest reply per tag is delivered, while sendAuthenticatedCommand parks a
 * command that got HTTP 401, starts a silent login and replays it once from onDisneyIDLoggedIn.
 * Account linking runs as a confirmation dialog, then a connect screen started for a result, then
 * onActivityResult, then a finish…Link call bracketed by setLinkLoading(true) and
 * setLinkLoading(false).
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.interfaces.AnalyticsContainer;
import com.evtetec.common.kibana.KibanaLogger;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.RunnableLimiter;
import com.evtetec.common.utils.Utils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.disid.DIDLoginController;
import com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DisneyFacade;
import com.evtetec.disneymoviesanywhere_goo.platform.events.AccountLinkChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.ConnectivityChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.DisneyIDLoginChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.VPPAEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AppFeatures;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMALogin;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAProviders;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LinkedAccount;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginInfo;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OwnedMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PurchaseOption;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.player.CastEnvironment;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerConfigUtil;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.amazon.AmazonConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.google.ConnectGoogleAccountActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.microsoft.MicrosoftConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.verizon.VerizonConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.vppa.VPPAWebview;
import com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectActivity;
import com.evtetec.id.android.DIDGuest;
import com.evtetec.studios.android.cathoid.DataCache;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.sbstrm.appirater.AppiraterAlert;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Subclasses supply session, environment, cache, bus and platforms through the abstract getters at
 * the bottom. onCreate calls getEnvironment() and getAnalytics() before super.onCreate, and many
 * methods call getSession() and getEnvironment() without a null check. Those getters therefore
 * have to return usable objects from the very start of onCreate.
 */
public abstract class DMAActivity extends SamsungCompatActivity implements DisneyFacade, AnalyticsContainer {

    //ENUM FOR DM API AND THEIR RESPECTIVE KEYS
    public enum Keys {
        //EXTERNAL ACCOUNT_LINKING KEYS
        AMAZON_LINK_TOKEN("linkTokenKey"),
        VUDU_LINK_TOKEN("linkCodeKey"),
        GOOGLE_AUTH_CODE("authCodeKey"),
        /**
         * This entry and the next share one key string. That causes no clash because
         * onActivityResult reads each of them only inside its own request-code branch, so both
         * never come from the same result Intent.
         */
        MICROSOFT_LINK_TOKEN("codeKey"),
        VERIZON_LINK_TOKEN("codeKey"),
        EMAIL("emailKey"),
        CLIENT_ID("clientIDKey"),
        PURCHASE_OPTION("purchaseOptionKey"),
        FIRST_LOGIN("firstLogin"),
        SHOW_CONNECT_ACCOUNTS("connectAccounts"),
        REDIRECT_URL("redirectUrl");

        /**
         * In this class FIRST_LOGIN serves as a SharedPreferences key. The link-token, auth-code,
         * email and redirect entries name Intent extras read back in onActivityResult and
         * handleGoogleOAuth.
         */
        public String key;

        Keys(String theKey) {
            this.key = theKey;
        }
    }

    //SOME ACTIVITY RESULT REQUEST CODES

    private static final int REQUEST_CODE_RETRIEVE_VUDU_LINK_TOKEN = 1003;
    /**
     * Distinct request codes let onActivityResult tell which screen returned. Each provider dialog
     * in linkAccount starts its connect screen with one of the link codes, and showVppa starts the
     * VPPA webview with REQUEST_CODE_START_VPPA; any non-OK result for that code ends the link
     * flow.
     */
    private static final int REQUEST_CODE_RETRIEVE_GOOGLE_AUTH_CODE = 1004;
    private static final int REQUEST_CODE_RETRIEVE_AMAZON_LINK_TOKEN = 1005;
    private static final int REQUEST_CODE_RETRIEVE_MICROSOFT_LINK_TOKEN = 1006;
    private static final int REQUEST_CODE_RETRIEVE_VERIZON_LINK_TOKEN = 1007;
    private static final int REQUEST_CODE_START_VPPA = 1008;

    private static final String TAG = "DMA.DMAActivity";
    /**
     * Key passed to RunnableLimiter.performAtTimeInterval in onVppaEvent, together with the
     * reprompt period in seconds, so the limiter can track showings of the VPPA prompt under one
     * name.
     */
    private static final String KEY_VPPA_SHOW_EVENT = "vppa_show_event_key";
    /**
     * Stays null until a subclass calls setGoogleIndexable. onStart and onStop connect and
     * disconnect it only when it is set. startIndexableView and endIndexableView use it without a
     * check, so a subclass that calls them must have called setGoogleIndexable first.
     */
    private GoogleApiClient mGoogleIndexingApiClient = null;
    protected CastHelper mCastHelper;
    /**
     * Created in onCreate before super.onCreate, started in every onResume and stopped in
     * onDestroy. killDisneyIDService may stop it a second time after a sign-up.
     */
    protected DIDLoginController mDIDLoginController;
    @Inject
    DMAClientPlatform mClientPlatform;
    @Inject
    GooglePlayFunctionality mGooglePlay;
    @Inject
    DMACatalogPlatform mCatalogPlatform;
    @Inject
    DMAMarketingPlatform mMarketingPlatform;
    @Inject
    DMADomainPlatform mDomainPlatform;
    @Inject
    DMASunsetFeatures mSunsetFeatures;
    /**
     * Lock for the tag map below; every read, write and removal of that map in sendCommand happens
     * inside a synchronized block on this object.
     */
    private final Object mCommandTagToLatestIDSync = new Object();
    /**
     * Maps a command tag to the UUID of the newest request sent under it. sendCommand drops any
     * reply whose UUID no longer matches. For example, if configFetch is sent twice before either
     * answers, only the second call's reply reaches its PlatformCommand.
     */
    private final Map<String, UUID> mCommandTagToLatestIDMap = new HashMap<>();
    /**
     * Target environment stored by startEnvironmentSwitch and read by switchEnvironment. The read
     * may come later, from onDisneyIDLoggedOut, after an asynchronous logout.
     */
    private String mSwitchEnvironment;
    /**
     * A command that failed with HTTP 401, and its platform, held while a silent login runs.
     * onDisneyIDLoggedIn replays it with lastAttempt true, and the logout, error and timeout
     * handlers clear it. There is a single slot, so a second 401 before login completes replaces
     * the first command.
     */
    private Object mPendingAuthenticatedCommandPlatform;
    private PlatformCommand mPendingAuthenticatedCommand;
    protected boolean mUseModalTransition;
    /**
     * True while a login or registration screen launched from here is in front. onPause copies it
     * into mIsResumed, so this activity keeps counting as resumed while paused behind that screen
     * and still handles the login event it produces.
     */
    private boolean mDIDLoginControllerShowing;
    /**
     * Progress dialog shown during an environment switch that needs a logout. Its non-null value
     * tells onDisneyIDLoggedOut that the logout came from the switch, so that handler then
     * dismisses it and calls switchEnvironment.
     */
    private AlertDialog mSwitchingEnvironmentDialog;
    private AlertDialog mSwitchingPurchaseOptionDialog;
    /**
     * Progress dialog owned by setLinkLoading, kept here so the false call can dismiss the dialog
     * that the true call showed.
     */
    private AlertDialog mConnectAccountDialog;
    @Inject
    DMASession mDmaSession;
    @Inject DMALogin mLoginManager;
    /**
     * Action to run after the VPPA webview returns RESULT_OK. showVppa stores it and it may be
     * null, in which case acceptance only extends the expiration.
     */
    private Runnable mVppaCallback;
    /**
     * Gate for login-driven work. onDisneyIDLoggedIn and onDisneyIDCreateAccount do nothing unless
     * it is true, and checkForFirstLogin also requires it. onResume sets it and onPause keeps it
     * only while a login screen is showing.
     */
    private boolean mIsResumed;
    /**
     * Set by startSignUp. While it is true, startLogout only clears it instead of logging out,
     * queryIsLoggedIn asks the controller for status, and killDisneyIDService stops the controller
     * on destroy.
     */
    private boolean mCreatedAccount = false;
    /**
     * In this class it is only ever assigned false. The bus receiver leaves it unchanged for
     * create-account events, and onDisneyIDCreateAccount opens the connect screen only while it is
     * false.
     */
    private boolean mIsQueryingForLoginStatus;
    private SharedPreferences prefs;
    private OnMoviesLoaded onMoviesLoaded;

    /**
     * Last owned-movies reply from the onResume fetch. It is null before the first reply and after
     * an error, and setOnMoviesLoaded hands it straight to a listener that registers after the
     * fetch finished.
     */
    private OwnedMovies ownedMovies;

    /**
     * Set by setDiscoverPageConnectOverride. While it is true, checkForFirstLogin resets it
     * instead of clearing the first-login preference, so the preference survives one more check.
     */
    private boolean isDiscoverVideoPlaying = false;

    /**
     * Listener notified after each onResume fetch of owned movies; it receives the movies on
     * success and null on failure.
     */
    public static interface OnMoviesLoaded {
        public void onLoaded(@Nullable OwnedMovies ownedMovies);
    }

    private Object eventReceiver = new Object() {

        @Subscribe
        public void onDisneyIDLoginChange(DisneyIDLoginChangeEvent event) {

            // mIsQueryingForLoginStatus is kept for the create-account event, which resets it itself.
            if (event.getEvent() != DisneyIDLoginChangeEvent.CREATE_ACCOUNT) {
                mIsQueryingForLoginStatus = false;
            }
            // Handle different Disney ID Events
            switch (event.getEvent()) {

                // Each case forwards to a protected hook that subclasses can extend. Unknown event
                // codes fall through to default and are ignored.
                case DisneyIDLoginChangeEvent.LOGIN:

                    L.d("LOGIN - REFRESH TOKEN: %s", getSession().getRefreshToken());
                    onDisneyIDLoggedIn();
                    break;
                case DisneyIDLoginChangeEvent.LOGOUT:
                    onDisneyIDLoggedOut();
                    break;
                case DisneyIDLoginChangeEvent.ERROR:
                    onDisneyIDError();
                    break;
                case DisneyIDLoginChangeEvent.TIMEOUT:
                    onDisneyIDTimeout();
                    break;
                case DisneyIDLoginChangeEvent.CREATE_ACCOUNT:
                    L.d("CREATE ACCOUNT - REFRESH TOKEN: %s", getSession().getRefreshToken());
                    onDisneyIDCreateAccount();
                    break;
                case DisneyIDLoginChangeEvent.CANCEL:
                    onDisneyIDLoginCancel();
                    break;
                case DisneyIDLoginChangeEvent.PROFILE_UPDATED:
                    // Clears the profile-update flag that startProfileUpdate set, once the login
                    // controller reports the profile change.
                    if (getSession().isUpdatingUserProfile()) {
                        getSession().setIsUpdatingUserProfile(false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Subscribe
        public void onAccountLinkChange(AccountLinkChangeEvent event) {
            // Subclasses react through onAccountLinkChanged, which is empty in this class.
            onAccountLinkChanged(event.getProviders(),
                    event.getAccountLinkMessage());
        }

        @Subscribe
        public void onConnectivityChange(ConnectivityChangeEvent event) {
            // Forwards to onConnectivityChanged, which restarts silent login when the connection
            // returns for a logged-in user whose session is no longer valid.
            onConnectivityChanged(event.isConnected());
        }

        @Subscribe
        public void onVppaEvent(VPPAEvent event) {
            L.i();
            // Offline, or with no session, the event is dropped rather than queued. onStart posts
            // a new one the next time the activity starts, as long as the session still asks for
            // the prompt.
            if (getSession() != null && getSession().hasConnectivity()) {
                Long repromptPeriod = 86400L; //one day in seconds
                //first, get the reprompt period stored in config. if not available, default to one day.
                if (getEnvironment() != null && getEnvironment().getConfig() != null) {
                    // Replaces the 86400-second default with the period from configuration, so
                    // once configuration has loaded the limiter works with the server-set number
                    // of seconds.
                    repromptPeriod = getEnvironment().getConfig().getVppaRepromptPeriod();
                }
                // Hands the prompt to RunnableLimiter under KEY_VPPA_SHOW_EVENT with the period in
                // seconds. How often the prompt appears is therefore decided by the limiter, not
                // by how often VPPAEvent is posted.
                RunnableLimiter.performAtTimeInterval(KEY_VPPA_SHOW_EVENT, repromptPeriod, new Runnable() {
                    @Override
                    public void run() {
                        // When the session reports VPPA expired, the prompt gets a follow-up that
                        // opens the connect screen after acceptance, unless all features are
                        // sunset. Otherwise it runs with a null callback and acceptance only
                        // extends the expiration.
                        showVppa(getSession().isVppaExpired() ? new Runnable() {
                            @Override
                            public void run() {
                                if (mSunsetFeatures.isAllFeaturesDisabled()) return;
                                 ConnectActivity.start(DMAActivity.this, getEnvironment().isTablet());
                            }
                        } : null);
                    }
                });
            }
        }

    };
    /**
     * Injection must run first because the controller initialization just below reads mDmaSession
     * and mLoginManager, and both happen before super.onCreate. The first activity created with
     * connectivity marks configuration as retrieved and starts preload and getConfiguration. When
     * started offline, hasRetrievedConfiguration stays false, so the next activity created tries
     * again.
     */
    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        ((DMAApplication) getApplication()).inject(this);
        mDIDLoginController = DIDLoginController.initialize(this, getEnvironment(), mDmaSession, mLoginManager, getAnalytics());
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!getSession().hasRetrievedConfiguration()) {
            getSession().initialize(mGooglePlay);
            if (getSession().hasConnectivity()) {
                getSession().setHasRetrievedConfiguration(true);
                preload();
                getConfiguration();
            }
        }
        // Reflection forces the cached permanent-menu-key flag to false so the overflow menu
        // button is drawn. Any failure, such as the field not existing on a given release, is
        // swallowed and the default menu behavior stays.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
        // Creates the cast helper once. The later call in onResume does nothing once the helper
        // exists.
        initCastButton();
        // Pairs with the unregister in onDestroy. Because registration happens in onCreate, events
        // still reach the hooks while the activity is stopped.
        getBus().register(eventReceiver);
        // Handles an AppAuth response carried by the launch intent. This is how the result of
        // startGoogleConnect comes back: its PendingIntent creates a new instance of this class
        // after the old one finished.
        handleGoogleOAuth(getIntent());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleIndexingApiClient != null) {
            mGoogleIndexingApiClient.connect();
        }
        // Posts the VPPA event on each start when the session wants the prompt and a user is
        // logged in. onVppaEvent then applies the connectivity check and the reprompt limiter.
        if (getSession().shouldShowVppa() && getSession().getLoginInfo() != null) {
            getBus().post(new VPPAEvent());
        }
        if (mSunsetFeatures.isAllFeaturesDisabled()) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleIndexingApiClient != null) {
            mGoogleIndexingApiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        L.d();
        super.onResume();
        // The controller is started and connectivity re-checked before silent login below depends
        // on them. mDIDLoginControllerShowing is reset because any login screen that was in front
        // has now returned.
        mDIDLoginController.start();
        getSession().checkConnectivity();
        mDIDLoginControllerShowing = false;
        mIsResumed = true;
        getAnalytics().reportActivityResume(this);
        initCastButton();
        if (mCastHelper != null) {
            mCastHelper.onResume(this);
        }

        // Silent login is skipped on the settings, access-control, profile and login screens. The
        // comparison uses exact classes, so subclasses of those screens still trigger it.
        if (getSession() != null && (this.getClass() != AccessControlsActivity.class && this.getClass() != SettingsActivity.class && getClass() != SettingsActivityTablet.class
                && this.getClass() != ProfileActivity.class && this.getClass() != LoginActivity.class
                && this.getClass() != LoginActivityTablet.class) && getSession().hasConnectivity()) {
            startSilentLogin();
        }

        // Every resume of a logged-in activity refetches owned movies through the authenticated
        // path. A 401 therefore leads to one silent login and a single replay, and the result is
        // cached and pushed to any registered listener.
        if (getSession() != null && getSession().isLoggedIn()) {
            sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, OwnedMovies>() {
                @Override
                public void onSuccess(OwnedMovies items) {
                    ownedMovies = items;
                    if (onMoviesLoaded != null) {
                        onMoviesLoaded.onLoaded(ownedMovies);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    ownedMovies = null;
                    Log.e("INTERSTATIAL", "BLKF", error);
                    if (onMoviesLoaded != null) {
                        onMoviesLoaded.onLoaded(null);
                    }
                }

                @Override
                public void command(DMAConsumerPlatform platform, Callback<OwnedMovies> callback) {
                    platform.getOwnedMovies("movie-thumb", callback);
                }
            });
        }
    }

    protected void showDetails(Boolean isInCollection, String guid, String title, int requestCode,@Nullable String heroUrl){
        Log.e("INTERSTATIAL", "DOWELJLKEJCLE", new Throwable());
        // A null isInCollection opens nothing. When all features are sunset and the title is not
        // in the collection, the forwarding dialog replaces the detail screen; owned titles still
        // open normally, and so do all titles while features are active.
        if (isInCollection != null) {
            if (mSunsetFeatures.isAllFeaturesDisabled() && !isInCollection) {
                showInterstatial();
            } else {
                MovieDetailActivity.start(this, requestCode, guid, title, heroUrl, getEnvironment().isTablet());
            }
        }
    }

    private void showInterstatial(){
        Log.e("INTERSTATIAL", "", new Throwable());

        // Title and text come from configuration. If any link in that getter chain is null, the
        // NullPointerException is caught and the bundled strings are used instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title;
        String message;
        try {
            title = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getSunsetForwardingTitle();
            message = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getSunsetForwardingText();
        } catch (NullPointerException e) {
            title = getString(R.string.sunset_exiting_app_title);
            message = getString(R.string.sunset_exiting_app_body);
        }
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.continue_choice, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue opens the configured sunset banner URL with an ACTION_VIEW
                        // intent, which also gets the slide animation from the startActivity
                        // override. With no configuration loaded it does nothing. Cancel just
                        // closes the dialog.
                        DMAConfig config = getEnvironment().getConfig();
                        if (config == null) {
                            return;
                        }
                        String url = config.getSunsetBannerModel().getUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog interstitial = builder.create();
        interstitial.show();
    }

    /**
     * Replays the cached result at once when one exists, so a listener registered after the fetch
     * finished is not left waiting. Otherwise the listener waits for the result of the next
     * onResume fetch.
     */
    public void setOnMoviesLoaded(OnMoviesLoaded onMoviesLoaded) {
        this.onMoviesLoaded = onMoviesLoaded;
        if (ownedMovies != null) {
            onMoviesLoaded.onLoaded(ownedMovies);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mIsResumed stays true when pausing because this activity launched a login or sign-up
        // screen. Login events that arrive while that screen is in front still run their
        // resumed-only work.
        mIsResumed = mDIDLoginControllerShowing;
        getAnalytics().reportActivityPause(this);
        if (mCastHelper != null) {
            mCastHelper.onPause(this);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the cast helper and stops the controller before unregistering from the bus.
        // killDisneyIDService then stops the controller again, but only after a sign-up.
        if (mCastHelper != null) {
            mCastHelper.onDestroy(this);
        }
        mDIDLoginController.stop();
        getBus().unregister(eventReceiver);
        killDisneyIDService();
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity from these screens slides in from the right.
        // startActivityForResult, used by the link screens, does not pass through this override
        // and keeps the default animation.
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.fall);
    }

    public void forceLogoutDisneyId() {
        if (mDIDLoginController != null) {
            mDIDLoginController.logout();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it is not
        // defined, and the method then returns 0 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * @return Whether DMA is checking the server for a linked account.
     */
    public boolean isCheckingForLinkedAccount() {
        return mIsCheckingForLinkedAccount;
    }

    public void startLogin(boolean forceLoginNotification) {
        // With forceLoginNotification true, the session is invalidated for relogin before login
        // starts. Marking the controller as showing keeps mIsResumed true across the pause the
        // login screen causes, so the LOGIN event is handled here.
        getAnalytics().trackTealiumEvent("signin_start");
        if (forceLoginNotification) {
            getSession().invalidateForRelogin(true);
        }
        mDIDLoginControllerShowing = true;
        mLoginManager.login();
    }

    public void startBackupWebLogin(String username, String password) {
        // Fills the controller with the typed credentials and opens its login screen. Its false
        // flag differs from startProfileUpdate, which passes true with an empty password.
        mDIDLoginController.prepareCredentials(username, password, false);
        mDIDLoginController.launchLogin();
    }

    public void startSilentLogin() {
        // Delegates to the controller. onResume calls it on most screens and onConnectivityChanged
        // calls it when a session expired, while a 401 in sendAuthenticatedCommand calls it to
        // retry a parked command.
        mDIDLoginController.startSilentLogin();
    }

    public void startLogout() {
        // Right after a sign-up, the first call only clears mCreatedAccount and does not log out.
        // A later call logs out of both the controller and the login manager, and the resulting
        // LOGOUT event reaches onDisneyIDLoggedOut.
        getAnalytics().trackTealiumEvent("signout_start");
        if (mCreatedAccount) {
            mCreatedAccount = false;
        } else {
            forceLogoutDisneyId();
            mLoginManager.logout();
        }
    }

    public void startProfileUpdate() {
        // Sets the profile-update flag that the PROFILE_UPDATED event clears. If the guest session
        // is already logged in, the profile screen opens directly. Otherwise the stored email,
        // when known, is prefilled and the login screen opens first.
        getSession().setIsUpdatingUserProfile(true);
        if (DIDGuest.getInstance().isLoggedIn()) {
            mDIDLoginController.launchProfile();
        } else {
            LoginInfo loginInfo = mDmaSession.getLoginInfo();
            if (loginInfo != null) {
                mDIDLoginController.prepareCredentials(loginInfo.getEmail(), "", true);
            }
            mDIDLoginController.launchLogin();
        }
    }

    public void startForgotUserName() {
        if (mDIDLoginController != null) {
            mDIDLoginController.launchRecoverUsername();
        }
    }

    public void startForgotPassword() {
        if (mDIDLoginController != null) {
            mDIDLoginController.launchResetPassword();
        }
    }

    public void queryIsLoggedIn() {
        // Asks the controller for login status only after a sign-up started from this activity; in
        // every other case it does nothing.
        if(mCreatedAccount) {
            mDIDLoginController.isLoggedIn();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Clears the in-memory cache at the three running trim levels and at the MODERATE and
        // COMPLETE background levels. UI_HIDDEN and BACKGROUND do not clear it.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            Log.v(TAG, "Trimming memory in response to system event.");
            getCache().clearMemoryCache();
        }
    }

    protected void killDisneyIDService() {
        // Stops the controller only when an account was created from this activity. onDestroy has
        // already stopped it once before calling this.
        if (mCreatedAccount) {
            mDIDLoginController.stop();
        }
    }

    protected void initCastButton() {
        // Lazy creation keeps one helper per activity instance. The helper is built with the
        // application context, while onCreate, onResume, onPause and onDestroy receive the
        // activity.
        if (mCastHelper == null) {
            mCastHelper = new CastHelper(getApplicationContext());
            mCastHelper.onCreate(this);
        }
    }

    // updateAuthenticatedData -
    // Updates all the authentication info.
    protected void updateAuthenticatedData() {
        // Starts two independent requests, providers and linked accounts, whose replies arrive
        // later. The cache update below reads the current login info right away, without waiting
        // for them.
        getProviders();
        checkForLinkedAccount();
        LoginInfo session = getSession().getLoginInfo();
        int numOfVals = 3;
        HashMap<String,String> authMap = new HashMap<>(numOfVals);
        authMap.put("authenticationTokenType", session.getTokenType());
        authMap.put("authenticationToken", session.getAccessToken());
        authMap.put("swid", session.getSwid());
        authMap.put("authenticationTokenSecondsRemaining", session.getTtl());

        // Hands the token type, access token, swid and remaining seconds to DataCache so its
        // requests use the new authentication.
        DataCache.updateAuthenticationResponse(authMap);
    }

    /* Disney ID Events */
    protected void onDisneyIDLoggedIn() {
        // All of this is skipped when the activity is neither resumed nor covering a login screen.
        // Otherwise it refreshes providers, linked accounts and cached tokens, then replays any
        // command parked by a 401. The replay passes lastAttempt true, so a second 401 goes to the
        // command's onError instead of looping.
        if (mIsResumed) {
            updateAuthenticatedData();
            mDIDLoginController.isLoggedIn();
            if (mPendingAuthenticatedCommand != null && mPendingAuthenticatedCommandPlatform != null) {
                //noinspection unchecked
                sendAuthenticatedCommand(mPendingAuthenticatedCommandPlatform, mPendingAuthenticatedCommand, true);
                // Cleared after the replay is issued; the replay already holds its own references,
                // so clearing does not affect it.
                mPendingAuthenticatedCommand = null;
                mPendingAuthenticatedCommandPlatform = null;
            }
        }
    }

    protected void onDisneyIDCreateAccount() {
        // After a new account is created while this activity counts as resumed, the first-login
        // preference is cleared with a synchronous commit and the connect screen opens unless
        // features are sunset. mIsQueryingForLoginStatus is set to false at the end in every case.
        if(!mIsQueryingForLoginStatus && mIsResumed)
        {
            boolean firstLogin = prefs.getBoolean(Keys.FIRST_LOGIN.key, true);
            if (firstLogin) {
                prefs.edit().putBoolean(Keys.FIRST_LOGIN.key, false).commit();
            }
            if(!mSunsetFeatures.isAllFeaturesDisabled()) {
                ConnectActivity.start(this, getEnvironment().isTablet());
            }
        }
        mIsQueryingForLoginStatus = false;
    }

    public void startSignUp() {
        // Marks the sign-up so that startLogout, queryIsLoggedIn and killDisneyIDService change
        // behavior. It also keeps mIsResumed true while the registration screen covers this one.
        mCreatedAccount = true;
        mDIDLoginControllerShowing = true;
        mDIDLoginController.launchRegistration();
    }

    //Handles when DisneyID logs out.
    protected void onDisneyIDLoggedOut() {
        // Any command parked by a 401 is dropped without its onError being called.
        if(mPendingAuthenticatedCommand != null) {
            mPendingAuthenticatedCommandPlatform = null;
            mPendingAuthenticatedCommand = null;
        }

        // A switch dialog that is still showing means this logout was started by
        // startEnvironmentSwitch, so the switch completes now and ends in killApp.
        if (mSwitchingEnvironmentDialog != null) {
            mSwitchingEnvironmentDialog.dismiss();
            mSwitchingEnvironmentDialog = null;
            switchEnvironment();
        }
        // Drops the cached purchase option. getPurchaseOption sets it again after the next
        // successful linked-account check.
        getSession().setCachedPurchaseOption("");
    }
    //Handles when DisneyID_Login is cancelled.
    protected void onDisneyIDLoginCancel() {
    }

    public void startEnvironmentSwitch(String env) {
        // When the session is confirmed logged in, a progress dialog is shown and the switch waits
        // for the logout event. Otherwise it switches at once. Both paths end in killApp.
        mSwitchEnvironment = env;
        if (getSession().isConfirmedLoggedIn()) {
            View progressBarView = getLayoutInflater().inflate(R.layout.dialog_progress, null);
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .customView(progressBarView);
            mSwitchingEnvironmentDialog = DialogUtils.showStyledDialog(DMAActivity.this, dataHolder);
            //Invoke Log Out and on success - switch env
            startLogout();
        } else {
            switchEnvironment();
        }
    }

    protected void preload() {
        // Three requests are staggered by 100, 200 and 300 milliseconds on a Handler of the
        // calling thread, each under its own tag. Only the categories reply is used here; the two
        // feed requests ignore both their replies and their failures.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sendCommand(mDomainPlatform, "categoriesPreload", new PlatformCommand<DMADomainPlatform, DomainCategories>() {
                    public void onSuccess(final DomainCategories categories) {
                        // Writes the categories to the cache on a pool thread so disk work stays
                        // off the UI thread, then rebuilds the options menu once writing has
                        // finished.
                        new AsyncTask<Void, Void, Void>() {
                            protected Void doInBackground(Void... args) {
                                getCache().writeCategories(categories);
                                return null;
                            }

                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                // onPostExecute already runs on the UI thread, so runOnUiThread
                                // runs this at once. The menu is rebuilt only after the categories
                                // have been written.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        invalidateOptionsMenu();
                                    }
                                });
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    public void onError(Throwable ex) {
                    }

                    public void command(DMADomainPlatform platform, Callback<DomainCategories> callback) {
                        platform.getCategories(callback);
                    }
                });
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                sendCommand(mCatalogPlatform, "discoverFeedSummariesPreload", new PlatformCommand<DMACatalogPlatform, List<PaginatedFeedItemSummaries>>() {
                    public void onSuccess(final List<PaginatedFeedItemSummaries> paginatedFeedItemSummaries) {
                    }

                    public void onError(Throwable errorResponse) {
                    }

                    public void command(DMACatalogPlatform platform, Callback<List<PaginatedFeedItemSummaries>> callback) {
                        platform.getDiscoverFeedItemSummaries(callback);
                    }
                });
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                sendCommand(mCatalogPlatform, "allFeedSummariesPreload", new PlatformCommand<DMACatalogPlatform, List<PaginatedFeedItemSummaries>>() {
                    public void onSuccess(final List<PaginatedFeedItemSummaries> paginatedFeedItemSummaries) {
                    }

                    public void onError(Throwable errorResponse) {
                    }

                    public void command(DMACatalogPlatform platform, Callback<List<PaginatedFeedItemSummaries>> callback) {
                        platform.getFeedItemSummaries("all", "movie-thumb", callback);
                    }
                });
            }
        }, 300);
    }

    private void getConfiguration() {
        // Sends two independent tagged requests. This first one prepares collection content for
        // the device's form factor and screen density, then prefetches its three images through
        // Picasso. Its errors are ignored.
        sendCommand(mMarketingPlatform, "myCollectionContentFetch", new PlatformCommand<DMAMarketingPlatform, MyCollectionContent>() {
            @Override
            public void onSuccess(MyCollectionContent myCollectionContent) {
                myCollectionContent.prepare(getEnvironment().isTablet(),
                        getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());

                getPicasso().load(myCollectionContent.getEmptyLockerLinkedContent().getImage().getLocation()).fetch();
                getPicasso().load(myCollectionContent.getEmptyLockerNotLinkedContent().getImage().getLocation()).fetch();
                getPicasso().load(myCollectionContent.getSignedOutContent().getImage().getLocation()).fetch();

                invalidateOptionsMenu();
            }

            @Override
            public void onError(Throwable error) {
                // do nothing
            }

            @Override
            public void command(DMAMarketingPlatform platform, Callback<MyCollectionContent> callback) {
                platform.getMyCollectionContent(callback);
            }
        });

        // Loads remote configuration into the environment, applies the app feature flags, then
        // compares the sunset flag with the current state.
        sendCommand(mClientPlatform, "configFetch", new PlatformCommand<DMAClientPlatform, DMAConfig>() {


            @Override
            public void onSuccess(DMAConfig result) {
                Log.e("Config", "Config loaded => " + new Gson().toJson(result));
                getEnvironment().setConfig(result);


                if (result != null && result.getFeatureOptions() != null && result.getFeatureOptions().getAppFeatures() != null) {
                    AppFeatures appFeatures = result.getFeatureOptions().getAppFeatures();

                    getSession().setFreeMovieEnabled(appFeatures.isFreeMovieEnabled());

                    // Counts a launch for the rating prompt only when ratings are enabled and
                    // features are not sunset.
                    if (appFeatures.isRatingEnabled() && !mSunsetFeatures.isAllFeaturesDisabled()) {
                        AppiraterAlert.appLaunched(DMAActivity.this);
                    }

                    try {
                        result.getFeatureOptions().getAppFeatures().getFireTvLicenseUrl();
                    } catch (Exception e) {
                    }
                }

                // When the sunset flag from configuration differs from the current state, the new
                // state is applied and this activity finishes. The main screen then restarts on
                // the collection tab at page index 1, with FLAG_ACTIVITY_CLEAR_TOP.
                if(!result.isSunset().equals(mSunsetFeatures.isAllFeaturesDisabled())){
                    mSunsetFeatures.updateWithConfig(result);
                    finish();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("com.evtetec.dma.ui.main.MainActivity.pageindex", 1);
                    mBundle.putString("mycollectiontab", "my-collection");
                    mBundle.putString("pageName", "my-collection");
                    MainActivity.startWithDeepLink(DMAActivity.this, getEnvironment().isTablet(), mBundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }

            @Override
            public void onError(Throwable error) {
                Log.e("Error", "Error at config", error);
            }

            @Override
            public void command(DMAClientPlatform platform, Callback<DMAConfig> callback) {
                platform.getConfig(callback);
            }
        });
    }

    public void switchCastReceiver(CastEnvironment environment) {
        // Saves the chosen cast environment, then ends the app through killApp.
        DMAPlayerConfigUtil.setCastEnvironment(getApplicationContext(), environment);
        killApp();
    }

    private void switchEnvironment() {

        // Stores the chosen login environment in the DI module before the app is killed.
        DMADaggerModule.switchDisneyIDEnvironment(mSwitchEnvironment);
        killApp();
    }

    private void killApp() {
        // Kills this package's background processes and finishes the activity. Then, 500
        // milliseconds later, it kills the current process, which gives finish a moment to proceed
        // before the process ends.
        ActivityManager activityManager= (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(getApplication().getPackageName());
        finish();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);
    }

    //Handles when DisneyID has an error.
    protected void onDisneyIDError() {
        // A parked 401 command fails with the generic server error string and is then cleared, so
        // its caller gets onError instead of waiting forever.
        if (mPendingAuthenticatedCommand != null) {
            //noinspection unchecked
            mPendingAuthenticatedCommand.onError(new Error(getString(R.string.error_server)));
            mPendingAuthenticatedCommand = null;
            mPendingAuthenticatedCommandPlatform = null;
        }
    }

    //Handles when DisneyID login process times out.
    protected void onDisneyIDTimeout() {
        // Same as the error case: a timed-out silent login fails the parked command with the
        // server error string and clears the slot.
        if (mPendingAuthenticatedCommand != null) {
            //noinspection unchecked
            mPendingAuthenticatedCommand.onError(new Error(getString(R.string.error_server)));
            mPendingAuthenticatedCommandPlatform = null;
            mPendingAuthenticatedCommand = null;
        }
    }

    protected void onConnectivityChanged(boolean connected) {
        // Acts only when the connection returns for a logged-in user whose session is no longer
        // valid. A valid session, a logged-out user or a lost connection triggers nothing.
        if (connected && getSession().isLoggedIn() && !getSession().isSessionValid()) {
            startSilentLogin();
        }
    }

    protected void onAccountLinkChanged(Collection<String> providers,
                                        AccountLinkMessage accountLinkMessage) {
    }

    protected <P, T> void sendCommand(final P platform, final String commandTag,
                                      final PlatformCommand<P, T> command) {
        // Unchained form: a fresh UUID becomes the latest for the tag and supersedes any request
        // still in flight under that tag.
        sendCommand(platform, commandTag, null, null, command);
    }

    protected <P, T> void sendCommand(final P platform, final String commandTag, final UUID chainedUUID,
                                      final Boolean lastInChain, final PlatformCommand<P, T> command) {
        // Chained calls pass in the UUID of the chain's first call and do not overwrite the map,
        // so a chain stays current until an unchained call under the same tag supersedes it. For
        // example, call A under tag x stores U1. A chained call with U1 and lastInChain false
        // keeps the entry, and the last link with true removes it on success.
        L.d(commandTag);
        final UUID thisCommandId;
        if (chainedUUID == null) {
            thisCommandId = UUID.randomUUID();
        } else {
            thisCommandId = chainedUUID;
        }
        if (chainedUUID == null) {
            synchronized (mCommandTagToLatestIDSync) {
                mCommandTagToLatestIDMap.put(commandTag, thisCommandId);
            }
        }
        try {
            command.command(platform, new Callback<T>() {
                @Override
                public void success(T t, Response response) {
                    synchronized (mCommandTagToLatestIDSync) {
                        // A reply whose UUID is no longer the latest for its tag is dropped
                        // silently, so neither onSuccess nor onError runs for it.
                        if (!thisCommandId.equals(mCommandTagToLatestIDMap.get(commandTag))) {
                            return;
                        }
                        // Unchained calls and the last link of a chain release the tag. Earlier
                        // links keep it so that later links of the same chain still match.
                        if (((chainedUUID == null) || lastInChain)) {
                            mCommandTagToLatestIDMap.remove(commandTag);
                        }
                    }
                    command.onSuccess(t);
                }

                @Override
                public void failure(RetrofitError error) {
                    KibanaLogger.log(error);
                    synchronized (mCommandTagToLatestIDSync) {
                        if (!thisCommandId.equals(mCommandTagToLatestIDMap.get(commandTag))) {
                            return;
                        }
                        // On failure, the entry is released when lastInChain is null or true. For
                        // unchained calls lastInChain is null, so they always release it here.
                        if (((lastInChain == null) || lastInChain)) {
                            mCommandTagToLatestIDMap.remove(commandTag);
                        }
                    }
                    command.onError(error);
                }
            });
        } catch (RejectedExecutionException e) {
            // A rejected submission releases the tag like a success would but reports nothing, so
            // neither of the command's callbacks runs.
            synchronized (mCommandTagToLatestIDSync) {
                if (!thisCommandId.equals(mCommandTagToLatestIDMap.get(commandTag))) {
                    return;
                }
                if (((chainedUUID == null) || lastInChain)) {
                    mCommandTagToLatestIDMap.remove(commandTag);
                }
            }
        } catch (Throwable error) {
            // Any other exception thrown by command() is logged. If the call is still the latest
            // for its tag, it is then reported to onError as an Error carrying the original
            // message.
            KibanaLogger.log(error);
            synchronized (mCommandTagToLatestIDSync) {
                if (!thisCommandId.equals(mCommandTagToLatestIDMap.get(commandTag))) {
                    return;
                }
                if (((chainedUUID == null) || lastInChain)) {
                    mCommandTagToLatestIDMap.remove(commandTag);
                }
            }
            command.onError(new Error(error.getLocalizedMessage()));
        }
    }

    protected void setGoogleIndexable() {
        // Must be called before onStart for the client to connect there; calling it later leaves
        // the client unconnected until the next onStart.
        mGoogleIndexingApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
    }

    protected void startIndexableView(String title, String appUriString, @Nullable String webUrlString) {
        Uri appUri = Uri.parse(appUriString);
        // A null web URL is passed as an empty URI. The client is used as setGoogleIndexable built
        // it.
        AppIndex.AppIndexApi.view(mGoogleIndexingApiClient, this, appUri, title,
                Uri.parse(webUrlString == null ? "" : webUrlString), null);
    }

    protected void endIndexableView(Uri appUri) {
        AppIndex.AppIndexApi.viewEnd(mGoogleIndexingApiClient, this, appUri);
    }

    protected <P, T> void sendAuthenticatedCommand(final P platform, final PlatformCommand<P, T> command) {
        // Public entry point: the first attempt is made with lastAttempt false, so an HTTP 401 may
        // trigger one silent login and a replay.
        sendAuthenticatedCommand(platform, command, false);
    }

    private <P, T> void sendAuthenticatedCommand(final P platform, final PlatformCommand<P, T> command,
                                                 final boolean lastAttempt) {
        // Unlike sendCommand there is no tag or UUID here, so every reply reaches the command,
        // including replies to calls the caller has since repeated.
        try {
            command.command(platform, new Callback<T>() {
                @Override
                public void success(T t, Response response) {
                    command.onSuccess(t);
                }

                @Override
                public void failure(RetrofitError error) {
                    // if not final attempt and the response is a 401 then
                    // login silently and retry the service call
                    if (!lastAttempt && error != null && error.getResponse() != null && error.getResponse().getStatus() == 401) {
                        // Parks the command in the single pending slot. The replay happens in
                        // onDisneyIDLoggedIn only when that runs while mIsResumed is true;
                        // otherwise the command stays parked until a later login, logout, error or
                        // timeout.
                        mPendingAuthenticatedCommand = command;
                        mPendingAuthenticatedCommandPlatform = platform;
                        startSilentLogin();
                    } else {
                        KibanaLogger.log(error);
                        command.onError(error);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // do nothing
        } catch (Throwable error) {
            KibanaLogger.log(error);
            command.onError(new Error(error.getLocalizedMessage()));
        }
    }

    private void getPurchaseOption() {
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, PurchaseOption>() {
            @Override
            public void onSuccess(PurchaseOption purchaseOption) {
                // Caches the provider id only when the reply carries a non-empty one. Null, empty
                // or failed replies leave the cached option unchanged.
                if(purchaseOption != null && purchaseOption.getProviderId() != null && !purchaseOption.getProviderId().isEmpty()) {
                    getSession().setCachedPurchaseOption(purchaseOption.getProviderId());
                }
            }

            @Override
            public void onError(Throwable error) {
                // do nothing
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<PurchaseOption> callback) {
                platform.getPurchaseOption(callback);
            }
        });
    }

    private void checkForFirstLogin(){
        // Acts only while the first-login preference is still true, not every account is linked,
        // and the activity counts as resumed. Normally it clears the preference with apply. While
        // the discover-video override is set, it clears the override instead and leaves the
        // preference for a later check.
        boolean firstLogin = prefs.getBoolean(Keys.FIRST_LOGIN.key, true);
        if (firstLogin && !getSession().isFullyLinked() && mIsResumed) {
            if (!isDiscoverVideoPlaying) {
                prefs.edit().putBoolean(Keys.FIRST_LOGIN.key, false).apply();
            } else {
                resetDiscoverVideoOverrideStatus();
            }
        }
    }

    protected void getProviders() {
        sendCommand(getConsumerPlatform(), "providersFetch", new PlatformCommand<DMAConsumerPlatform, DMAProviders>() {
            @Override
            public void onSuccess(DMAProviders providers) {
                // Copies each provider's enabled and purchasing flags into the session and marks
                // its purchasing info updated.
                getSession().setAmazonEnabled(providers.isAmazonEnabled());
                getSession().setAmazonPurchasingEnabled(providers.isAmazonPurchasingEnabled());
                getSession().setAmazonPurchasingInfoUpdated(true);
                getSession().setVuduEnabled(providers.isVuduEnabled());
                getSession().setVuduPurchasingEnabled(providers.isVuduPurchasingEnabled());
                getSession().setVuduPurchasingInfoUpdated(true);
                getSession().setMicrosoftEnabled(providers.isMicrosoftEnabled());
                getSession().setMicrosoftPurchasingEnabled(providers.isMicrosoftPurchasingEnabled());
                getSession().setMicrosoftPurchasingInfoUpdated(true);
                getSession().setVerizonEnabled(providers.isVerizonEnabled());
                getSession().setVerizonPurchasingEnabled(providers.isVerizonPurchasingEnabled());
                getSession().setVerizonPurchasingInfoUpdated(true);
            }

            @Override
            public void onError(Throwable error) {
                // Failure still marks all four purchasing-info flags updated, but leaves the
                // enabled and purchasing values as they were.
                getSession().setVuduPurchasingInfoUpdated(true);
                getSession().setAmazonPurchasingInfoUpdated(true);
                getSession().setMicrosoftPurchasingInfoUpdated(true);
                getSession().setVerizonPurchasingInfoUpdated(true);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<DMAProviders> callback) {
                platform.getProviders("1.8.5", callback);
            }
        });
    }

    /**
     * True from the start of checkForLinkedAccount until its reply or error arrives. It is exposed
     * through isCheckingForLinkedAccount and stays true while a 401 retry of that request is
     * pending.
     */
    private boolean mIsCheckingForLinkedAccount;

    protected void checkForLinkedAccount() {
        mIsCheckingForLinkedAccount = true;
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, List<LinkedAccount>>() {
            @Override
            public void onSuccess(List<LinkedAccount> linkedAccounts) {
                mIsCheckingForLinkedAccount = false;
                String googleId = null;
                String iTunesId = null;
                String vuduId = null;
                String amazonId = null;
                String microsoftId = null;
                String verizonId = null;
                String contactedProviderList = "";

                int i = 0;
                // Builds a comma-separated list of all account names, including unknown ones,
                // while recording one marker per known provider. Names A and B give "A,B", and an
                // empty reply gives the "No Accounts Linked" value. Only the Google entry stores
                // an email; the others store their name just as a presence marker.
                for (LinkedAccount account : linkedAccounts) {
                    String accountName = account.getName();
                    if ("Google".equals(accountName)) {
                        googleId = account.getEmail();
                    } else if ("iTunes".equals(accountName)) {
                        iTunesId = accountName;
                    } else if ("Vudu".equals(accountName)) {
                        vuduId = accountName;
                    } else if ("Amazon".equals(accountName)) {
                        amazonId = accountName;
                    } else if ("Microsoft".equals(accountName)) {
                        microsoftId = accountName;
                    } else if ("Verizon".equals(accountName)) {
                        verizonId = accountName;
                    }
                    if(i < linkedAccounts.size() - 1) {
                        contactedProviderList +=  accountName + ",";
                    }
                    else {
                        contactedProviderList +=  accountName;
                    }
                    i++;
                }

                if(contactedProviderList.isEmpty()){
                    contactedProviderList = "No Accounts Linked";
                }

                getAnalytics().putTealiumString("accounts_linked", contactedProviderList);

                // Every known provider is written, so a provider missing from the reply is marked
                // unlinked.
                getSession().setGoogleLinked(googleId != null, googleId, null);
                getSession().setITunesLinked(iTunesId != null, null);
                getSession().setVuduLinked(vuduId != null, null);
                getSession().setAmazonLinked(amazonId != null, null);
                getSession().setMicrosoftLinked(microsoftId != null, null);
                getSession().setVerizonLinked(verizonId != null, null);

                getSession().setLinkedAccountsUpdated(true);
                getSession().notifyLinkedAccountsChanged();

                // Then refreshes the purchase option, runs the first-login check, and calls
                // refreshRelevantPage, which is an empty hook in this class.
                getPurchaseOption();
                checkForFirstLogin();
                refreshRelevantPage();
            }

            @Override
            public void onError(Throwable ex) {
                // On failure the flag clears and a short server-error toast appears; the session's
                // link state is left as it was.
                mIsCheckingForLinkedAccount = false;
                String errorMessage = getString(R.string.error_server);
                Toast.makeText(DMAActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<List<LinkedAccount>> callback) {
                platform.getLinkedAccounts(callback);
            }
        });
    }

    public void refreshRelevantPage(){
        // Hook called after linked accounts are refreshed; it does nothing in the base class.
        return;
    }

    protected void updatePurchaseOption(final String providerId, final OnResultListener<Object> listener) {
        // Shows a progress dialog for the length of the request. Success dismisses it, caches the
        // new provider id, records analytics and passes the reply to the listener. Failure shows
        // an error dialog and reports the error to the listener only when OK is pressed.
        View progressView = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        DialogUtils.StyledDialogDataHolder switchingPurchaseOptionHolder = new DialogUtils.StyledDialogDataHolder()
                .customView(progressView);
        final AlertDialog switchingPurchaseDialog = DialogUtils.showStyledDialog(DMAActivity.this, switchingPurchaseOptionHolder);

        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, Object>() {
            @Override
            public void onSuccess(Object providers) {
                switchingPurchaseDialog.dismiss();
                getSession().setCachedPurchaseOption(providerId);
                getAnalytics().trackPurchaseOptionChange(providerId);
                if (listener != null) {
                    listener.onSuccess(providers);
                }
            }

            @Override
            public void onError(final Throwable error) {
                switchingPurchaseDialog.dismiss();
                DialogUtils.StyledDialogDataHolder switchingPurchaseOptionError = new DialogUtils.StyledDialogDataHolder()
                        .message(getString(R.string.purchase_option_error))
                        .positiveText(getString(R.string.ok))
                        .positiveListener(new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onError(error);
                                }
                            }
                        });

                DialogUtils.showStyledDialog(DMAActivity.this, switchingPurchaseOptionError);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<Object> callback) {
                platform.setPurchaseOption(new PurchaseOption(providerId), callback);
            }
        });
    }

    protected void checkAmazonLinkStatus(final OnResultListener<Boolean> resultListener) {
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, List<String>>() {
            @Override
            public void onSuccess(List<String> providers) {
                // Reports whether the linked providers include this provider, and reports true
                // when the check fails. A reply without the provider marks it unlinked in the
                // session and notifies listeners before false is reported.
                Boolean redirectNeeded = providers.contains("Amazon");
                if (!redirectNeeded) {
                    getSession().setAmazonLinked(false, null);
                    getSession().notifyLinkedAccountsChanged();
                }
                resultListener.onSuccess(redirectNeeded);
            }

            @Override
            public void onError(Throwable error) {
                resultListener.onSuccess(true);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<List<String>> callback) {
                platform.getLinkedProviders(callback);
            }
        });
    }

    protected void checkGoogleLinkStatus(final OnResultListener<Boolean> resultListener) {
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, List<String>>() {
            @Override
            public void onSuccess(List<String> providers) {
                // Same logic as checkAmazonLinkStatus, keyed on the Google name; when the name is
                // absent, the stored email is cleared as well.
                Boolean redirectNeeded = providers.contains("Google");
                if (!redirectNeeded) {
                    getSession().setGoogleLinked(false, null, null);
                    getSession().notifyLinkedAccountsChanged();
                }
                resultListener.onSuccess(redirectNeeded);
            }

            @Override
            public void onError(Throwable error) {
                resultListener.onSuccess(true);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<List<String>> callback) {
                platform.getLinkedProviders(callback);
            }
        });
    }

    protected void unlinkAccount(final String provider) {
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, Object>() {
            @Override
            public void command(DMAConsumerPlatform platform, Callback<Object> callback) {
                platform.unlinkAccount(provider, callback);
            }

            @Override
            public void onSuccess(Object object) {
                // onAccountLinkFinished runs before the session update on success and before the
                // error dialog on failure. An unknown provider name still shows the disconnected
                // toast but changes no session state.
                onAccountLinkFinished();
                boolean providerChanged = false;
                if (provider.equals("Google")) {
                    providerChanged = true;
                    getSession().setGoogleLinked(false, null, null);
                } else if (provider.equals("Vudu")) {
                    providerChanged = true;
                    getSession().setVuduLinked(false, null);
                } else if (provider.equals("Amazon")) {
                    providerChanged = true;
                    getSession().setAmazonLinked(false, null);
                } else if (provider.equals("Microsoft")) {
                    providerChanged = true;
                    getSession().setMicrosoftLinked(false, null);
                } else if (provider.equals("Verizon")) {
                    providerChanged = true;
                    getSession().setVerizonLinked(false, null);
                }
                if (providerChanged) {
                    getSession().notifyLinkedAccountsChanged();
                }
                Toast.makeText(DMAActivity.this, getString(R.string.connect_accounts_account_disconnected), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                onAccountLinkFinished();
                KibanaLogger.log(error);
                showAccountLinkAlertDialog("", error.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Enables icons in the overflow menu by reflection, but only for menus whose class is
        // named MenuBuilder. A missing method is only logged; any other reflection failure is
        // rethrown as a RuntimeException.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "onMenuOpened", e);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    /* ACCOUNT LINKING */
    protected DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Shared positive-button listener for the account-link result dialogs, so confirming
            // one ends the linking flow.
            onAccountLinkFinished();
        }
    };

    public void linkAccount(final String provider) {
        // Check session for linking here
        if(getSession().isLinkGatedByVppa())
        {
            showVppa(new Runnable() {
                @Override
                public void run() {
                    linkAccount(provider);
                }
            });
        }
        else if (provider.equals("Google")) {
            //check if google play services is available
            if (Utils.isGooglePlayServicesAvailable()) {
                Intent intent = new Intent(this, ConnectGoogleAccountActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RETRIEVE_GOOGLE_AUTH_CODE);
            } else {
                // hide is an empty hook called before each provider dialog so subclasses can hide
                // their own views first.
                hide();
                DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                        .title(getString(R.string.connect_google_title))
                        .message(getString(R.string.connect_google_message))
                        .positiveText(getString(R.string.continue_choice))
                        .isCancelable(true)
                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                onAccountLinkFinished();
                                            }
                                        }
                        )
                        .negativeText(getString(R.string.cancel_choice))
                        .negativeListener(new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onAccountLinkFinished();
                            }
                        })
                        .positiveListener(new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getAnalytics().trackDMOEvent("Link Disney ID Account with Google", "link");

                                startGoogleConnect();
                            }
                        });

                DialogUtils.showStyledDialog(DMAActivity.this, dataHolder);
            }
        } else if (provider.equals("Vudu")) {
            hide();
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getString(R.string.connect_vudu_title))
                    .message(getString(R.string.connect_vudu_message))
                    .positiveText(getString(R.string.continue_choice))
                    .isCancelable(true)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            onAccountLinkFinished();
                                        }
                                    }
                    )
                    .negativeText(getString(R.string.cancel_choice))
                    .negativeListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAccountLinkFinished();
                        }
                    })
                    .positiveListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getAnalytics().trackDMOEvent("Link Disney ID Account with Vudu", "link");

                            VuduConnectActivity.startWithResult(DMAActivity.this, getEnvironment().isTablet(), REQUEST_CODE_RETRIEVE_VUDU_LINK_TOKEN);
                        }
                    });

            DialogUtils.showStyledDialog(DMAActivity.this, dataHolder);
        } else if (provider.equals("Amazon")) {
            hide();
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getString(R.string.connect_amazon_title))
                    .message(getString(R.string.connect_amazon_message))
                    .positiveText(getString(R.string.continue_choice))
                    .isCancelable(true)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            onAccountLinkFinished();
                                        }
                                    }
                    )
                    .negativeText(getString(R.string.cancel_choice))
                    .negativeListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAccountLinkFinished();
                        }
                    })
                    .positiveListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getAnalytics().trackDMOEvent("Link Disney ID Account with Amazon", "link");

                            AmazonConnectActivity.startWithResult(DMAActivity.this, getEnvironment().isTablet(), REQUEST_CODE_RETRIEVE_AMAZON_LINK_TOKEN);
                        }
                    });

            DialogUtils.showStyledDialog(DMAActivity.this, dataHolder);
        } else if (provider.equals("Microsoft")) {
            hide();
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getString(R.string.connect_microsoft_title))
                    .message(getString(R.string.connect_microsoft_message))
                    .positiveText(getString(R.string.continue_choice))
                    .isCancelable(true)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            onAccountLinkFinished();
                                        }
                                    }
                    )
                    .negativeText(getString(R.string.cancel_choice))
                    .negativeListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAccountLinkFinished();
                        }
                    })
                    .positiveListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getAnalytics().trackDMOEvent("Link Disney ID Account with Microsoft", "link");

                            MicrosoftConnectActivity.startWithResult(DMAActivity.this, getEnvironment().isTablet(), REQUEST_CODE_RETRIEVE_MICROSOFT_LINK_TOKEN);
                        }
                    });

            DialogUtils.showStyledDialog(DMAActivity.this, dataHolder);
        } else if (provider.equals("Verizon")) {
            hide();
            // This dialog is not cancelable and has no cancel listener, so only its two buttons
            // close it. Only the negative button ends the link flow directly.
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getString(R.string.connect_verizon_title))
                    .message(getString(R.string.connect_verizon_message))
                    .positiveText(getString(R.string.continue_choice))
                    .isCancelable(false)
                    .negativeText(getString(R.string.cancel_choice))
                    .negativeListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAccountLinkFinished();
                        }
                    })
                    .positiveListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getAnalytics().trackDMOEvent("Link Disney ID Account with Verizon", "link");

                            VerizonConnectActivity.startWithResult(DMAActivity.this, getEnvironment().isTablet(), REQUEST_CODE_RETRIEVE_VERIZON_LINK_TOKEN);
                        }
                    });

            DialogUtils.showStyledDialog(DMAActivity.this, dataHolder);
        }
    }

    /**
     * Begins the AppAuth request for Google OAuth.
     */
    private void startGoogleConnect() {
        String url = "https://accounts.google.com/o/oauth2/auth?access_type=offline";
                Log.d("GCCONNECT", url);
        //clear all cookies from before
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears all web cookies before the flow starts. API 21 and later use the asynchronous
        // removeAllCookies with no callback; older releases use the deprecated synchronous call.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

        // build the service configuration
        Uri issuerUri = Uri.parse(url);
        Uri redirUri = Uri.parse("com.googleusercontent.apps.GOOGLE_CLIENT_ID:/oauth2redirect");
        // The issuer URL is used as the authorization endpoint, with a fixed token endpoint and no
        // registration endpoint.
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                issuerUri,
                Uri.parse("https://www.googleapis.com/oauth2/v4/token") /* token endpoint */,
                null /* registration endpoint */);

        AuthorizationRequest.Builder authRequestBuilder =
                new AuthorizationRequest.Builder(
                        config, // the authorization service configuration
                        "GOOGLE_CLIENT_ID.apps.googleusercontent.com", // the client ID
                        "code", // the response_type value: we want a code
                        redirUri);

// set the requested scopes
        authRequestBuilder.setScope("openid email https://www.googleapis.com/auth/android_video.locker"); // Google
        // setCodeVerifier(null) builds the request without PKCE, so no code challenge is sent.
        AuthorizationRequest authRequest = authRequestBuilder
                .setCodeVerifier(null)
                .build();

// initialize the authentication service
        AuthorizationService authService = new AuthorizationService(this);

// intents for completed and canceled auth
        Intent postAuthIntent = new Intent(this, getClass());
        Intent authCanceledIntent = new Intent(this, getClass());


        authService.performAuthorizationRequest(
                authRequest,
                PendingIntent.getActivity(this, hashCode(), postAuthIntent, 0),
                PendingIntent.getActivity(this, hashCode(), authCanceledIntent, 0));
        // This instance finishes right after the request is launched, so the result is handled by
        // the new instance the PendingIntent creates.
        finish();
    }

    protected void checkForVuduLinking(final Intent intent) {
        // Completes linking straight away when an incoming intent carries a linkToken extra;
        // otherwise nothing happens.
        final String linkToken = intent.getStringExtra("linkToken");
        if (linkToken != null) {
            finishVuduLink(linkToken);
        }
    }

    protected void finishMicrosoftLinking(final String authCode) {
        // Shows the connecting dialog and links through the consumer platform. On success it
        // records analytics, marks the provider linked with the server message, ends the flow,
        // notifies listeners and flags the default purchase message. On failure, an
        // AccountLinkMessage error body supplies the dialog title and text; any other error shows
        // an empty title and the exception message.
        setLinkLoading(true);
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, AccountLinkMessage>() {
            @Override
            public void onSuccess(AccountLinkMessage accountLinkMessage) {
                setLinkLoading(false);
                //fire of tealium event here
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("provider","Microsoft");
                map.put("event_name","link_account_complete");
                DMAAnalytics mAnalytics = getAnalytics();
                mAnalytics.trackTealiumEvent(map);
                mAnalytics.trackDMOEvent("Link Disney ID Account with Microsoft", "link");

                getSession().setMicrosoftLinked(true, accountLinkMessage);
                onAccountLinkFinished();
                getSession().notifyLinkedAccountsChanged();
                getSession().setShowDefaultPurchaseMessage(true);
            }

            @Override
            public void onError(final Throwable error) {
                setLinkLoading(false);
                String errorTitle = "";
                String errorBody = error.getLocalizedMessage();
                String confirm = getString(R.string.ok);
                if (error instanceof RetrofitError) {
                    RetrofitError retrofitError = (RetrofitError) error;
                    if (retrofitError.getBody() instanceof AccountLinkMessage) {
                        AccountLinkMessage accountLinkMessage = (AccountLinkMessage) retrofitError.getBody();
                        errorTitle = accountLinkMessage.getErrorTitle(getResources());
                        errorBody = accountLinkMessage.getErrorBody("Microsoft", getResources());
                    }
                }
                showAccountLinkAlertDialog(errorTitle, errorBody, confirm);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<AccountLinkMessage> callback) {
                // Arguments are the provider name, client id, redirect, auth code and a device
                // label that selects the tablet or phone variant.
                platform.linkAccount("Microsoft", "MICROSOFT_CLIENT_ID", "https://www.vendor.example/setting/account/sync-account/microsoft", authCode, getEnvironment().isTablet() ? "ipad@2" : "iphone@2", callback);
            }
        });
    }

    protected void finishVerizonLinking(final String authCode) {
        // Same flow as finishMicrosoftLinking, differing only in the provider name and the link
        // arguments.
        setLinkLoading(true);
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, AccountLinkMessage>() {
            @Override
            public void onSuccess(AccountLinkMessage accountLinkMessage) {
                setLinkLoading(false);
                //fire of tealium event here
                HashMap<String, String> map = new HashMap<>();
                map.put("provider","Verizon");
                map.put("event_name","link_account_complete");
                DMAAnalytics mAnalytics = getAnalytics();
                mAnalytics.trackTealiumEvent(map);
                mAnalytics.trackDMOEvent("Link Disney ID Account with Verizon", "link");

                getSession().setVerizonLinked(true, accountLinkMessage);
                onAccountLinkFinished();
                getSession().notifyLinkedAccountsChanged();
                getSession().setShowDefaultPurchaseMessage(true);
            }

            @Override
            public void onError(final Throwable error) {
                setLinkLoading(false);
                String errorTitle = "";
                String errorBody = error.getLocalizedMessage();
                String confirm = getString(R.string.ok);
                if (error instanceof RetrofitError) {
                    RetrofitError retrofitError = (RetrofitError) error;
                    if (retrofitError.getBody() instanceof AccountLinkMessage) {
                        AccountLinkMessage accountLinkMessage = (AccountLinkMessage) retrofitError.getBody();
                        errorTitle = accountLinkMessage.getErrorTitle(getResources());
                        errorBody = accountLinkMessage.getErrorBody("Verizon", getResources());
                    }
                }
                showAccountLinkAlertDialog(errorTitle, errorBody, confirm);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<AccountLinkMessage> callback) {
                platform.linkAccount("Verizon", "verizon", "www.vendor.example/setting/account/sync-account/verizon", authCode, getEnvironment().isTablet() ? "ipad@2" : "iphone@2", callback);
            }
        });
    }

    protected void finishAmazonLinking(final String authCode) {
        // Same flow as finishMicrosoftLinking, differing only in the provider name and the link
        // arguments.
        setLinkLoading(true);
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, AccountLinkMessage>() {
            @Override
            public void onSuccess(AccountLinkMessage accountLinkMessage) {
                setLinkLoading(false);
                //fire of tealium event here
                HashMap<String, String> map = new HashMap<>();
                map.put("provider","Amazon");
                map.put("event_name","link_account_complete");
                DMAAnalytics mAnalytics = getAnalytics();
                mAnalytics.trackTealiumEvent(map);
                mAnalytics.trackDMOEvent("Link Disney ID Account with Amazon", "link");

                getSession().setAmazonLinked(true, accountLinkMessage);
                onAccountLinkFinished();
                getSession().notifyLinkedAccountsChanged();
                getSession().setShowDefaultPurchaseMessage(true);
            }

            @Override
            public void onError(final Throwable error) {
                setLinkLoading(false);
                String errorTitle = "";
                String errorBody = error.getLocalizedMessage();
                String confirm = getString(R.string.ok);
                if (error instanceof RetrofitError) {
                    RetrofitError retrofitError = (RetrofitError) error;
                    if (retrofitError.getBody() instanceof AccountLinkMessage) {
                        AccountLinkMessage accountLinkMessage = (AccountLinkMessage) retrofitError.getBody();
                        errorTitle = accountLinkMessage.getErrorTitle(getResources());
                        errorBody = accountLinkMessage.getErrorBody("Amazon", getResources());
                    }
                }
                showAccountLinkAlertDialog(errorTitle, errorBody, confirm);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<AccountLinkMessage> callback) {
                platform.linkAccount("Amazon", "AMAZON_CLIENT_ID", "https://www.vendor.example/setting/account/sync-account/amazon", authCode, getEnvironment().isTablet() ? "ipad@2" : "iphone@2", callback);
            }
        });
    }

    protected void finishVuduLink(final String linkToken) {
        // Same flow as finishMicrosoftLinking, except that this provider sends an empty client id
        // and redirect and passes the link token as the code.
        setLinkLoading(true);
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, AccountLinkMessage>() {
            @Override
            public void onSuccess(AccountLinkMessage accountLinkMessage) {
                setLinkLoading(false);
                //fire of tealium event here
                HashMap<String, String> map = new HashMap<>();
                map.put("provider","Vudu");
                map.put("event_name","link_account_complete");
                DMAAnalytics mAnalytics = getAnalytics();
                mAnalytics.trackTealiumEvent(map);
                mAnalytics.trackDMOEvent("Link Disney ID Account with Vudu", "link");

                getSession().setVuduLinked(true, accountLinkMessage);
                onAccountLinkFinished();
                getSession().notifyLinkedAccountsChanged();
                getSession().setShowDefaultPurchaseMessage(true);
            }

            @Override
            public void onError(final Throwable error) {
                setLinkLoading(false);
                String errorTitle = "";
                String errorBody = error.getLocalizedMessage();
                String confirm = getString(R.string.ok);
                if (error instanceof RetrofitError) {
                    RetrofitError retrofitError = (RetrofitError) error;
                    if (retrofitError.getBody() instanceof AccountLinkMessage) {
                        AccountLinkMessage accountLinkMessage = (AccountLinkMessage) retrofitError.getBody();
                        errorTitle = accountLinkMessage.getErrorTitle(getResources());
                        errorBody = accountLinkMessage.getErrorBody("Vudu", getResources());
                    }
                }
                showAccountLinkAlertDialog(errorTitle, errorBody, confirm);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<AccountLinkMessage> callback) {
                platform.linkAccount("Vudu", "", "", linkToken, getEnvironment().isTablet() ? "ipad@2" : "iphone@2", callback);
            }
        });
    }

    protected void showVppa(Runnable callback) {
        L.i();
        // Stores the callback and builds the URL from configuration or the bundled default.
        // {PREFIX} becomes empty in production; in other environments it becomes the environment
        // prefix plus a hyphen, with SUNSET mapped to QA. For example, prefix qa turns "{PREFIX}x"
        // into "qa-x".
        mVppaCallback = callback;
        DMAConfig config = getEnvironment().getConfig();
        String baseUrl = config != null ? config.getVppaUrl() : null;
        if (baseUrl == null) {
            baseUrl = getString(R.string.default_vppa_url);
        }
        if(getEnvironment().getDisneyIdEnvPrefix().equals("production")) {
            baseUrl = baseUrl.replace("{PREFIX}", "");
        } else {
            String envPrefix = getEnvironment().getDisneyIdEnvPrefix();
            if(envPrefix.equalsIgnoreCase(DisneyIDEnvironment.SUNSET.toString())) {
                envPrefix = DisneyIDEnvironment.QA.toString();
            }
            baseUrl = baseUrl.replace("{PREFIX}", envPrefix +"-");
        }
        // Appends the user's swid and the encoded return URL. This requires login info to be
        // present when the prompt opens.
        String vppaUrl = baseUrl + "?swid=" + getSession().getLoginInfo().getSwid() + "&return_url=";
        String returnUrl = "https://www.vendor.example/";
        returnUrl = Uri.encode(returnUrl);
        vppaUrl += returnUrl;

        VPPAWebview.startWithResult(DMAActivity.this, getEnvironment().isTablet(), REQUEST_CODE_START_VPPA, vppaUrl);
    }

    //set to true before, false after.
    public void setLinkLoading(boolean loading) {
        // Each true call shows a new progress dialog and stores it. A false call dismisses the
        // stored dialog and clears the field, and does nothing when no dialog is stored.
        if (loading) {
            View progressBarView = getLayoutInflater().inflate(R.layout.dialog_progress, null);
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .title(getString(R.string.connect_account_connecting_account))
                    .customView(progressBarView);
            mConnectAccountDialog = DialogUtils.showStyledDialog(DMAActivity.this, dataHolder);
        } else {
            if (mConnectAccountDialog != null) {
                mConnectAccountDialog.dismiss();
                mConnectAccountDialog = null;
            }
        }
    }

    public void showAccountLinkAlertDialog(String title, String message) {
        // Two-argument form that uses the continue label for the button.
        showAccountLinkAlertDialog(title, message, getString(R.string.continue_choice));
    }

    public void showAccountLinkAlertDialog(String title, String message, String confirmMessage) {
        // The positive button runs dialogClickListener, which ends the link flow through
        // onAccountLinkFinished.
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(title)
                .message(message)
                .positiveText(confirmMessage)
                .positiveListener(dialogClickListener);

        DialogUtils.showStyledDialog(DMAActivity.this, dataHolder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each screen's result by request code. For link screens, RESULT_OK with a code or
        // token finishes linking, RESULT_CANCELED ends the flow, and other result codes are
        // ignored. super is called last for every request code.
        if (requestCode == REQUEST_CODE_RETRIEVE_VUDU_LINK_TOKEN) {
            if (resultCode == RESULT_OK) {
                String linkToken = data.getStringExtra(Keys.VUDU_LINK_TOKEN.key);
                if (linkToken != null) {
                    finishVuduLink(linkToken);
                }
            } else if (resultCode == RESULT_CANCELED) {
                onAccountLinkFinished();
            }
        } else if (requestCode == REQUEST_CODE_RETRIEVE_GOOGLE_AUTH_CODE) {
            if (resultCode == RESULT_OK) {
                // With Play services, the returned intent carries the auth code, an optional email
                // and a redirect URL. Without them, the intent is parsed as an AppAuth response
                // instead.
                if (Utils.isGooglePlayServicesAvailable()) {
                    String authCode = data.getStringExtra(Keys.GOOGLE_AUTH_CODE.key);
                    String email = null;
                    if(data.hasExtra(Keys.EMAIL.key)) {
                        email = data.getStringExtra(Keys.EMAIL.key);
                    }
                    String url = data.getStringExtra(Keys.REDIRECT_URL.key);
                    finishGoogleLinking(authCode, email, url);
                }
                else
                {
                    handleGoogleOAuth(data);
                }
            } else if (resultCode == RESULT_CANCELED) {
                onAccountLinkFinished();
            }
        } else if (requestCode == REQUEST_CODE_RETRIEVE_AMAZON_LINK_TOKEN) {
            if (resultCode == RESULT_OK) {
                String authCode = data.getStringExtra(Keys.AMAZON_LINK_TOKEN.key);
                finishAmazonLinking(authCode);
            } else if (resultCode == RESULT_CANCELED) {
                onAccountLinkFinished();
            }
        } else if (requestCode == REQUEST_CODE_RETRIEVE_MICROSOFT_LINK_TOKEN) {
            if (resultCode == RESULT_OK) {
                String authCode = data.getStringExtra(Keys.MICROSOFT_LINK_TOKEN.key);
                L.d("START LINKING WITH MICROSOFT");
                finishMicrosoftLinking(authCode);
            } else if (resultCode == RESULT_CANCELED) {
                onAccountLinkFinished();
            }
        } else if (requestCode == REQUEST_CODE_RETRIEVE_VERIZON_LINK_TOKEN) {
            if (resultCode == RESULT_OK) {
                String authCode = data.getStringExtra(Keys.VERIZON_LINK_TOKEN.key);
                L.d("START LINKING WITH VERIZON");
                finishVerizonLinking(authCode);
            } else if (resultCode == RESULT_CANCELED) {
                onAccountLinkFinished();
            }
        } else if (requestCode == REQUEST_CODE_START_VPPA) {
            if (resultCode == RESULT_OK) {
                // Acceptance sets the VPPA expiration a year ahead and then runs the stored
                // callback. Any non-OK result, not just a cancel, ends the link flow.
                getSession().setVppaExpirationTimeFromTtl(31536000L); // 1 year
                if (mVppaCallback != null) {
                    mVppaCallback.run();
                }
            } else {
                onAccountLinkFinished();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleGoogleOAuth(Intent data) {
        AuthorizationResponse resp = AuthorizationResponse.fromIntent(data);
        AuthorizationException ex = AuthorizationException.fromIntent(data);
        // An intent without an AppAuth response, such as an ordinary launch, leads to nothing.
        // With a response, the code is linked using a fixed redirect URL and an empty email; that
        // email is not null, so finishGoogleLinking marks the account linked and skips the
        // follow-up server check.
        if (resp != null) {
            String authCode = resp.authorizationCode;
            String url = data.getStringExtra(Keys.REDIRECT_URL.key);
            url = "http://www.vendor.example/setting/account/sync-account/google";
            if(url == null) url = "";
            finishGoogleLinking(authCode, "", url);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String androidOS = Build.VERSION.RELEASE;
        // On the brand and release matched here, the menu key's down event is consumed, and
        // onKeyUp opens the options menu itself. Other devices and other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU &&
                "LGE".equalsIgnoreCase(Build.BRAND) &&
                androidOS.contains("4.1.2")) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        String androidOS = Build.VERSION.RELEASE;
        if (keyCode == KeyEvent.KEYCODE_MENU &&
                "LGE".equalsIgnoreCase(Build.BRAND) &&
                androidOS.contains("4.1.2")) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void finishGoogleLinking(final String authCode, final String email, final String redirectUrl) {
        // The client id depends on Play services availability when the command runs, and without
        // them the redirect is forced to the app's OAuth redirect scheme. Success marks the
        // account linked only when the email is not null; a null email instead triggers
        // checkForLinkedAccount to read the state from the server. Failures are logged with the
        // message before the dialog appears.
        hide();
        setLinkLoading(true);
        sendAuthenticatedCommand(getConsumerPlatform(), new PlatformCommand<DMAConsumerPlatform, AccountLinkMessage>() {
            @Override
            public void onSuccess(AccountLinkMessage accountLinkMessage) {
                setLinkLoading(false);
                final DMAAnalytics mAnalytics = getAnalytics();
                HashMap<String, String> map = new HashMap<>();
                map.put("provider", "Google");
                map.put("event_name", "link_account_complete");
                mAnalytics.trackTealiumEvent(map);
                mAnalytics.trackDMOEvent("Link Disney ID Account with Google", "link");

                getSession().setGoogleLinked(email != null, email, accountLinkMessage);
                onAccountLinkFinished();

                getSession().notifyLinkedAccountsChanged();

                getSession().setShowDefaultPurchaseMessage(true);
                if(email == null) {
                    checkForLinkedAccount();
                }
            }

            @Override
            public void onError(final Throwable error) {
                setLinkLoading(false);
                String errorTitle = "";
                String errorBody = error.getLocalizedMessage();
                String confirm = getString(R.string.ok);
                if (error instanceof RetrofitError) {
                    final RetrofitError retrofitError = (RetrofitError) error;
                    if (retrofitError.getBody() instanceof AccountLinkMessage) {
                        AccountLinkMessage accountLinkMessage = (AccountLinkMessage) retrofitError.getBody();
                        errorTitle = accountLinkMessage.getErrorTitle(getResources());
                        errorBody = accountLinkMessage.getErrorBody("Google", getResources());
                    }
                }
                KibanaLogger.log(error, errorBody);
                showAccountLinkAlertDialog(errorTitle, errorBody, confirm);
            }

            @Override
            public void command(DMAConsumerPlatform platform, Callback<AccountLinkMessage> callback) {
                String url = redirectUrl;
                boolean isGooglePlayServicesAvailable = Utils.isGooglePlayServicesAvailable();
                if(!isGooglePlayServicesAvailable) {
                    url = "com.googleusercontent.apps.GOOGLE_CLIENT_ID:/oauth2redirect";
                }
                platform.linkAccount(
                        "Google",
                        isGooglePlayServicesAvailable ?
                                "GOOGLE_PLAY_CLIENT_ID.apps.googleusercontent.com" :
                                "GOOGLE_CLIENT_ID.apps.googleusercontent.com",
                        url, authCode, getEnvironment().isTablet() ? "ipad@2" : "iphone@2", callback);
            }
        });
    }

    /**
     * Empty hook called whenever a link flow ends, whether by success, error, cancel or dismissing
     * a dialog.
     */
    protected void onAccountLinkFinished() {
    }

    /**
     * Empty hook run before the provider link dialogs and before Google linking.
     */
    protected void hide() {
    }

    public void setDiscoverPageConnectOverride() {
        // Lets a screen keep the first-login preference unchanged while its discover video plays.
        // The next checkForFirstLogin uses the override up and resets it.
        isDiscoverVideoPlaying = true;
    }

    public void resetDiscoverVideoOverrideStatus() {
        isDiscoverVideoPlaying = false;
    }

    protected abstract Authenticator getAuthenticator();

    protected abstract DMACache getCache();

    protected abstract Picasso getPicasso();

    /**
     * getEnvironment, like getSession, is called from onCreate before super.onCreate, so
     * implementations must work before the activity is fully created.
     */
    protected abstract DMAEnvironment getEnvironment();

    protected abstract DMASession getSession();

    protected abstract Bus getBus();

    protected abstract VideoPlayerUtils getVideoPlayerUtils();

    /**
     * Platform used for owned movies, providers, linked accounts, linking and purchase options;
     * every authenticated request in this class goes through it.
     */
    protected abstract DMAConsumerPlatform getConsumerPlatform();
}
