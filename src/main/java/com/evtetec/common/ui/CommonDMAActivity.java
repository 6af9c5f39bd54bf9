/*
 * Base activity for screens that need a signed-in user, tying a web login client, an Otto event
 * bus and a Retrofit user platform together. Login, logout and connectivity events arrive on the
 * bus and go to overridable handlers, which resend, fail or drop the one command parked after a
 * 401. Server calls go through sendUserCommand, which on a first 401 parks the command, asks for a
 * silent relogin and sends it once more after the login event. Each login also loads the linked
 * accounts into the session, and the linking methods run child activities for result and show
 * progress dialogs. An environment switch logs out first when needed, then ends the app's process.
 */
package com.evtetec.common.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Toast;

import dorrarix.util.L;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.interfaces.AnalyticsContainer;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.UserPlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DisneyFacade;
import com.evtetec.disneymoviesanywhere_goo.platform.events.ConnectivityChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.events.DisneyIDLoginChangeEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginInfo;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LinkedAccount;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectGoogleAccountActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectActivity;
import com.evtetec.id.android.webclient.DisneyIDWeb;
import com.evtetec.id.android.webclient.DisneyIDWebConfig;
import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.cast.CastHelper;
import com.evtetec.studios.dma.android.player.picasso.PicassoTools;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This activity starts the Disney ID login process by binding to the Disney ID web client.
 * Only activities that require user authentication should extend this.
 */
public abstract class CommonDMAActivity extends ActionBarActivity implements DisneyFacade, AnalyticsContainer {

    private static final String TAG = "DMA.DMAActivity";

    /**
     * String keys under which the account-linking child activities return their results as Intent
     * extras; onActivityResult reads them through the key field.
     */
    public enum Keys {
        VUDU_LINK_TOKEN("linkTokenKey"),
        GOOGLE_AUTH_CODE("authCodeKey"),
        EMAIL("emailKey"),
        CLIENT_ID("clientIDKey");

        public String key;

        Keys(String theKey) {
            this.key = theKey;
        }
    }

    /**
     * Login web client: created, started and bound in onCreate, then unbound and stopped in
     * onDestroy through killDisneyIDService, so every login method below needs onCreate to have
     * run.
     */
    private DisneyIDWeb mDisneyID;
    /**
     * The single command waiting for a silent relogin after a 401. The login handler resends it,
     * the error and timeout handlers fail it, and logout drops it; each of these clears it.
     */
    private UserPlatformCommand mPendingCommand;
    /**
     * Set at the start of checkForLinkedAccount and cleared by either of its callbacks; read
     * through isCheckingForLinkedAccount.
     */
    private boolean mIsCheckingForLinkedAccount;
    /**
     * Set when an interactive login starts and cleared in onResume. While it is set, onPause
     * leaves the bus registration in place so the login result still reaches this activity, and
     * onDestroy removes the registration instead.
     */
    private boolean mIsLoggingIn;

    protected CastHelper mCastHelper;
    /**
     * Target environment saved by startEnvironmentSwitch and read by switchEnvironment, which may
     * run only later, from the logout handler.
     */
    private String mSwitchEnvironment;
    /**
     * Progress dialog shown while the logout ahead of an environment switch runs; its being
     * non-null is what tells the logout handler to finish the switch.
     */
    private android.app.AlertDialog mSwitchingEnvironmentDialog;

