/*
 * Extends the Disney ID session so that the app's DMASession follows Disney ID login, logout,
 * profile, error and creation events, and so that the login lightbox can be filled in
 * automatically. initialize sets the client id, environment and language once, then replaces the
 * singleton on every call. The constructor points the shared static Listener at the newest
 * controller, so every delegate callback acts on that controller's session, activity and flags.
 * launchLogin and launchProfile register a lightbox callback. On resume, it polls for the WebView
 * and injects JavaScript that fills in the credentials from prepareCredentials, and submits the
 * form when a password exists. startSilentLogin refreshes the session, restores it or logs out,
 * depending on which side is logged in.
 */
package com.evtetec.disneymoviesanywhere_goo.disid;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMALogin;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DisneyIDLoginInfo;
import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDSession;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDSessionDelegate;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class DIDLoginController extends DIDSession {


    /**
     * Replaced by every initialize call, and null before the first one.
     */
    private static DIDLoginController instance = null;
    /**
     * One delegate object is shared by every controller. Its static controller field decides which
     * session receives the events.
     */
    private static final DIDLoginController.Listener mListener = new Listener();

    final DMASession mSession;
    private final DMAActivity mActivity;
    private final DMALogin mDmaLogin;


    public static final String EXTRA_USERNAME = "username";

    public static final String EXTRA_PASSWORD = "password";

    /**
     * When set, the next onLogin opens the profile page instead of completing the login, and the
     * flag is cleared.
     */
    private boolean mLaunchEdit = false;
    private boolean mFinishOnSuccess = false;
    private String mUsername, mPassword;

    /**
     * The application activity listener is set to null here. Lightbox auto-fill therefore starts
     * only once launchLogin or launchProfile registers mDIDCallback.
     */
    public DIDLoginController(DMAActivity ctx, DMASession dmaSession, DMALogin dmaLogin) {
        super(ctx, mListener);
        mSession = dmaSession;
        mActivity = ctx;
        mDmaLogin = dmaLogin;
        Listener.setController(this);
        DMAApplication.setActivityListener(null);
    }

    /**
     * Must be called before launching for auto-fill to use these values. A null username is later
     * written into the page as "null".
     */
    public void prepareCredentials(String username, String password, boolean launchEditProfile) {
        mUsername = username;
        mPassword = password;
        mLaunchEdit = launchEditProfile;
    }

    @Override
    public void launchLogin() {
        // The callback is registered before the lightbox is launched, so it is in place when the
        // lightbox activity resumes.
        DMAApplication.setActivityListener(mDIDCallback);
        super.launchLogin();
    }

    @Override
    public void launchProfile() {
        DMAApplication.setActivityListener(mDIDCallback);
        super.launchProfile();
    }

    public static class Listener implements DIDSessionDelegate {
        private static final String TAG = "LControl#Listener";
        /**
         * Null until the first controller is constructed. Any delegate callback before then throws
         * NullPointerException when it reaches controller.
         */
        private static DIDLoginController controller;
        private DMAAnalytics analytics;

        public static void setController(DIDLoginController newController) {
            controller = newController;
        }

        @Override
        public void onLogin() {
            // The flag is cleared before posting, so the login that follows the profile page takes
            // the normal branch. The 50 ms delay posts the profile launch through the controller's
            // handler.
            if (controller.mLaunchEdit) {
                controller.mLaunchEdit = false;
                controller.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "LOgged in, launching profile!");
                        controller.launchProfile();
                    }
                }, 50);
            } else {
                Log.d(TAG, "RESULT_LOGGED_IN received from DISID");
                // The login info is parsed from the current guest JSON held by the DIDGuest
                // singleton.
                getSession().onLoggedIn(DisneyIDLoginInfo.parse(DIDGuest.getInstance().getGuestJSON()));
                // The activity is finished at most once per finishOnSuccess request, because the
                // flag is reset afterwards.
                if (controller.mFinishOnSuccess) {
                    controller.mActivity.finish();
                    controller.mFinishOnSuccess = false;
                }
                // Unregistering the lightbox callback means later resumes do not start more
                // polling.
                DMAApplication.setActivityListener(null);
            }
        }

        @Override
        public void onLogout() {
            Log.d(TAG, "RESULT_LOGGED_OUT received from DISID");
            getSession().onLoggedOut();
        }

        @Override
        public void onUpdate(String updateData) {
            Log.d(TAG, "RESULT_PROFILE_OK received from DISID");
            // updateData is not used; the profile is re-read from the guest JSON instead.
            DisneyIDLoginInfo updatedInfo = DisneyIDLoginInfo.parse(DIDGuest.getInstance().getGuestJSON());
            getSession().onProfileUpdate(updatedInfo);
        }

        @Override
        public void onClose() {
            Log.d(TAG, "RESULT_CANCELED received from DISID");
            getSession().onLoginCancel();
            // Cancelling also unregisters the lightbox callback, as a completed login does.
            DMAApplication.setActivityListener(null);
        }

        @Override
        public void onError(DIDException exception) {
            Log.d(TAG, "RESULT_NETWORK_ERROR received from DISID");
            getSession().onLoginError();
        }

        @Override
        public void onForceTokenRefreshSuccess() {

        }

        @Override
        public void onForceTokenRefreshFailure(DIDException e) {

        }

        @Override
        public void onRefreshGuestDataSuccess() {

        }

        @Override
        public void onRefreshGuestDataFailure(DIDException e) {

        }

        @Override
        public void onLoginBlueSuccess() {
            // Only the lightbox callback is cleared; the session is not changed.
            DMAApplication.setActivityListener(null);
        }

        @Override
        public void onLoginBlueFailure(DIDException e) {

        }

        @Override
        public void onLowTrust() {

        }

        @Override
        public void onReauth() {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onCreate() {
            // Relies on the analytics set by the first initialize call. Without it, analytics is
            // null and this throws.
            analytics.trackOnboardingEvent("disneyid_registration_complete", "typeFacedButton[Complete registration]", "create-profile-success-background", getSession().getLinkedProviders(), DIDSessionConfig.getClientId(), true);
        }


        @Override
        public void onOptIn(String s) {

        }

        public DMASession getSession() {
            return controller.mSession;
        }

        public void setAnalytics(DMAAnalytics analytics) {
            this.analytics = analytics;
        }
    }

    public static DIDLoginController getInstance() {
        return instance;
    }

    /**
     * Configuration runs only while instance is null, so later calls ignore environment and
     * analytics. For example, prefix "PROD-Preview" lowercases to "prod-preview" and selects
     * "prod", while "qa" falls to "stg".
     */
    public static DIDLoginController initialize(DMAActivity dmaActivity, @Nonnull DMAEnvironment environment, DMASession dmaSession, DMALogin dmaLogin, DMAAnalytics analytics) {
        if (instance == null) {
            mListener.setAnalytics(analytics);
            DIDSessionConfig.setClientId(environment.getClientId());
            String environ = environment.getDisneyIdEnvPrefix().toLowerCase();
            String env = "stg"; // defaults to staging
            if (environ.contains("prod") || environ.contains("preview")) {
                env = "prod";
            }
            DIDSessionConfig.setEnv(env);
            DIDSessionConfig.setLanguagePreference("en-US");
        }

        // Runs on every call. It replaces the singleton, and through the constructor, the
        // Listener's controller.
        instance = new DIDLoginController(dmaActivity, dmaSession, dmaLogin);

        return instance;
    }


    /**
     * There are three cases. If both sessions are logged in, the token is force-refreshed. If only
     * the DMASession is logged in, dmaLogin performs a silent login. If the DMASession is logged
     * out, dmaLogin is logged out.
     */
    public void startSilentLogin() {
        if (mSession.isLoggedIn()) {
            mSession.setStartedSilentLogin();
            if (isLoggedIn()) {
                // On success, the refreshed guest JSON is pushed into the session. On failure,
                // both the Disney ID session and dmaLogin are logged out.
                forceTokenRefresh(new RequestSuccess() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        mSession.onLoggedIn(DisneyIDLoginInfo.parse(DIDGuest.getInstance().getGuestJSON()));
                    }
                }, new RequestFailure() {
                    @Override
                    public void onFailure(DIDException error) {
                        logout();
                        mDmaLogin.logout();
                    }
                });
            } else {
                mDmaLogin.silentLogin();
            }
        } else {
            mDmaLogin.logout();
        }
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the controller, so that
     * thread must have one. All polling and retries run on it.
     */
    final Handler mHandler = new Handler();

    /**
     * The flag is read by the Listener's onLogin, which finishes the activity after a completed
     * login.
     */
    public void finishOnSuccess() {
        mFinishOnSuccess = true;
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added before quotes are not doubled:
        // a"b becomes a\"b. A percent sign becomes \x25 so the javascript: URL does not decode it.
        // No other characters are escaped. A null input returns null,
        // which String.format writes as "null".
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"").replace("%", "\\x25");
    }

    /**
     * Registered with DMAApplication while a login or profile page is launched. It auto-fills the
     * lightbox when it resumes.
     */
    private DMAApplication.DIDLightBoxCallback mDIDCallback = new DMAApplication.DIDLightBoxCallback() {

        @Override
        public void onLightboxResume(Activity lightBoxActivity) {
            // One poll starts immediately, and retryLoad adds more polls later in case the page
            // reloads.
            pollPage(lightBoxActivity);
            retryLoad(lightBoxActivity, 1500);

        }

        // The delay grows by one second per step: 1500, 2500, 3500, 4500, then 5500 stops. Polls
        // therefore fire about 1.5, 4, 7.5 and 12 seconds after resume, and stop early once the
        // session is logged in. Exceptions end the chain silently.
        void retryLoad(final Activity lightBoxActivity, final int delay) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!mSession.isLoggedIn() && delay < 5 * 1000) {
                            pollPage(lightBoxActivity);
                            retryLoad(lightBoxActivity, (delay + 1000));
                        }
                    } catch (Exception e) {

                    }
                }
            }, delay);
        }

        // Waits for the lightbox web view, then fills in the prepared credentials
        // and submits the form when a password is available.
        private void pollPage(final Activity lightBoxActivity) {
            // Reposts itself every 8 ms until a WebView appears. There is no limit on attempts,
            // and each success injects the script again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    // The search covers only the lightbox activity's content view.
                    ViewGroup group = (ViewGroup) lightBoxActivity.findViewById(android.R.id.content);
                    WebView page = webView(group);

                    if (page == null) {
                        pollPage(lightBoxActivity);
                    } else {


                        // Submit only when a password was prepared. A null or empty password
                        // becomes "", so the format below writes an empty value and no click.
                        boolean submit = !TextUtils.isEmpty(mPassword);
                        mPassword = submit ? mPassword : "";


                        // The script retries every 25 ms, for up to 200 tries. It gives up on a
                        // gating message, a filled first input, a firstName or non-email first
                        // input, or a shown error. Otherwise it fills the first two inputs, fires
                        // change events and may submit.
                        String javascript =
                                "javascript: " +
                                        "var trialCount = 0; " +
                                        "var retry; " +
                                        "var exitVar; " +
                                        "var func = function () {" +
                                        "trialCount ++; " +
                                        "console.log('trying'); " +
                                        "if(document.getElementsByClassName(\"block-gating-message\").length != 0 || trialCount >= 200) {exitVar = true; return; } " +
                                        "var res = document.getElementsByTagName('input'); " +
                                        "if (res.length == 0) { console.log('retrying'); retry(); return; } " +
                                        "if(res[0].value.length > 0 || document.getElementsByTagName('input')[0].name == \"firstName\" || " +
                                        "document.getElementsByTagName('input')[0].type != \"email\" || document.getElementsByClassName(\"message-error\")[0].children[0].children.length != 0 || exitVar == true){ " +
                                        "console.log('exiting tries.'); return;} try { " +
                                        "res[0].value = \"%s\"; " +
                                        "res[1].value = \"%s\"; " +
                                        "window.setTimeout(function() {  res[1].focus(); res[1].select();}, 25); " +
                                        "var evt = document.createEvent(\"HTMLEvents\"); " +
                                        "evt.initEvent(\"change\", false, true); " +
                                        "res[0].dispatchEvent(evt); " +
                                        "console.log('clicking!'); " +
                                        "res[1].dispatchEvent(evt); " +
                                        "%s } catch (err) { console.log(err); } " +
                                        "if(res[0].value.length == 0) { retry(); } else { console.log('done!!!!');} };" +
                                        " retry = function () { window.setTimeout(func, 25); }; " +
                                        "window.setTimeout(func, 25);";

                        // The three %s slots take the escaped username, the escaped password and
                        // the optional submit snippet. The snippet clicks the first btn-submit
                        // element, or else the first button.
                        javascript = String.format(javascript, escapeJs(mUsername), escapeJs(mPassword), submit ? "var btn = document.getElementsByClassName(\"btn-submit\")[0]; " +
                                "(btn == undefined ? document.getElementsByTagName(\"button\")[0] : btn).click();" : "");

                        // Loading a javascript: URL runs the script in the page that is currently
                        // loaded, without navigating away.
                        page.loadUrl(javascript);
                    }
                }
            }, 8);
        }

        // The search is depth-first in child order and returns the first WebView found, or null
        // when none exists.
        public WebView webView(ViewGroup viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof WebView) {
                    return (WebView) child;
                } else if (child instanceof ViewGroup) {
                    View view = webView((ViewGroup) child);
                    if (view != null) return (WebView) view;
                }
            }
            return null;
        }
    };
}
