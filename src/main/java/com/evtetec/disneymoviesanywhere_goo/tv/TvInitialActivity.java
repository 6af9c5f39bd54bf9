/*
 * Entry screen for the TV build that decides where the user goes at launch: with no network it
 * opens a connectivity screen, for a VIEW intent it forwards the URI's last segment as a details
 * id, otherwise it runs the login flow. The login flow registers an anonymous Otto bus subscriber,
 * then either silently refreshes stored tokens, with delayed retries, or opens the login screen,
 * and in parallel fetches the remote config to restart this activity if its sunset flag disagrees
 * with local state. A LOGIN event on the bus copies token data into the player's cache, looks up
 * linked accounts, and opens either a details page or the main screen. Results from child
 * activities, keyed by the INTENT_KEY_* request codes, decide whether this activity finishes,
 * re-runs login or signs the user out.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.events.ConnectivityChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.DisneyIDLoginChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LinkedAccount;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginInfo;
import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.ui.PlayerDialog;
import com.evtetec.studios.android.cathoid.utils.ActivityUtils;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;
import com.google.gson.JsonObject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Initial activity for TV. Subclass of TvBaseActivity.
 */
public class TvInitialActivity extends TvBaseActivity {

    /**
     * Result code the main screen returns when the user signed out; onActivityResult then logs the
     * session out instead of finishing.
     */
    public static final int RESULT_SIGNED_OUT = 100;
    // 12 hours
    private static final long DELAY_TIME_FOR_TOKEN_SERVICE = 1000 * 60 * 60 * 12;
    /**
     * Retries allowed after the first failed token refresh, so with 3 the refresh request is sent
     * at most four times before giving up.
     */
    private static final int MAXIMUM_NUMBER_OF_RETRY = 3;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * child screen returned.
     */
    public static final int INTENT_KEY_LOGIN_REQUEST = 500;
    public static final int INTENT_KEY_MAIN_ACTIVITY = 600;
    public static final int INTENT_KEY_NETWORK_CONNECTIVITY_ACTIVITY = 700;
    public static final int INTENT_KEY_NETWORK_ERROR_ACTIVITY = 701;
    public static final int INTENT_KEY_GLOBAL_SEARCH = 800;
    /**
     * Incremented only inside the delayed retry and reset to zero only on a successful refresh, so
     * it carries over between refreshTokens calls in this instance.
     */
    private int mRefreshTokenRetryCount = 0;

    /**
     * Package-private rather than private because the generated inject adapter assigns these
     * fields directly; all are filled by the inject call at the top of onCreate.
     */
    @Inject
    DMAConsumerPlatform mConsumerPlatform;
    @Inject
    DMAClientPlatform mClientPlatform;
    @Inject
    DMAEnvironment mEnvironment;
    @Inject
    DMASession mSession;
    @Inject
    Bus mBus;
    @Inject
    DMASunsetFeatures mSunsetFeatures;

    /**
     * Set once loginAction registers the event receiver, so onDestroy unregisters only what was
     * registered; the deep-link path and a cancelled connectivity screen never register.
     */
    private boolean mRegisteredBus = false;
    /**
     * Stops a second LOGIN event from launching the main screen again; set when TvActivity is
     * started and cleared when its result comes back.
     */
    private boolean mAlreadyLaunched = false;

    /**
     * Extra flags are added on top of NEW_TASK | CLEAR_TASK, so every launch replaces the whole
     * task; the sunset restart passes CLEAR_TOP.
     */
    public static void start(Context fromContext, int... flags) {
        // Starts the activity in a new, cleared task
        Intent intent = new Intent(fromContext, TvInitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        fromContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so these fields, and the TvBaseActivity members
        // filled through the adapter's supertype binding, are set before the base class's onCreate
        // runs.
        L.d();
        ((DMAApplication) getApplication()).inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_initial_activity);

        boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
        final Intent intent = getIntent();

        // Three exclusive launch paths: no network opens the connectivity screen, whose result
        // later triggers loginAction; a VIEW intent goes straight to details; anything else starts
        // login now.
        if (!networkAvailable) {
            Intent networkIntent = new Intent(this, TvNetworkConnectivityActivity.class);
            startActivityForResult(networkIntent, INTENT_KEY_NETWORK_CONNECTIVITY_ACTIVITY);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // if from intent for deepLinking to go to a detail page
            Intent detailsIntent = new Intent(this, TvDetailsActivity.class);
            // The detail id is the last path segment of the URI up to a '?': a search suggestion
            // appends its encoded "guid?thumbnailUrl=..." (TvVideoContentProvider), so
            // ".../movie/xyz%3FthumbnailUrl%3Du" and ".../movie/xyz" both give "xyz".
            detailsIntent.putExtra("guid", intent.getData().getLastPathSegment().split("\\?")[0]);
            detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(detailsIntent, INTENT_KEY_GLOBAL_SEARCH);
            // Returning here means the deep-link path skips the ThreadUtils and DeviceUtils setup
            // below, which the other two paths still run.
            return;
        } else {
            loginAction();
        }

        ThreadUtils.initializeThreadUtils();

        DeviceUtils.updateDeviceProperties();
    }