    // Receives Disney ID login and connectivity events from the bus.
    private Object eventReceiver = new Object() {

        @Subscribe
        public void onDisneyIDLoginChange(DisneyIDLoginChangeEvent event) {
            // Login, logout, cancel, error and timeout map to the handlers below, and any other code
            // is ignored.
            switch (event.getEvent()) {
                case DisneyIDLoginChangeEvent.LOGIN:
                    onDisneyIDLoggedIn();
                    break;
                case DisneyIDLoginChangeEvent.LOGOUT:
                    onDisneyIDLoggedOut();
                    break;
                case DisneyIDLoginChangeEvent.CANCEL:
                    onDisneyIDLoginCancel();
                    break;
                case DisneyIDLoginChangeEvent.ERROR:
                    onDisneyIDError();
                    break;
                case DisneyIDLoginChangeEvent.TIMEOUT:
                    onDisneyIDTimeout();
                    break;
            }
        }

        @Subscribe
        public void onConnectivityChange(ConnectivityChangeEvent event) {
            onConnectivityChanged(event.isConnected());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((DMAApplication) getApplication()).inject(this);
        super.onCreate(savedInstanceState);


        // Clears the framework's cached permanent-menu-key flag by reflection so the action bar
        // shows an overflow button even on devices with a hardware menu key; if the field is
        // missing or inaccessible the exception is swallowed and the default behaviour stays.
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

        // The login client's configuration is loaded, then its lightbox environment, core services
        // environment and client id are replaced with the injected environment's values, all
        // before the client is created.
        DisneyIDWebConfig.loadConfig(this);
        DisneyIDWebConfig.setLightboxEnv(getEnvironment().getLightboxEnv());
        DisneyIDWebConfig.setCoreServicesEnv(getEnvironment().getCoreServicesEnv());
        DisneyIDWebConfig.setClientId(getEnvironment().getClientId());


        // start then bind here; killDisneyIDService undoes them in reverse order, unbind then
        // stop.
        mDisneyID = new DisneyIDWeb(this);
        mDisneyID.start();
        mDisneyID.bind();

        initCastButton();
    }

    @Override
    public void onResume() {
        L.d();
        super.onResume();
        // initCastButton only builds the helper when it is null, so this call and the check below
        // leave an existing helper untouched and mCastHelper is non-null by the onResume call.
        initCastButton();
        // A resumed activity is no longer mid-login; the receiver is registered on the bus again
        // on every resume.
        mIsLoggingIn = false;
        getBus().register(eventReceiver);
        getAnalytics().reportActivityResume(this);
        if (mCastHelper == null) {
            initCastButton();
        }
        mCastHelper.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While an interactive login is running, the receiver stays registered through the pause.
        if (!mIsLoggingIn) {
            getBus().unregister(eventReceiver);
        }
        getAnalytics().reportActivityPause(this);
        if (mCastHelper != null) {
            mCastHelper.onPause(this);
        }
    }

    @Override
    public void onDestroy() {
        // Covers the case where the activity was paused during a login and so was never
        // unregistered in onPause.
        if (mIsLoggingIn) {
            getBus().unregister(eventReceiver);
            mIsLoggingIn = false;
        }
        if (mCastHelper != null) {
            mCastHelper.onDestroy(this);
        }
        // Unbinds and stops the login client before the superclass teardown.
        killDisneyIDService();
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each startActivity call on this activity plays the slide-from-right and fall transition.
        overridePendingTransition(R.anim.slide_from_right, R.anim.fall);
    }

    @Override
    public boolean isCheckingForLinkedAccount() {
        return mIsCheckingForLinkedAccount;
    }

    /**
     * Collaborators each concrete subclass must provide; the methods here call these getters on
     * each use and never cache the results.
     */
    protected abstract Authenticator getAuthenticator();

    protected abstract Bus getBus();

    protected abstract DMAEnvironment getEnvironment();

    protected abstract DMACache getCache();

    protected abstract DMAPlatform getPlatform();

    protected abstract DMASession getSession();

    protected abstract DMAUserPlatform getUserPlatform();

    protected abstract VideoPlayerUtils getVideoPlayerUtils();

    @Override
    public void startLogin(boolean forceLoginNotification) {
        // Marks the login as in progress before requesting it, so a pause while it runs keeps the
        // bus registration.
        mIsLoggingIn = true;
        getAnalytics().trackTealiumEvent("signin_start");
        // With forceLoginNotification the session is invalidated with the notify flag true before
        // the login is requested; otherwise the session is left as it is.
        if (forceLoginNotification) {
            getSession().invalidateForRelogin(true);
        }
        mDisneyID.login();
    }

    @Override
    public void startSilentLogin() {
        // Relogin without notifying the user, e.g. after a 401 response.
        getSession().invalidateForRelogin(false);
        mDisneyID.silentLogin();
    }

    @Override
    public void startLogout() {
        getAnalytics().trackTealiumEvent("signout_start");
        mDisneyID.logout();
    }

    @Override
    public void startProfileUpdate() {
        mDisneyID.updateProfile();
    }

    @Override
    public void queryIsLoggedIn() {
        // The session's login timer is started before the status query is sent.
        getSession().startDisneyIDLoginTimer();
        mDisneyID.isLoggedIn();
    }

    @Override
    public void onTrimMemory(int level) {
        // Only the five listed levels clear caches; other levels such as TRIM_MEMORY_UI_HIDDEN or
        // TRIM_MEMORY_BACKGROUND leave both the data cache's memory and the Picasso cache in
        // place.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            Log.v(TAG, "Trimming memory in response to system event.");
            getCache().clearMemoryCache();
            PicassoTools.clearCache(Picasso.with(this));
        }
    }

