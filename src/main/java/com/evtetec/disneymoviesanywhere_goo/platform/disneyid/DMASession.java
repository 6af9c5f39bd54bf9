package com.evtetec.disneymoviesanywhere_goo.platform.disneyid;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evtetec.common.kibana.KibanaLogger;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.events.AccountLinkChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.ConnectAccountInfoUpdatedEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.ConnectivityChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.DisneyIDLoginChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DisneyIDLoginInfo;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginInfo;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Profile;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.otto.Bus;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DMASession extends BroadcastReceiver {

    private static final String PREF_ACCESS_TOKEN = "dma_session_access_token";
    private static final String PREF_ACCESS_TOKEN_OBTAINED = "dma_session_access_token_fetch_time";
    private static final String PREF_REFRESH_TOKEN = "dma_session_refresh_token";
    private static final String PREF_SWID = "dma_session_swid";
    private static final String PREF_TOKEN_TYPE = "dma_session_toke_type";
    private static final String PREF_TTL = "dma_session_ttl";
    private static final String PREF_SSO_ASSERTION = "dma_session_sso_assertion";
    private static final String PREF_LOGGED_IN = "dma_session_logged_in";
    private static final String PREF_LINKED_GOOGLE_ACCOUNT = "did_linked_google_account";

    public static final String PREF_USER_EMAIL = "dma_user_email";
    public static final String PREF_USER_NAME = "dma_user_name";

    public static final String TYPE_FEATURE = "feature";
    public static final String PROVIDER_GOOGLE = "Google";
    public static final String PROVIDER_VUDU = "Vudu";
    public static final String PROVIDER_ITUNES = "iTunes";
    public static final String PROVIDER_AMAZON = "Amazon";
    public static final String PROVIDER_MICROSOFT = "Microsoft";
    public static final String PROVIDER_VERIZON = "Verizon";
    public static final String HAS_VIEWED_TOUR_KEY = "viewtour";


    private static final int ACCESS_TOKEN_TTL = 4 * 60 * 60;   // 4 hour session
    public static final String PAGENAME = "pageName";
    public static final String PAGENAME_DISCOVER = "discover";
    public static final String PAGENAME_FEATURED = "featured";
    public static final String PAGENAME_MYCOLLECTION_VIDEOS = "mycollection:videos";
    public static final String PAGENAME_REWARDS = "rewards";
    public static final String PAGENAME_WATCH = "watch";
    private static final String PREF_PROVIDER_ID = "providerID";
    private static final String PREF_SHOW_DEFAULT_PURCHASE_MESSAGE = "defaultPurchaseMessage";

    private static final int TWO_MINUTES = 2 * 60 * 1000;

    private final DMAEnvironment environment;

    private final DMAConsumerPlatform consumerPlatform;

    private final Set<String> linkedProviders = new HashSet<>();
    private boolean loggedIn = false;
    private boolean sessionValid = false;
    private boolean mFreeMovieEnabled = false;
    private boolean miTunesEnabled = false;
    private boolean vuduEnabled = false;
    private boolean mAmazonEnabled = false;
    private boolean mMicrosoftEnabled = false;
    private boolean mMicrosoftPurchasingInfoUpdated = false;
    private boolean mMicrosoftPurchasingEnabled = false;
    private boolean mVerizonEnabled = false;
    private boolean mVerizonPurchasingInfoUpdated = false;
    private boolean mVerizonPurchasingEnabled = false;

    // Feature flag for control of Amazon Purchasing
    private boolean mAmazonPurchasingEnabled = false;

    // Feature flag for control of Vudu purchasing
    private boolean mVuduPurchasingEnabled = false;

    // Defaults this to true
    private boolean mTrackLogin = true;

    // Set while a silent login is in progress
    private boolean mIsSilentLogin = false;

    // Linked accounts have been updated
    private boolean mLinkedAccountsUpdated = false;

    // Vudu purchasing information updated
    private boolean mVuduPurchasingInfoUpdated = false;

    // Amazon purchasing information updated
    private boolean mAmazonPurchasingInfoUpdated = false;

    // Any of the accounts have changed
    private boolean mLinkedAccountsChanged = false;

    // Has retrieved configuration once
    private boolean mHasRetrievedConfiguration = false;

    // Indicates that the app is operating in Samsung Compatibility Mode.
    private boolean mInSamsungCompatibilityMode = false;

    private LoginInfo loginInfo = null;
    private Profile dmaProfile = null;
    private String refreshToken = null;

    private final DMAAnalytics analytics;
    private final DMACache cache;

    private final Context context;
    private final Bus bus;
    private final ConnectivityManager connectivityManager;
    private GooglePlayFunctionality googlePlay;
    private boolean isUpdatingProfile = false;
    /**
     * Long.MAX_VALUE means no VPPA TTL has been set. Such a value never counts as expired and is
     * never within a prompt or gate threshold.
     */
    private Long vppaExpirationTime = Long.MAX_VALUE;
    private String lastAssociatedGoogleEmail = null;
    private Boolean mPreviousConnectivity = null;
    /**
     * Evaluated once at construction from the platform.
     */
    private boolean isAmazonTv = (DMAPlatform.get() == DMAPlatform.AMAZON_TV);
    private Timer loginTimer = null;
    private AccountLinkMessage mLastAccountLinkMessage = null;

    public DMASession(final Context context, final Bus bus, final DMAEnvironment environment,
                      final DMAAnalytics analytics, final DMACache cache,
                      final DMAConsumerPlatform consumerPlatform) {

        this.context = context;
        this.bus = bus;
        this.analytics = analytics;
        this.cache = cache;
        this.environment = environment;
        this.consumerPlatform = consumerPlatform;

        // Initialize from defaults
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        loggedIn = preferences.getBoolean(PREF_LOGGED_IN, false);
        lastAssociatedGoogleEmail = preferences.getString(PREF_LINKED_GOOGLE_ACCOUNT, null);
        // Only these three values are restored at startup. The other login fields are read back
        // only by loadLoginInfo.
        refreshToken = preferences.getString(PREF_REFRESH_TOKEN, null);

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // And register for connectivity updates.
        context.getApplicationContext().registerReceiver(
                this,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        );

    }

    public void initialize(GooglePlayFunctionality googlePlay) {

        // A fresh process starts unconfirmed even when the stored loggedIn is true. The first
        // onLoggedIn then applies the login, and a logout callback is still honoured.
        sessionValid = false;

        this.googlePlay = googlePlay;

        // Pushes the state restored in the constructor to Google Play, since it did not exist when
        // that state was read.
        googlePlay.setLoggedIn(loggedIn);
        googlePlay.setGoogleId(lastAssociatedGoogleEmail);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkConnectivity();
    }

    public void startDisneyIDLoginTimer() {

        // Only one timer runs at a time; a second start call is ignored until the timer is
        // cancelled. Every login outcome (success, logout, error, cancel, timeout) cancels and
        // clears it. The task fires on the Timer's own thread and hands the timeout to the main
        // thread, where it is dropped if an outcome has cleared the timer in the meantime.
        if (loginTimer == null) {
            loginTimer = new Timer();
            loginTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (loginTimer != null) {
                                onLoginTimeout();
                            }
                        }
                    });
                }
            }, TWO_MINUTES);
        }
    }

    /*
       Disables all of the purchasing UI if it's set for Amazon Tv
    */
    public boolean isAmazonTvPurchaseEnabled() {
        // False only on Amazon TV; every other platform allows purchasing.
        return !isAmazonTv;
    }

    public boolean isFreeMovieEnabled() {
        return mFreeMovieEnabled;
    }

    public void setFreeMovieEnabled(boolean freeMovieEnabled) {
        mFreeMovieEnabled = freeMovieEnabled;
    }

    public boolean isConfirmedLoggedIn() {
        // loggedIn is persisted across restarts and sessionValid is not. isLoggedIn can therefore
        // be true before the session has been confirmed in this process.
        return loggedIn && sessionValid;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String getRefreshToken() { return refreshToken; }

    public void setVuduEnabled(boolean vuduEnabled) {
        this.vuduEnabled = vuduEnabled;
    }

    public void setiTunesEnabled(boolean iTunesEnabled) {
        this.miTunesEnabled = iTunesEnabled;
    }

    /**
     * Allows Vudu purchasing to be enabled/disabled
     *
     * @param purchasingEnabled Is Vudu purchasing enabled?
     */
    public void setVuduPurchasingEnabled(boolean purchasingEnabled) {
        mVuduPurchasingEnabled = purchasingEnabled;
    }

    /**
     * Determines if Vudu purchasing is enabled
     *
     * @return Is Vudu OTT purchasing enabled?
     */
    public boolean isVuduPurchasingEnabled() {
        return mVuduPurchasingEnabled;
    }

    public void setAmazonEnabled(boolean mAmazonEnabled) {
        this.mAmazonEnabled = mAmazonEnabled;
    }

    /**
     * Allows Amazon purchasing to be enabled/disabled
     *
     * @param purchasingEnabled Is Amazon purchasing enabled?
     */
    public void setAmazonPurchasingEnabled(boolean purchasingEnabled) {
        mAmazonPurchasingEnabled = purchasingEnabled;
    }

    /**
     * Determines if Amazon purchasing is enabled
     *
     * @return Is Amazon OTT purchasing enabled?
     */
    public boolean isAmazonPurchasingEnabled() {
        return this.mAmazonPurchasingEnabled;
    }

    public void setMicrosoftPurchasingEnabled(boolean purchasingEnabled) {
        mMicrosoftPurchasingEnabled = purchasingEnabled;
    }

    public boolean isMicrosoftPurchasingEnabled() {
        return this.mMicrosoftPurchasingEnabled;
    }

    public void setMicrosoftEnabled(boolean microsoftEnabled) {
        this.mMicrosoftEnabled = microsoftEnabled;
    }

    public void setVerizonPurchasingEnabled(boolean purchasingEnabled) {
        mVerizonPurchasingEnabled = purchasingEnabled;
    }

    public boolean isVerizonPurchasingEnabled() {
        return mVerizonPurchasingEnabled;
    }

    public void setVerizonEnabled(boolean verizonEnabled) {
        mVerizonEnabled = verizonEnabled;
    }

    public boolean hasConnectivity() {

        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }

    public void setCachedPurchaseOption(String value) {
        String oldPurchaseOption = getCachedPurchaseOption();
        // Any change of the stored provider turns the default purchase message back on. The stored
        // value is "" when nothing was ever saved, so the first real choice always counts as a
        // change.
        if (!oldPurchaseOption.equals(value)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit().putString(PREF_PROVIDER_ID, value).apply();
            this.setShowDefaultPurchaseMessage(true);
        }
    }

    public String getCachedPurchaseOption() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_PROVIDER_ID, "");
    }

    public String getDefaultPurchaseOption() {
        return PROVIDER_GOOGLE;
    }

    /**
     * Clears the current value of when the access token was obtained (allowing the system to refetch it)
     */
    public void clearCurrentAccessTokenObtainedTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Writing 0 makes the next shouldUpdateAccessToken call report that an update is needed.
        prefs.edit().putLong(PREF_ACCESS_TOKEN_OBTAINED, 0).apply();
    }

    /**
     * Get and check the access token TTL, so we can make incremental updates to the access_token
     */
    public boolean shouldUpdateAccessToken() {

        boolean isUpdateAccessToken = true;

        // Get the current time in seconds (Epoch)
        long currentSystemEpoch = System.currentTimeMillis() / 1000;

        // Get the timestamp of when the access token was obtained
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long timeAccessTokenWasObtained = prefs.getLong(PREF_ACCESS_TOKEN_OBTAINED, 0);

        // Check to see if there is an access token
        if (timeAccessTokenWasObtained != 0) {

            // Is the expireTime past TTL?
            long expireTime = timeAccessTokenWasObtained + ACCESS_TOKEN_TTL;
            // The check is in whole seconds. A token obtained at 1,000,000 expires at 1,000,000 +
            // 14,400 = 1,014,400. While it is still valid, onLoggedIn below rewrites the obtained
            // time to now, so each check inside the window starts a fresh four-hour window.
            if (expireTime > currentSystemEpoch) {

                // Access token is still valid
                isUpdateAccessToken = false;

                // loginInfo is rebuilt from preferences before onLoggedIn. This lets a restarted
                // process reuse the stored token without fetching a new one.
                loadLoginInfo();
                onLoggedIn(loginInfo);
            }
        }

        return isUpdateAccessToken;
    }

    public String readDiscoverWatchedGuids() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("videoGuids", "");
    }

    public void incrementDiscoverWatchCount(String videoGuid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("count", readDiscoverWatchedCount() + 1);
        // The stored list starts as "", so it always begins with a comma: "" then ",a" then
        // ",a,b". Duplicates are not filtered, and the count and the list are written in one
        // commit.
        editor.putString("videoGuids", readDiscoverWatchedGuids() + "," + videoGuid);
        editor.commit();
    }

    public int readDiscoverWatchedCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("count", 0);
    }


    /*
     * Sets the VPPA expiration as an epoch time in milliseconds, based on a TTL in seconds.
     */
    public void setVppaExpirationTimeFromTtl(Long ttlSeconds) {
        // ttlSeconds must not be null, because it is unboxed. A TTL of 3,600 gives now + 3,600,000
        // ms.
        vppaExpirationTime = System.currentTimeMillis() + ttlSeconds * 1000;
        L.i("vppaExpirationTime = " + vppaExpirationTime);
    }

    public boolean isVppaExpired() {
        return (vppaExpirationTime <= System.currentTimeMillis()) ? true : false;
    }

    public boolean shouldShowVppa() {
        // This is not clamped at zero. An expiry already passed gives a negative value, so the
        // prompt always shows once expired.
        Long msUntilExpiry = vppaExpirationTime - System.currentTimeMillis();
        Long promptThresholdMilliseconds = (Long.valueOf(environment.getConfig().getVppaPromptThreshold()) * 1000);
        return (msUntilExpiry <= promptThresholdMilliseconds) ? true : false;
    }

    public boolean isLinkGatedByVppa() {
        // Clamped at zero, so an expired VPPA is gated even with a threshold of 0. A threshold of
        // 86,400 seconds gates links from 86,400,000 ms before expiry.
        Long msUntilExpiry = Math.max(0,vppaExpirationTime - System.currentTimeMillis());
        Long gateThresholdMilliseconds = (Long.valueOf(environment.getConfig().getVppaLinkGateThreshold()) * 1000);
        return (msUntilExpiry <= gateThresholdMilliseconds) ? true : false;
    }

    public boolean isRedeemGatedByVppa() {
        Long msUntilExpiry = Math.max(0, vppaExpirationTime - System.currentTimeMillis());
        Long gateThresholdMilliseconds = (Long.valueOf(environment.getConfig().getVppaRedeemGateThreshold()) * 1000);
        return (msUntilExpiry <= gateThresholdMilliseconds) ? true : false;
    }

    // Indicates that the configuration of the app has been retrieved once.
    // This gets reset when the program exits.
    public boolean hasRetrievedConfiguration() {
        return (mHasRetrievedConfiguration);
    }

    // Sets the "hasRetrievedConfiguration" attribute to indicate that
    // the configuration has been retrieved once.
    // This gets reset when the program exits.
    public void setHasRetrievedConfiguration(boolean hasRetrievedConfiguration) {
        mHasRetrievedConfiguration = hasRetrievedConfiguration;
    }

    /**
     * Allows Samsung Compatibility Mode to be enabled/disabled
     *
     * @param inSamsungCompatibilityMode Is the app in Samsung Compatibility Mode
     */
    public void setInSamsungCompatibilityMode(boolean inSamsungCompatibilityMode) {
        mInSamsungCompatibilityMode = inSamsungCompatibilityMode;
    }

    /**
     * Determines if the app is in Samsung Compatibility Mode
     *
     * @return True if in Samsung Compatibility Mode
     */
    public boolean isInSamsungCompatibilityMode() {
        return (mInSamsungCompatibilityMode);
    }

    /**
     * Only the field and preference are updated; the refresh token inside loginInfo is not
     * changed.
     */
    public void updateRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
        writeRefreshToken();
    }

	public void setLoggedIn(LoginInfo loginInfo) {

		L.d("setLoggedIn");

        this.loginInfo = loginInfo;
        // loginInfo must not be null here. Its refresh token replaces the one held in memory and
        // in preferences.
        this.refreshToken = loginInfo.getRefreshToken();
		loggedIn = true;
		sessionValid = true;

        // Both writes commit synchronously, so the stored logged-in flag and the login fields are
        // on disk before the bus event is posted.
        this.writeLoggedIn();

        // Write this login information to local (session) storage
        writeLoginInfo();

        if (googlePlay != null) {
            googlePlay.setLoggedIn(true);
        }

	}

    private void setLoggedOut() {

        isUpdatingProfile = false;

        loggedIn = false;
        // The session is marked valid on logout so that a repeated onLoggedOut call finds
        // sessionValid true and loggedIn false, fails its guard, and does nothing. A later
        // onLoggedIn then still applies the login, because loggedIn is false.
        sessionValid = true;

        // loginInfo is nulled before the writes below. writeLoggedIn then leaves the stored email
        // alone, and writeLoginInfo stores null for every login field.
        loginInfo = null;
        refreshToken = null;

        // Clear the access token timestamp (on logout)
        clearCurrentAccessTokenObtainedTime();

        // Reset the silent login flag
        mIsSilentLogin = false;

        // Clear stored info
        writeLoggedIn();
        writeLoginInfo();
        // Each unlink below marks mLinkedAccountsChanged but posts nothing; listeners hear of it
        // only through notifyLinkedAccountsChanged. Google is unlinked first, so a cached purchase
        // option for another provider falls back to "" rather than Google.
        setGoogleLinked(false, null, null);
        setITunesLinked(false, null);
        setVuduLinked(false, null);
        setAmazonLinked(false, null);
        setMicrosoftLinked(false, null);
        setVerizonLinked(false, null);

        environment.clearRestrictions();

        cache.clearUserCache();

        if (googlePlay != null) {
            googlePlay.setLoggedIn(false);
        }

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Clear any notifications
        manager.cancelAll();
    }

    /**
     * Notifies any one holding a reference that an account linking change has occurred
     * This will only fire if anything in the linkedProviders changed
     * Note: This DOES NOT trigger if the entitlements supported by a provider has changed
     * To receive notifications about those changes, see @ConnectAccountInfoUpdatedEvent
     */
    public void notifyLinkedAccountsChanged() {

        // If the linked accounts changed, let listeners know
        if (mLinkedAccountsChanged) {

            // If it changed, reset the linked changes flag, and set it to unchanged
            mLinkedAccountsChanged = false;

            // Notify any listeners that the link accounts have changed.
            bus.post(new AccountLinkChangeEvent(linkedProviders, mLastAccountLinkMessage));
        }
    }

    public void setGoogleLinked(boolean linked, String associatedGoogleEmail, AccountLinkMessage accountLinkMessage) {
        if (linked) {
            lastAssociatedGoogleEmail = associatedGoogleEmail;
            addLinkedProvider(PROVIDER_GOOGLE);
            // The first Google link sets Google as the purchase option only when none is stored.
            // An existing choice of another provider is kept.
            if (getCachedPurchaseOption().isEmpty()) {
                setCachedPurchaseOption(PROVIDER_GOOGLE);
            }
        } else {
            lastAssociatedGoogleEmail = null;
            removeLinkedProvider(PROVIDER_GOOGLE);
        }

        mLastAccountLinkMessage = accountLinkMessage;

        if (googlePlay != null) {
            googlePlay.setGoogleId(associatedGoogleEmail);
        }

        writeLastLinkedGoogleEmail();


    }

    public void setVuduLinked(boolean linked, AccountLinkMessage accountLinkMessage) {
        if (linked) {
            addLinkedProvider(PROVIDER_VUDU);
        } else {
            removeLinkedProvider(PROVIDER_VUDU);
            if (getCachedPurchaseOption().equals(PROVIDER_VUDU)) {
                // If the unlinked provider was the purchase option, it falls back to Google when
                // Google is still linked, otherwise to "".
                String newProvider = isGoogleLinked() ? PROVIDER_GOOGLE : "";
                setCachedPurchaseOption(newProvider);
            }
        }

        mLastAccountLinkMessage = accountLinkMessage;
    }

    public void setMicrosoftLinked(boolean linked, AccountLinkMessage accountLinkMessage) {
        if (linked) {
            addLinkedProvider(PROVIDER_MICROSOFT);
        } else {
            removeLinkedProvider(PROVIDER_MICROSOFT);
            if (getCachedPurchaseOption().equals(PROVIDER_MICROSOFT)) {
                String newProvider = isGoogleLinked() ? PROVIDER_GOOGLE : "";
                setCachedPurchaseOption(newProvider);
            }
        }

        mLastAccountLinkMessage = accountLinkMessage;
    }

    public void setVerizonLinked(boolean linked, AccountLinkMessage accountLinkMessage) {
        if (linked) {
            addLinkedProvider(PROVIDER_VERIZON);
        } else {
            removeLinkedProvider(PROVIDER_VERIZON);
            if (getCachedPurchaseOption().equals(PROVIDER_VERIZON)) {
                String newProvider = isGoogleLinked() ? PROVIDER_GOOGLE : "";
                setCachedPurchaseOption(newProvider);
            }
        }

        mLastAccountLinkMessage = accountLinkMessage;
    }

    public void setAmazonLinked(boolean linked, AccountLinkMessage accountLinkMessage) {
        if (linked) {
            addLinkedProvider(PROVIDER_AMAZON);
        } else {
            removeLinkedProvider(PROVIDER_AMAZON);
            if (getCachedPurchaseOption().equals(PROVIDER_AMAZON)) {
                String newProvider = isGoogleLinked() ? PROVIDER_GOOGLE : "";
                setCachedPurchaseOption(newProvider);
            }
        }

        mLastAccountLinkMessage = accountLinkMessage;
    }

    /**
     * Adds a new linked provider to those that are linked.
     * If an actual change was made, it sets the mLinkedAccountsChanged flag which
     * will be checked during @notifyLinkedAccountsChanged
     *
     * @param provider: String names of the Provider, see PROVIDER_* for proper values
     */
    private void addLinkedProvider(String provider) {
        // Adding an already linked provider leaves the changed flag as it is, so repeated link
        // reports do not cause extra notifications.
        if (!linkedProviders.contains(provider)) {
            // Notify the system that the linked accounts have changed...
            mLinkedAccountsChanged = true;

            // Add to our linked providers
            linkedProviders.add(provider);
        }
    }

    private void removeLinkedProvider(String provider) {
        if (linkedProviders.contains(provider)) {
            // Notify the system that the linked accounts have changed...
            mLinkedAccountsChanged = true;

            // Remove from our linked providers
            linkedProviders.remove(provider);
        }
    }

    public void setAmazonPurchasingInfoUpdated(boolean updated){
        this.mAmazonPurchasingInfoUpdated = updated;
        // The update event fires only after linked accounts are marked updated.
        // setLinkedAccountsUpdated covers the opposite order, so whichever arrives second posts.
        // It posts even when the flag passed is false, and can post more than once.
        if (mLinkedAccountsUpdated) {
            bus.post(new ConnectAccountInfoUpdatedEvent());
        }
    }

    public void setVuduPurchasingInfoUpdated(boolean updated){
        this.mVuduPurchasingInfoUpdated = updated;
        if (mLinkedAccountsUpdated) {
            bus.post(new ConnectAccountInfoUpdatedEvent());
        }
    }

    public void setMicrosoftPurchasingInfoUpdated(boolean update){
        this.mMicrosoftPurchasingInfoUpdated = update;
        if (mLinkedAccountsUpdated) {
            bus.post(new ConnectAccountInfoUpdatedEvent());
        }
    }

    public void setVerizonPurchasingInfoUpdated(boolean update){
        this.mVerizonPurchasingInfoUpdated = update;
        if (mLinkedAccountsUpdated) {
            bus.post(new ConnectAccountInfoUpdatedEvent());
        }
    }

    /**
     * Updates the connect accounts change notification status
     *
     * @param updated Have the connect accounts information been updated?
     */
    public void setLinkedAccountsUpdated(boolean updated) {

        mLinkedAccountsUpdated = updated;

        // This is the counterpart of the purchasing-info setters. If any purchasing info arrived
        // first, the event is posted here.
        if (mVuduPurchasingInfoUpdated || mAmazonPurchasingInfoUpdated
                || mMicrosoftPurchasingInfoUpdated || mVerizonPurchasingInfoUpdated) {

            // Post a linked account updated notification once any purchasing info has been updated
            bus.post(new ConnectAccountInfoUpdatedEvent());
        }

    }

    /**
     * Determines if the Connect Accounts process is updated
     *
     * @return True if linking has occurred and any purchasing information was retrieved
     */
    public boolean isConnectAccountsInfoUpdated() {
        return mLinkedAccountsUpdated  &&
                (mVuduPurchasingInfoUpdated || mAmazonPurchasingInfoUpdated
                        || mMicrosoftPurchasingInfoUpdated || mVerizonPurchasingInfoUpdated);
    }

    /**
     * Should we show the default purchase message?
     *
     * @return True if the default purchase message should be shown, False otherwise.
     */
    public boolean showDefaultPurchaseMessage() {

        boolean purchaseMessageShouldBeShown = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        purchaseMessageShouldBeShown = prefs.getBoolean(PREF_SHOW_DEFAULT_PURCHASE_MESSAGE, true);

        if (purchaseMessageShouldBeShown) {

            // Only shown when a provider with enabled purchasing is linked
            purchaseMessageShouldBeShown = (mVuduPurchasingEnabled && isVuduLinked() ||
                    (mAmazonPurchasingEnabled && isAmazonLinked()) ||
                    (mMicrosoftPurchasingEnabled && isMicrosoftLinked()) ||
                    (mVerizonPurchasingEnabled && isVerizonLinked()));

        }

        return purchaseMessageShouldBeShown;

    }

    public void setShowDefaultPurchaseMessage(boolean showMessage) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(PREF_SHOW_DEFAULT_PURCHASE_MESSAGE, showMessage).apply();

    }

    public void setITunesLinked(boolean linked, AccountLinkMessage accountLinkMessage) {
        if (linked) {
            // iTunes bypasses addLinkedProvider and removeLinkedProvider. Its changes never set
            // mLinkedAccountsChanged and never trigger AccountLinkChangeEvent.
            linkedProviders.add(PROVIDER_ITUNES);
        } else {
            linkedProviders.remove(PROVIDER_ITUNES);
        }

        mLastAccountLinkMessage = accountLinkMessage;

    }

    public void setProfile(final Profile profile) {
        dmaProfile = profile;
    }

    public Profile getProfile() {
        return dmaProfile;
    }

    public void checkConnectivity() {

        boolean currentConnectivity = hasConnectivity();

        // Changes while in the background are neither posted nor recorded. The next foreground
        // broadcast compares against the last foreground value. The first call always posts,
        // because the previous value starts as null.
        if (DMAApplication.isInForeground()) {
            // Did connectivity change?
            boolean connectivityChanged = mPreviousConnectivity == null || mPreviousConnectivity != currentConnectivity;
            if (connectivityChanged) {

                // If Google Play is initialized in this session...
                if (googlePlay != null) {
                    googlePlay.setConnected(currentConnectivity);
                }
                bus.post(new ConnectivityChangeEvent(currentConnectivity));

                // Set the current connectivity
                mPreviousConnectivity = currentConnectivity;
            }
        }
    }

    /**
     * This method invalidates the session so that a relogin occurs, optionally without
     * tracking the login.
     */
    public void invalidateForRelogin(boolean trackLogin) {

        // Turn on/off Tealium tracking
        mTrackLogin = trackLogin;

        // Invalidate session and force relogin to occur.
        sessionValid = false;

    }

    /**
     * This method allows the setting of the use of track of tealium logins
     *
     * @param trackLogin Should we track the login in tealium analytics?
     */
    public void setTrackLogin(boolean trackLogin) {

        // Turn on/off Tealium tracking
        mTrackLogin = trackLogin;

    }

    /**
     * This method informs the session that a login is occurring silently, so that on completion
     * the login is applied even if the session already looks logged in.
     */
    public void setStartedSilentLogin() {
        mIsSilentLogin = true;
    }

    public void onLoggedIn(final LoginInfo loginInfo) {

        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }

        // Update the access token timestamp (incremental update here)
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The timestamp is written on every login callback, including repeats that change nothing
        // else. shouldUpdateAccessToken relies on this.
        prefs.edit().putLong(PREF_ACCESS_TOKEN_OBTAINED, System.currentTimeMillis() / 1000).apply();

        // Analytics tracking
        if (loginInfo != null && loginInfo instanceof DisneyIDLoginInfo) {
            final DisneyIDLoginInfo info = (DisneyIDLoginInfo) loginInfo;

            // This is checked before setLoggedIn runs below, so sessionValid and loggedIn still
            // hold the state from before this login. A new registration posts event 7 and clears
            // mTrackLogin, so the Tealium login further down is not tracked for it.
            if ("create".equals(info.getAction())) {

                // SID tracking
                analytics.trackDMOEvent("Disney ID", "registration");

                // A new registration is reported instead of a tracked login
                if (!sessionValid || !loggedIn){
                    bus.post(new DisneyIDLoginChangeEvent(DisneyIDLoginChangeEvent.CREATE_ACCOUNT));
                    mTrackLogin = false;
                }
            }

            // CME tracking
            analytics.dmoUserInfoEvent(info.getSwid(), "DisneyID");
        }

        // If the session was invalid, or we were not already logged in or its a silent login.
        if (!sessionValid || !loggedIn || mIsSilentLogin) {
            setLoggedIn(loginInfo);

            if (mTrackLogin) {

                // Track the login within tealium
                trackTealiumLogin();
                mTrackLogin = false;
            }

            bus.post(new DisneyIDLoginChangeEvent(DisneyIDLoginChangeEvent.LOGIN));
        } else if (isUpdatingProfile) {
            bus.post(new DisneyIDLoginChangeEvent(DisneyIDLoginChangeEvent.PROFILE_UPDATED));
        }

        // Record the user registration
        if (loginInfo != null && loginInfo instanceof DisneyIDLoginInfo) {
            final DisneyIDLoginInfo info = (DisneyIDLoginInfo) loginInfo;
            if ("create".equals(info.getAction())) {

                // The registration check repeats here so the record is sent after login has been
                // applied and events posted. A failure is only logged; login state is unaffected.
                L.i("New account registered - swid: " + loginInfo.getSwid());
                consumerPlatform.recordRegisterActivity(new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        L.i("Registration activity recorded");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        KibanaLogger.log(error, "TRACK_REGISTRATION_ERROR - SWID: " + loginInfo.getSwid());
                        L.i("Registration activity ERROR");
                    }
                });
            }

        }

    }

    public void onLoggedOut() {

        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }

        // This runs when the session is not yet confirmed (for example right after initialize) or
        // the user is logged in. The logout event 2 is posted only when state actually changes.
        if (!sessionValid || loggedIn) {
            setLoggedOut();

            trackTealiumLogout();

            bus.post(new DisneyIDLoginChangeEvent(DisneyIDLoginChangeEvent.LOGOUT));
        }
    }

    public void onLoginTimeout() {

        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }

        // Tell bus that we timed out on login...
        bus.post(new DisneyIDLoginChangeEvent(DisneyIDLoginChangeEvent.TIMEOUT));

        onLoggedOut();

    }

    public void onLoginError() {

        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }

        // Ignore the error if we're not connected
        if (hasConnectivity()) {
            bus.post(new DisneyIDLoginChangeEvent(DisneyIDLoginChangeEvent.ERROR));

            onLoggedOut();
        }
    }

    public void setIsUpdatingUserProfile(final boolean updatingUserProfile) {
        isUpdatingProfile = updatingUserProfile;
    }

    public boolean isUpdatingUserProfile() {
        return isUpdatingProfile;
    }

    public void onLoginCancel() {

        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }

        bus.post(new DisneyIDLoginChangeEvent(DisneyIDLoginChangeEvent.CANCEL));
    }

    public void onProfileUpdate(final LoginInfo loginInfo) {

        setLoggedIn(loginInfo);

        bus.post(new DisneyIDLoginChangeEvent(DisneyIDLoginChangeEvent.PROFILE_UPDATED));

    }

    public boolean isGoogleLinked() {
        return linkedProviders.contains(PROVIDER_GOOGLE);
    }

    public boolean isVuduLinked() {
        return linkedProviders.contains(PROVIDER_VUDU);
    }

    public boolean isAmazonLinked() {
        return linkedProviders.contains(PROVIDER_AMAZON);
    }

    public boolean isITunesLinked() {
        return linkedProviders.contains(PROVIDER_ITUNES);
    }

    public boolean isMicrosoftLinked() {
        return linkedProviders.contains(PROVIDER_MICROSOFT);
    }

    public boolean isVerizonLinked() {
        return linkedProviders.contains(PROVIDER_VERIZON);
    }

    public Collection<String> getLinkedProviders() {
        // This returns the internal set itself, so changes made through it bypass the changed
        // flag.
        return linkedProviders;
    }

    public void clearLinkedProviders() {
        this.linkedProviders.clear();
    }

    public boolean isiTunesEnabled() {
        return miTunesEnabled;
    }

    public boolean isVuduEnabled() {
        return vuduEnabled;
    }

    public boolean isAmazonEnabled() {
        return mAmazonEnabled;
    }

    public boolean isMicrosoftEnabled() {
        return mMicrosoftEnabled;
    }

    public boolean isVerizonEnabled() {
        return mVerizonEnabled;
    }

    public boolean isFullyLinked() {

        final boolean vuduOk = !isVuduEnabled() || isVuduLinked();
        // Google is always required. Each other provider is required only while it is enabled.
        final boolean googleOk = isGoogleLinked();
        final boolean amazonOk = !isAmazonEnabled() || isAmazonLinked();
        final boolean microsoftOk = !isMicrosoftEnabled() || isMicrosoftLinked();
        final boolean verizonOk = !isVerizonEnabled() || isVerizonLinked();

        return vuduOk && googleOk && amazonOk && microsoftOk && verizonOk;

    }

    public String getLinkedGoogleId() {
        return this.lastAssociatedGoogleEmail;
    }

    private void writeLoggedIn() {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(PREF_LOGGED_IN, loggedIn);
        if (loginInfo != null) {
            editor.putString(PREF_USER_EMAIL, loginInfo.getEmail());
        }
        editor.commit();

    }

    private void writeLastLinkedGoogleEmail() {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(PREF_LINKED_GOOGLE_ACCOUNT, lastAssociatedGoogleEmail);
        editor.commit();

    }

    private void writeRefreshToken() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(PREF_REFRESH_TOKEN, refreshToken);
        editor.commit();

    }

    private void writeLoginInfo() {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(PREF_SWID, (loginInfo != null) ? loginInfo.getSwid() : null);
        editor.putString(PREF_ACCESS_TOKEN, (loginInfo != null) ? loginInfo.getAccessToken() : null);
        // This overwrites the value written by writeRefreshToken with the one in loginInfo, or
        // null.
        editor.putString(PREF_REFRESH_TOKEN, (loginInfo != null) ? loginInfo.getRefreshToken() : null);
        editor.putString(PREF_TOKEN_TYPE, (loginInfo != null) ? loginInfo.getTokenType() : null);
        editor.putString(PREF_TTL, (loginInfo != null) ? loginInfo.getTtl() : null);
        editor.putString(PREF_SSO_ASSERTION, (loginInfo != null) ? loginInfo.getSsoAssertion() : null);

        editor.putString(PREF_USER_EMAIL, (loginInfo != null) ? loginInfo.getEmail() : null);
        editor.putString(PREF_USER_NAME, (loginInfo != null) ? loginInfo.getName() : null);

        editor.commit();

    }

    private void loadLoginInfo() {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        loginInfo = new LoginInfo();

        loginInfo.setSwid(preferences.getString(PREF_SWID, null));
        loginInfo.setAccessToken(preferences.getString(PREF_ACCESS_TOKEN, null));
        loginInfo.setRefreshToken(preferences.getString(PREF_REFRESH_TOKEN, null));
        loginInfo.setTokenType(preferences.getString(PREF_TOKEN_TYPE, null));
        loginInfo.setTtl(preferences.getString(PREF_TTL, null));
        loginInfo.setSsoAssertion(preferences.getString(PREF_SSO_ASSERTION, null));

        loginInfo.setEmail(preferences.getString(PREF_USER_EMAIL, null));
        loginInfo.setName(preferences.getString(PREF_USER_NAME, null));
    }

    /**
     * Tracks when a user logs in using tealium.
     * (uses the global loginInfo to get the swid to track the user info)
     */
    private void trackTealiumLogin() {

        // Tracks that the user's sign-on was successful
        analytics.trackTealiumEvent("signin_complete");
        analytics.putTealiumString("signed_in_state", "signed-in");

        // Tag with the SWID
        analytics.putTealiumString("swid", loginInfo.getSwid());

    }

    /**
     * Tracks when a user logs out using tealium.
     */
    private void trackTealiumLogout() {
        analytics.putTealiumString("signed_in_state", "signed-out");
    }

    /**
     * Determines whether purchasing is enabled for the given provider
     *
     * @param provider A string value of one of the PROVIDER_* constants
     * @return true if purchasing through the provider is enabled, false otherwise
     */
    public boolean isProviderPurchaseEnabled (String provider) {
        boolean providerEnabled = true;
        // A null provider throws, since a String switch dereferences it. iTunes and unknown names
        // give false.
        switch(provider) {
            // Google purchasing is not behind any flag.
            case PROVIDER_GOOGLE:
                // Google is always enabled
                break;
            case PROVIDER_AMAZON:
                providerEnabled = isAmazonPurchasingEnabled();
                break;
            case PROVIDER_VUDU:
                providerEnabled = isVuduPurchasingEnabled();
                break;
            case PROVIDER_MICROSOFT:
                providerEnabled = isMicrosoftPurchasingEnabled();
                break;
            case PROVIDER_VERIZON:
                providerEnabled = isVerizonPurchasingEnabled();
                break;
            default:
                providerEnabled = false;
        }
        return providerEnabled;
    }
}