    @Override
    protected void onDestroy() {
        if (mRegisteredBus) {
            mBus.unregister(mEventReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("requestCode = %s, resultCode = %s", requestCode, resultCode);

        if (requestCode == INTENT_KEY_MAIN_ACTIVITY) {
            // Cleared on any result from the main screen so a later LOGIN event can launch it
            // again.
            mAlreadyLaunched = false;
            // Coming back from the Main which returned because of Sign Out
            if (resultCode != RESULT_SIGNED_OUT) {
                // Any result other than sign-out, including the user backing out of the main
                // screen, closes this activity as well.
                finish();
            } else {
                // Sign out the user
                mSession.onLoggedOut();
                mSession.setTrackLogin(true);
            }
        } else if (requestCode == INTENT_KEY_LOGIN_REQUEST) {
            // Any other result keeps the activity open, waiting for a LOGIN event on the bus.
            if (resultCode == RESULT_CANCELED) {
                // User may have canceled the "Login"
                finish();
            }
        } else if (requestCode == INTENT_KEY_NETWORK_CONNECTIVITY_ACTIVITY) {
            // A cancelled connectivity screen ends the flow; any other result is taken as the
            // network being back and runs the normal login flow.
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                loginAction();
            }
        } else if (requestCode == INTENT_KEY_GLOBAL_SEARCH) {
            // Finishes once the deep-linked details screen returns, so backing out of it does not
            // leave this launcher activity behind.
            finish();
        }
    }

    /**
     * Anonymous subscriber for the Otto bus; it receives events only between the register call in
     * loginAction and the unregister in onDestroy.
     */
    private Object mEventReceiver = new Object() {

        @Subscribe
        public void onDisneyIDLoginChange(DisneyIDLoginChangeEvent event) {
            // Only LOGIN and LOGOUT act; ERROR, CANCEL and TIMEOUT are just logged and leave the
            // activity waiting for a later event.
            switch (event.getEvent()) {
                case DisneyIDLoginChangeEvent.LOGIN:
                    L.i("DisneyIDLoginChangeEvent.LOGIN");

                    // Disable "Advanced [FTUE] Onboarding"
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TvInitialActivity.this);
                    prefs.edit().putBoolean("firstlogin", false).apply();

                    // The linked-account lookup is asynchronous and does not hold up the cache
                    // update or navigation that follow.
                    checkForLinkedAccount();

                    // Let's update the data in the cache such that the player uses the latest
                    // authentication info
                    final LoginInfo loginInfo = mSession.getLoginInfo();
                    // Copies the new token type, access token, swid and remaining TTL into
                    // DataCache so the player uses the current credentials; the initial capacity
                    // of 3 is only a sizing hint, and the map grows to hold all four entries.
                    final HashMap<String, String> authenticationServiceResponseData =
                            new HashMap<>(3);
                    authenticationServiceResponseData.put("authenticationTokenType",
                            loginInfo.getTokenType());
                    authenticationServiceResponseData.put("authenticationToken",
                            loginInfo.getAccessToken());
                    authenticationServiceResponseData.put("swid", loginInfo.getSwid());
                    authenticationServiceResponseData.put("authenticationTokenSecondsRemaining",
                            loginInfo.getTtl());
                    DataCache.updateAuthenticationResponse(authenticationServiceResponseData);

                    // A guid extra on this activity's intent takes priority: the login then leads
                    // to that details page, carrying buyAfterSignIn when present, instead of the
                    // main screen, and mAlreadyLaunched is left untouched.
                    if (getIntent() != null && getIntent().hasExtra("guid")) {
                        L.d("starting new details intent");
                        Intent detailsIntent = new Intent(TvInitialActivity.this, TvDetailsActivity.class);
                        detailsIntent.putExtra("guid", getIntent().getStringExtra("guid"));
                        if (getIntent().hasExtra("buyAfterSignIn")) {
                            detailsIntent.putExtra("buyAfterSignIn", getIntent().getBooleanExtra("buyAfterSignIn", false));
                        }
                        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(detailsIntent);
                    } else if (!mAlreadyLaunched) {
                        // Only on the first launch of the main screen: schedules the token update
                        // 43,200,000 ms (12 hours) ahead and starts the recommendations service,
                        // then opens TvActivity for a result with no transition animation.
                        BootReceiver.scheduleTokenUpdate(TvInitialActivity.this, DELAY_TIME_FOR_TOKEN_SERVICE);
                        startService(new Intent(TvInitialActivity.this, UpdateRecommendationsService.class));
                        mAlreadyLaunched = true;
                        startActivityForResult(new Intent(TvInitialActivity.this, TvActivity.class), INTENT_KEY_MAIN_ACTIVITY);
                        overridePendingTransition(0, 0);
                    }
                    break;
                case DisneyIDLoginChangeEvent.LOGOUT:
                    L.i("DisneyIDLoginChangeEvent.LOGOUT");
                    // A logout opens the login screen; a cancelled result from it finishes this
                    // activity, and any other result leaves it waiting for the next LOGIN event.
                    startActivityForResult(new Intent(TvInitialActivity.this, TvLoginActivity.class), INTENT_KEY_LOGIN_REQUEST);
                    break;
                case DisneyIDLoginChangeEvent.ERROR:
                    L.i("DisneyIDLoginChangeEvent.ERROR");
                    break;
                case DisneyIDLoginChangeEvent.CANCEL:
                    L.i("DisneyIDLoginChangeEvent.CANCEL");
                    break;
                case DisneyIDLoginChangeEvent.TIMEOUT:
                    L.i("DisneyIDLoginChangeEvent.TIMEOUT");
                    break;
            }
        }

        @Subscribe
        public void onConnectivityChange(ConnectivityChangeEvent event) {
            // Regaining connectivity only logs; nothing here closes the error screen opened when
            // the connection was lost.
            if (event.isConnected()) {
                L.d("Network connectivity is back");
            } else {
                L.d("Network connectivity lost");
                // The network error screen is opened only while the app is in the foreground, so a
                // loss in the background shows nothing.
                if (DMAApplication.isInForeground()) {
                    Intent networkErrorIntent = new Intent(TvInitialActivity.this, TvMessageActivity.class);
                    networkErrorIntent.putExtra("message", "network");
                    startActivityForResult(networkErrorIntent, INTENT_KEY_NETWORK_ERROR_ACTIVITY);
                }
            }
        }
    };