    /**
     * Must run only after onCreate has created the login client; onDestroy calls it, and
     * subclasses can call or override it.
     */
    protected void killDisneyIDService() {
        mDisneyID.unbind();
        mDisneyID.stop();
    }

    /**
     * Lazily creates the cast helper once per activity instance; repeat calls do nothing while
     * mCastHelper is set.
     */
    protected void initCastButton() {
        if (mCastHelper == null) {
            mCastHelper = new CastHelper();
            mCastHelper.onCreate(this);
        }
    }

    /**
     * Hook for subclasses, called when a link or unlink finishes, fails in the alert dialog, or is
     * cancelled; empty here.
     */
    protected void onAccountLinkFinished() {
    }

    protected void onDisneyIDLoggedIn() {
        // The linked-account request is sent first, before the token data are copied and any
        // parked command is resent.
        checkForLinkedAccount();

        // Assumes the session already holds login info when the login event arrives; a null here
        // would throw.
        LoginInfo loginInfo = getSession().getLoginInfo();

        // The token type, access token, account id and remaining lifetime are copied into the
        // player's data cache under these four keys.
        HashMap<String, String> authenticationTokenData = new HashMap<>(3);
        authenticationTokenData.put("authenticationTokenType", loginInfo.getTokenType());
        authenticationTokenData.put("authenticationToken", loginInfo.getAccessToken());
        authenticationTokenData.put("swid", loginInfo.getSwid());
        authenticationTokenData.put("authenticationTokenSecondsRemaining", loginInfo.getTtl());
        DataCache.updateAuthenticationResponse(authenticationTokenData);

        // Second and last try of a command that hit a 401: it is sent with lastAttempt true, so
        // another 401 goes to its onError instead of starting another relogin.
        if (mPendingCommand != null) {
            sendUserCommand(mPendingCommand, true);
            mPendingCommand = null;
        }
    }

    /**
     * Signs the user out if logged in, then switches the Disney ID environment and restarts the app.
     */
    @Override
    public void startEnvironmentSwitch(String environment) {
        // Stored first because switchEnvironment may run later, from the logout handler.
        mSwitchEnvironment = environment;

        // Logged in: show a progress dialog and log out, and the switch continues in the logout
        // handler when the logout event arrives. Not logged in: switch at once.
        if (getSession().isConfirmedLoggedIn()) {
            View progressView = getLayoutInflater().inflate(R.layout.progress_bar_view, null);
            final DialogUtils.StyledDialogDataHolder dataHolder = (new DialogUtils.StyledDialogDataHolder()).customView(progressView);
            mSwitchingEnvironmentDialog = DialogUtils.showStyledDialog(this, dataHolder);

            //sign out user and do the switch
            startLogout();
        } else {
            switchEnvironment();
        }
    }

    protected void onDisneyIDLoggedOut() {
        //set shared pref for checking to see if this is first time user has logged in
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Resetting the flag to true lets checkForFirstLogin prompt for account linking again
        // after the next login.
        prefs.edit().putBoolean(FIRST_LOGIN_KEY, true).apply();

        // The dropped command's onError is not called.
        if (mPendingCommand != null) {
            // Drop any command waiting for a relogin
            mPendingCommand = null;
        }

        // Non-null only when startEnvironmentSwitch started this logout, so an ordinary logout
        // never switches environments.
        if (mSwitchingEnvironmentDialog != null) {
            mSwitchingEnvironmentDialog.dismiss();
            mSwitchingEnvironmentDialog = null;
            switchEnvironment();
        }
    }

    /**
     * Hook for subclasses; a cancelled login does nothing here and leaves any parked command in
     * place.
     */
    protected void onDisneyIDLoginCancel() {

    }

    private void switchEnvironment() {
        // Stores the new environment through the injection module, then ends the app so that it
        // starts again with that environment.
        DMADaggerModule.switchDisneyIDEnvironment(mSwitchEnvironment);

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Ends the background processes of this package; the current process is ended separately
        // below.
        am.killBackgroundProcesses(getApplication().getPackageName());

        // finish is requested first, and the process is killed half a second later by a Handler
        // bound to the calling thread's looper.
        finish();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);
    }

    /**
     * The error and timeout handlers both fail the parked command with the generic server-error
     * message and clear it; with nothing parked they do nothing.
     */
    protected void onDisneyIDError() {
        if (mPendingCommand != null) {
            mPendingCommand.onError(new Error(getString(R.string.error_server)));
            mPendingCommand = null;
        }
    }

    protected void onDisneyIDTimeout() {
        if (mPendingCommand != null) {
            mPendingCommand.onError(new Error(getString(R.string.error_server)));
            mPendingCommand = null;
        }
    }

    protected void onConnectivityChanged(boolean isConnected) {
        // Only a reconnect triggers a login-state query; losing the connection does nothing.
        if (isConnected) {
            queryIsLoggedIn();
        }
    }

    /**
     * Sends a user command; on a 401 response a silent relogin is attempted
     * and the command is sent once more.
     */
    protected <T> void sendUserCommand(UserPlatformCommand<T> command) {
        // Public entry point; each first attempt goes through here with lastAttempt false.
        sendUserCommand(command, false);
    }

    /**
     * This one actually does the sending!  It takes a boolean to determine whether
     * or not it is the last attempt if a 401 error is encountered.  If it IS the
     * last attempt, it does NOT trigger a silent re-login attempt, it simply calls
     * into the error path.
     */
    private <T> void sendUserCommand(final UserPlatformCommand<T> command, final boolean lastAttempt) {
        // Example: a request fails with status 401 on its first attempt, so the command is parked
        // and a silent login starts; when the login event arrives the command is sent again with
        // lastAttempt true, and a second 401 goes to onError. A 500, a network error with no
        // response, or a null error goes straight to onError.
        try {
            command.command(getUserPlatform(), new retrofit.Callback<T>() {
                @Override
                public void success(T t, Response response) {
                    command.onSuccess(t);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // All four conditions must hold for a retry: not the last attempt, a non-null
                    // error, an HTTP response, and status 401.
                    if (!lastAttempt && retrofitError != null && retrofitError.getResponse() != null
                            && retrofitError.getResponse().getStatus() == 401) {
                        // Need to set the pending command here and then attempt a silent login to refresh the token.
                        // We will then send this command on success.
                        mPendingCommand = command;
                        startSilentLogin();
                    } else {
                        command.onError(retrofitError);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // Rejected requests are dropped without notifying the command.
        } catch (Throwable error) {
            // Any other failure while issuing the request is wrapped in an Error carrying the
            // thrown message and passed to the command's onError.
            command.onError(new Error(error.getLocalizedMessage()));
        }
    }

    protected void checkForLinkedAccount() {
        // Raised before the request so isCheckingForLinkedAccount reports true while it is in
        // flight; both callbacks lower it.
        mIsCheckingForLinkedAccount = true;

        sendUserCommand(new UserPlatformCommand<List<LinkedAccount>>() {

                            @Override
                            public void command(DMAUserPlatform platform, retrofit.Callback<List<LinkedAccount>> callback) {
                                platform.getLinkedAccounts(callback);
                            }

                            @Override
                            public void onSuccess(List<LinkedAccount> accounts) {
                                mIsCheckingForLinkedAccount = false;

                                String emailGoogle = null;
                                String emailITunes = null;
                                String emailVudu = null;

                                // Builds a comma-separated list of provider names in the order
                                // received; for example, names A, B and C give "A,B,C" with no
                                // trailing comma, because the last element takes the else branch.
                                String contactedProviderList = "";
                                for (int i = 0; i < accounts.size(); i++) {
                                    LinkedAccount account = accounts.get(i);
                                    String name = account.getName();
                                    // Names are matched exactly and case-sensitively; unmatched
                                    // names still go into the analytics list but set no session
                                    // flag.
                                    if ("Google".equals(name)) {
                                        emailGoogle = account.getEmail();
                                    } else if ("iTunes".equals(name)) {
                                        emailITunes = name;
                                    } else if ("Vudu".equals(name)) {
                                        emailVudu = name;
                                    }

                                    if (i < accounts.size() - 1) {
                                        contactedProviderList += name + ",";
                                    } else {
                                        contactedProviderList += name;
                                    }
                                }

                                // An empty account list leaves the string empty, so a placeholder
                                // text is sent to analytics instead.
                                if (contactedProviderList.isEmpty()) {
                                    contactedProviderList = "No Accounts Linked";
                                }

                                // Send Tealium Event for Linked Accounts
                                getAnalytics().putTealiumString("accounts_linked", contactedProviderList);

                                DMASession session = getSession();
                                // Each provider counts as linked exactly when its variable was set
                                // in the loop; the session is then told once that linked accounts
                                // changed.
                                session.setGoogleLinked(emailGoogle != null, emailGoogle, null);
                                session.setITunesLinked(emailITunes != null, null);
                                session.setVuduLinked(emailVudu != null, null);
                                session.notifyLinkedAccountsChanged();

                                // Runs only on success, so a failed lookup never opens the
                                // connect-account screen.
                                checkForFirstLogin();
                            }

                            @Override
                            public void onError(Throwable error) {
                                mIsCheckingForLinkedAccount = false;
                                // The error only shows a short toast; the session's link flags
                                // keep their previous values.
                                String message = getString(R.string.error_server);
                                Toast.makeText(CommonDMAActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }

        );
    }

    protected void checkGoogleLinkStatus(final OnResultListener<Boolean> resultListener) {
        sendUserCommand(new UserPlatformCommand<List<String>>() {

                            @Override
                            public void command(DMAUserPlatform platform, retrofit.Callback<List<String>> callback) {
                                platform.getLinkedProviders(callback);
                            }

                            @Override
                            public void onSuccess(List<String> providers) {
                                // Exact, case-sensitive match against the returned provider names.
                                Boolean google = providers.contains("Google");
                                // Only a missing provider updates the session; when it is present
                                // the session is left unchanged.
                                if (!google) {
                                    DMASession session = getSession();
                                    session.setGoogleLinked(false, null, null);
                                    session.notifyLinkedAccountsChanged();
                                }
                                resultListener.onSuccess(google);
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Errors are reported as linked.
                                resultListener.onSuccess(true);
                            }
                        }

        );
    }

    private static final String FIRST_LOGIN_KEY = "firstlogin";

    private void checkForFirstLogin() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference counts as a first login.
        boolean firstLogin = prefs.getBoolean(FIRST_LOGIN_KEY, true);
        // Example: flag true and not fully linked, so the flag is written false and the connect
        // screen opens, and later logins skip it until a logout sets it true again. Flag true but
        // fully linked: nothing is written, so the prompt can still appear on a later login that
        // is not fully linked.
        if (firstLogin && !getSession().isFullyLinked()) {
            prefs.edit().putBoolean(FIRST_LOGIN_KEY, false).apply();
            ConnectAccountActivity.start(this, getEnvironment().isTablet());
            // Sets the slide-from-bottom transition for the screen just started.
            overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Only the action bar's menu, and only when its class is named MenuBuilder, is changed:
        // setOptionalIconsVisible(true) is called by reflection so item icons show in the
        // overflow.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "onMenuOpened", e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Hook for subclasses, called before the linking flows show a dialog or progress; empty here.
     */
    protected void hide() {
    }

    /**
     * Request codes that onActivityResult uses to tell the two linking results apart.
     */
    private static final int REQUEST_CODE_RETRIEVE_VUDU_LINK_TOKEN = 1003;
    private static final int REQUEST_CODE_RETRIEVE_GOOGLE_AUTH_CODE = 1004;

    /**
     * Progress dialog of the current link request, kept so that setLinkLoading(false) can dismiss
     * it.
     */
    private android.app.AlertDialog mConnectAccountDialog;

    /**
     * Logs a link-start analytics event for any provider, then starts the child activity or the
     * confirmation dialog for the two provider strings it knows; other strings only produce the
     * event. provider must be non-null, since equals is called on it.
     */
    public void linkAccount(final String provider) {
        // Tealium Event for linking accounts

        final DMAAnalytics analytics = getAnalytics();

        HashMap<String, String> data = new HashMap<>();
        data.put("event_name", "link_account_start");
        data.put("provider", provider);
        analytics.trackTealiumEvent(data);
        if (provider.equals("Google")) {
            Intent changeIntent = new Intent(this, ConnectGoogleAccountActivity.class);
            startActivityForResult(changeIntent, REQUEST_CODE_RETRIEVE_GOOGLE_AUTH_CODE);
        } else if (provider.equals("Vudu")) {
            // The subclass hides its UI first. The dialog's cancel button ends the flow through
            // onAccountLinkFinished, and continue starts the child activity whose result comes
            // back under the link-token request code.
            hide();

            final DialogUtils.StyledDialogDataHolder dataHolder = (new DialogUtils.StyledDialogDataHolder())
                    .title(getString(R.string.connect_vudu_title))
                    .message(getString(R.string.connect_vudu_message))
                    .positiveText(getString(R.string.continue_choice))
                    .negativeText(getString(R.string.cancel_choice))
                    .negativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onAccountLinkFinished();
                        }
                    })
                    .positiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            analytics.trackDMOEvent("Link Disney ID Account with Vudu", "link");
                            VuduConnectActivity.startWithResult(CommonDMAActivity.this, getEnvironment().isTablet(), REQUEST_CODE_RETRIEVE_VUDU_LINK_TOKEN);
                        }
                    });

            DialogUtils.showStyledDialog(this, dataHolder);
        }
    }

    protected void finishVuduLink(final String linkToken) {
        // The progress dialog is shown before the request and dismissed first thing in both
        // callbacks.
        setLinkLoading(true);

        sendUserCommand(new UserPlatformCommand<AccountLinkMessage>() {

                            @Override
                            public void command(DMAUserPlatform platform, retrofit.Callback<AccountLinkMessage> callback) {
                                // Sent with an empty client id and third field, the token returned
                                // by the child activity, and a device string chosen by isTablet.
                                platform.linkAccount("Vudu", "", "", linkToken, getEnvironment().isTablet() ? "ipad@2" : "iphone@2", callback);
                            }

                            @Override
                            public void onSuccess(AccountLinkMessage result) {
                                setLinkLoading(false);

                                // Tealium event for linking Vudu
                                HashMap<String, String> data = new HashMap<>();
                                data.put("provider", "Vudu");
                                data.put("event_name", "link_account_complete");
                                final DMAAnalytics analytics = getAnalytics();
                                analytics.trackTealiumEvent(data);
                                analytics.trackDMOEvent("Link Disney ID Account with Google", "link");

                                // The session stores the server's link message along with the
                                // flag; the subclass hook runs before listeners hear of the
                                // change.
                                getSession().setVuduLinked(true, result);
                                onAccountLinkFinished();

                                getSession().notifyLinkedAccountsChanged();
                            }

                            @Override
                            public void onError(Throwable t) {
                                setLinkLoading(false);
                                // By default the title is empty and the message is the
                                // exception's; when the Retrofit error body was parsed as an
                                // AccountLinkMessage, its title and provider-specific body are
                                // shown instead.
                                String title = "";
                                String message = t.getLocalizedMessage();
                                String confirm = getString(R.string.ok);
                                if (t instanceof RetrofitError) {
                                    RetrofitError error = (RetrofitError) t;
                                    if (error.getBody() instanceof AccountLinkMessage) {
                                        AccountLinkMessage linkMessage = (AccountLinkMessage) error.getBody();
                                        title = linkMessage.getErrorTitle(getResources());
                                        message = linkMessage.getErrorBody("Vudu", getResources());
                                    }
                                }
                                showAccountLinkAlertDialog(title, message, confirm);
                            }
                        }

        );
    }

    public void setLinkLoading(boolean loading) {
        // true shows a new progress dialog and keeps it; false dismisses the kept one if any, so a
        // false with no earlier true does nothing.
        if (loading) {
            View progressView = getLayoutInflater().inflate(R.layout.progress_bar_view, null);
            final DialogUtils.StyledDialogDataHolder dataHolder =
                    (new DialogUtils.StyledDialogDataHolder())
                            .title(getString(R.string.connect_account_connecting_account))
                            .customView(progressView);
            mConnectAccountDialog = DialogUtils.showStyledDialog(this, dataHolder);
        } else if (mConnectAccountDialog != null) {
            mConnectAccountDialog.dismiss();
            mConnectAccountDialog = null;
        }
    }

    /**
     * Shared positive-button listener of the account link alert dialogs; it ends the linking flow
     * through the subclass hook.
     */
    protected DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            onAccountLinkFinished();
        }
    };

    public void showAccountLinkAlertDialog(String title, String message) {
        // Uses the continue label as the button text.
        showAccountLinkAlertDialog(title, message, getString(R.string.continue_choice));
    }

    public void showAccountLinkAlertDialog(String title, String message, String confirm) {
        final DialogUtils.StyledDialogDataHolder dataHolder =
                (new DialogUtils.StyledDialogDataHolder())
                        .title(title)
                        .message(message)
                        .positiveText(confirm)
                        .positiveListener(dialogClickListener);
        DialogUtils.showStyledDialog(this, dataHolder);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the two linking request codes are handled. On RESULT_OK the extras are read by
        // their Keys and data is assumed non-null; on RESULT_CANCELED the flow ends through
        // onAccountLinkFinished; any other result code does nothing beyond the superclass call.
        if (requestCode == REQUEST_CODE_RETRIEVE_VUDU_LINK_TOKEN) {
            if (resultCode == RESULT_OK) {
                final String linkToken = data.getStringExtra(Keys.VUDU_LINK_TOKEN.key);
                // A missing token is ignored without calling onAccountLinkFinished.
                if (linkToken != null) {
                    finishVuduLink(linkToken);
                }
            } else if (resultCode == RESULT_CANCELED) {
                onAccountLinkFinished();
            }
        } else if (requestCode == REQUEST_CODE_RETRIEVE_GOOGLE_AUTH_CODE) {
            if (resultCode == RESULT_OK) {
                final String authCode = data.getStringExtra(Keys.GOOGLE_AUTH_CODE.key);
                final String email = data.getStringExtra(Keys.EMAIL.key);
                final String clientId = data.getStringExtra(Keys.CLIENT_ID.key);
                // Extras are passed on even when null; a null email later makes the session record
                // this provider as not linked.
                connectGoogleAccount(authCode, email, clientId);
            } else if (resultCode == RESULT_CANCELED) {
                onAccountLinkFinished();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void connectGoogleAccount(final String authCode, final String email, final String clientId) {
        // Hides the subclass UI and shows the progress dialog before the request; the dialog is
        // dismissed in both callbacks.
        hide();
        setLinkLoading(true);

        sendUserCommand(new UserPlatformCommand<AccountLinkMessage>() {

                            @Override
                            public void command(DMAUserPlatform platform, retrofit.Callback<AccountLinkMessage> callback) {
                                // Sends the provider name, the client id and auth code returned by
                                // the child activity, an empty third field, and a device string
                                // chosen by isTablet.
                                platform.linkAccount("Google", clientId, "", authCode,
                                        getEnvironment().isTablet() ? "ipad@2" : "iphone@2", callback);
                            }

                            @Override
                            public void onSuccess(AccountLinkMessage result) {
                                setLinkLoading(false);

                                // Tealium event for linking Google
                                HashMap<String, String> data = new HashMap<>();
                                data.put("provider", "Google");
                                data.put("event_name", "link_account_complete");
                                final DMAAnalytics analytics = getAnalytics();
                                analytics.trackTealiumEvent(data);
                                analytics.trackDMOEvent("Link Disney ID Account with Google", "link");

                                // The session flag follows whether an email came back, not only
                                // the request's success.
                                getSession().setGoogleLinked(email != null, email, result);
                                onAccountLinkFinished();

                                getSession().notifyLinkedAccountsChanged();
                            }

                            @Override
                            public void onError(Throwable t) {
                                setLinkLoading(false);
                                // Same message choice as finishVuduLink, with this provider's name
                                // used for the body text.
                                String title = "";
                                String message = t.getLocalizedMessage();
                                String confirm = getString(R.string.ok);
                                if (t instanceof RetrofitError) {
                                    RetrofitError error = (RetrofitError) t;
                                    if (error.getBody() instanceof AccountLinkMessage) {
                                        AccountLinkMessage linkMessage = (AccountLinkMessage) error.getBody();
                                        title = linkMessage.getErrorTitle(getResources());
                                        message = linkMessage.getErrorBody("Google", getResources());
                                    }
                                }
                                showAccountLinkAlertDialog(title, message, confirm);
                            }
                        }

        );
    }

    protected void unlinkAccount(final String provider) {
        // onAccountLinkFinished runs first in both callbacks.
        sendUserCommand(new UserPlatformCommand<Object>() {

                            @Override
                            public void command(DMAUserPlatform platform, retrofit.Callback<Object> callback) {
                                platform.unlinkAccount(provider, callback);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                onAccountLinkFinished();
                                boolean linkedAccountsChanged = false;
                                // Only two provider strings change session flags and fire the
                                // change notice; any provider still gets the disconnected toast on
                                // success.
                                if (provider.equals("Google")) {
                                    linkedAccountsChanged = true;
                                    getSession().setGoogleLinked(false, null, null);
                                } else if (provider.equals("Vudu")) {
                                    linkedAccountsChanged = true;
                                    getSession().setVuduLinked(false, null);
                                }

                                if (linkedAccountsChanged) {
                                    getSession().notifyLinkedAccountsChanged();
                                }
                                Toast.makeText(CommonDMAActivity.this, getString(R.string.connect_accounts_account_disconnected), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(Throwable t) {
                                onAccountLinkFinished();
                                // Shown with an empty title and the default continue button.
                                showAccountLinkAlertDialog("", t.getLocalizedMessage());
                            }
                        }

        );
    }
}