    private void loginAction() {
        L.d();
        // Registration happens before the refresh or login screen is started, so login-change
        // events posted from this point on reach mEventReceiver.
        mBus.register(mEventReceiver);
        mRegisteredBus = true;
        synchronized (this) {
            // A stored session is refreshed silently with its refresh token; without one the user
            // is sent to the login screen.
            if (mSession.isLoggedIn()) {
                mSession.setStartedSilentLogin();
                refreshTokens();
            } else {
                startActivityForResult(new Intent(this, TvLoginActivity.class), INTENT_KEY_LOGIN_REQUEST);
            }
        }
        // The config fetch runs whichever branch above was taken, and its callback can arrive
        // before or after the token refresh completes.
        mClientPlatform.getConfig(new Callback<DMAConfig>() {
            @Override
            public void success(final DMAConfig dmaConfig, final Response response) {
                mEnvironment.setConfig(dmaConfig);
                // When the config's sunset value differs from the local all-features-disabled
                // flag, the local features are updated from the config and this activity finishes
                // and restarts itself in a fresh cleared task; for example, config true against
                // local false triggers the restart, while equal values leave everything as is.
                if (!dmaConfig.isSunset().equals(mSunsetFeatures.isAllFeaturesDisabled())) {
                    // These two states are not sync'ed, restart the app
                    mSunsetFeatures.updateWithConfig(dmaConfig);

                    finish();

                    Bundle extras = new Bundle();
                    extras.putInt("com.evtetec.dma.ui.main.MainActivity.pageindex", 1);
                    extras.putString("mycollectiontab", "my-collection");
                    extras.putString("pageName", "my-collection");
                    TvInitialActivity.start(TvInitialActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                // A failed config fetch is only logged; the environment keeps whatever config it
                // already held.
                L.e(error.getMessage());
            }
        });
    }

    /**
     * Keeps overlapping refreshTokens calls from sending a second request; both callbacks clear it
     * before any retry is scheduled, so the delayed retry passes the check.
     */
    boolean refreshInProgress = false;

    private void refreshTokens() {
        if (!refreshInProgress) {
            refreshInProgress = true;
            JsonObject jsonBody = new JsonObject();
            jsonBody.addProperty("refreshToken", mSession.getRefreshToken());
            mConsumerPlatform.refreshTokens(jsonBody, new Callback<LoginInfo>() {
                @Override
                public void success(final LoginInfo loginInfo, final Response response) {
                    // Success, log in!
                    mRefreshTokenRetryCount = 0;
                    // A successful refresh restores the full retry budget and hands the new
                    // LoginInfo to the session.
                    mSession.onLoggedIn(loginInfo);
                    refreshInProgress = false;
                }

                @Override
                public void failure(final RetrofitError error) {
                    refreshInProgress = false;
                    // Error condition
                    if (mRefreshTokenRetryCount < MAXIMUM_NUMBER_OF_RETRY) {
                        // new Handler() binds to the looper of the thread running this callback,
                        // and the retry fires 500 ms later.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                L.d("Retrying refreshing the token");
                                // The count rises before each retry: failing at 0 retries as 1,
                                // then 2, then 3, and a failure at 3 falls through to the give-up
                                // branch.
                                mRefreshTokenRetryCount++;
                                // Retry the refresh token request
                                refreshTokens();
                            }
                        }, 500);
                    } else {
                        // Maximum number of retry so give up
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            // Display an error that the network needs to be reset before proceeding
                            showErrorDialog(2);
                        } else {
                            // The error body, when present, is read as raw bytes only to log the
                            // status and message; the session is then logged out without any
                            // dialog.
                            if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                String errorMessage =
                                        new String(((TypedByteArray) error.getResponse().getBody())
                                                .getBytes());
                                L.e("Auth Error: " + error.getResponse().getStatus() + " - " + error.getMessage() + " - " + errorMessage);
                            }

                            // Fail silently in the scenario that the user previously was logged in already
                            // but got logged out
                            mSession.onLoggedOut();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a PlayerDialog of the given type whose result, whatever it is, closes this activity;
     * it is shown only while the activity is alive, but the fragment is returned either way.
     */
    private PlayerDialog showErrorDialog(final int dialogErrorType) {
        PlayerDialog disneyDialogFragment = new PlayerDialog();
        disneyDialogFragment.setOnDialogEventListener(new PlayerDialog.OnDialogEventListener() {
            @Override
            public void onResult(final int dialogType, final int status) {
                // Closes the activity if the error is unrecoverable for the user
                finish();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", dialogErrorType);
        disneyDialogFragment.setArguments(bundle);
        if (ActivityUtils.isActivityAlive(this)
                && !disneyDialogFragment.isAdded()) {
            disneyDialogFragment.show(getFragmentManager(), null);
        }
        return disneyDialogFragment;
    }

    /**
     * Checks for google linked account
     */
    protected void checkForLinkedAccount() {
        // Called on each LOGIN event; success records whether an account named "Google" is linked
        // along with its email, and failure only shows a short server-error toast.
        mConsumerPlatform.getLinkedAccounts(new Callback<List<LinkedAccount>>() {
            @Override
            public void success(final List<LinkedAccount> linkedAccounts, final Response response) {
                // Check for Google
                String googleID = null;
                // If several entries match, the last one's email wins; an empty list or no match
                // leaves googleID null, so setGoogleLinked receives false and null.
                for (final LinkedAccount account : linkedAccounts) {
                    final String name = account.getName();
                    if ("Google".equals(name)) {
                        googleID = account.getEmail();
                    }
                }
                mSession.setGoogleLinked((googleID != null), googleID, null);
                mSession.notifyLinkedAccountsChanged();
            }

            @Override
            public void failure(final RetrofitError error) {
                String message = getString(R.string.error_server);
                Toast.makeText(TvInitialActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
