/*
 * Manages the signed-in guest's session as a process-wide singleton. It runs blue-cookie and SSO
 * logins, token refreshes, profile and activity-status calls and logout through GuestController,
 * and reports results to a delegate or to per-call callbacks. Successful logins and refreshes
 * update the shared DIDGuest, persist its JSON through the guest data storage strategy and
 * schedule the next refresh on a single-thread executor, with delays that grow as refresh attempts
 * keep failing. The isRunningRequest flag stops a refresh from starting while a login or refresh
 * is in flight, and resetInternalState, reached from logout and shutdown, cancels the pending
 * refresh and clears the flags and counter. sharedInstance must be called first, because it
 * supplies the context, storage strategy and guest controller that every other method uses.
 */
package com.evtetec.id.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.evtetec.id.android.activities.DIDLightBoxInteractionLifecycle;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.constants.DIDTokenConst;
import com.evtetec.id.android.external.DIDExternal;
import com.evtetec.id.android.external.DIDExternalFactory;
import com.evtetec.id.android.guestcontroller.GuestController;
import com.evtetec.id.android.improvedguestcontroller.DIDNetworkResponseUtils;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerResponse;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategy;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategyFactory;
import com.evtetec.id.android.localdata.DIDLocalData;
import com.evtetec.id.android.localdata.sso.DIDSSOLoginManager;
import com.evtetec.id.android.localdata.sso.DIDSSOLoginManagerDelegate;
import com.evtetec.id.android.localization.DIDLocalizationManager;
import com.evtetec.id.android.log.DIDEventParams;
import com.evtetec.id.android.log.DIDTracker;
import com.evtetec.id.android.log.DIDTrackerContext;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.security.InvalidParameterException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for session management (guests, oauth, tokens, etc).
 *
 *
 * This class follows the singleton pattern. When it is asked for the shared instance for the first time,
 * a new instance is created and returned. After that, the same instance is always returned. This means
 * that you only need to tell the session manager about your delegate once, and you know that your same
 * delegate will always be told about what is happening.
 */
@DIDInternalElement
public class DIDSessionManager implements IDIDSessionManager, DIDEventParams {

    private static final String TAG = DIDSessionManager.class.getSimpleName();

    /**
     * Set only by sharedInstance or the Context constructor; the no-arg constructor leaves it null
     * until then.
     */
    private Context mContext;
    /**
     * Replaced on every sharedInstance call with a strategy for the current SSO namespace; logins
     * and refreshes write the guest JSON through it, and logout clears it.
     */
    private DIDGuestDataStorageStrategy guestDataStorageStrategy;
    /**
     * Performs every network request here. It is rebuilt on every sharedInstance call, so the most
     * recent context's controller is used for new requests.
     */
    protected GuestController guestController;
    /**
     * Held until fireOneShotLoginSuccessAction runs it or logout clears it; a new value replaces
     * an earlier one without running it.
     */
    private IDIDSessionManager.RequestSuccess<JSONObject> oneShotLoginSuccessAction;

    /**
     * Null-object delegate that only logs, so callbacks can always be invoked on delegate without
     * a null check.
     */
    private static final DIDSessionManagerDelegate NULL_DELEGATE = new DIDSessionManagerDelegate() {

        private static final String DELEGATE_REGISTRATION_ADVISORY_MESSAGE =
                " If you want to receive DIDSessionManager updates, register as the delegate.";

        @Override
        public void onTokenRefreshSuccess(final DIDAdditionalAction additionalAction) {
            Log.d(TAG, "onTokenRefreshSuccess would have been called." + DELEGATE_REGISTRATION_ADVISORY_MESSAGE);
        }

        @Override
        public void onTokenRefreshFailure(final DIDSessionManagerFailure failure) {
            Log.d(TAG, "onTokenRefreshFailure would have been called." + DELEGATE_REGISTRATION_ADVISORY_MESSAGE);
        }

        @Override
        public void onSSOLoginSuccess(final DIDAdditionalAction didAdditionalAction) {
            Log.d(TAG, "onSSOLoginSuccess would have been called." + DELEGATE_REGISTRATION_ADVISORY_MESSAGE);
        }

        @Override
        public void onSSOLoginFailure(final DIDSessionManagerFailure failure) {
            Log.d(TAG, "onSSOLoginFailure would have been called." + DELEGATE_REGISTRATION_ADVISORY_MESSAGE);
        }
    };

    /**
     * Receives token-refresh and SSO results; setDelegate(null) puts NULL_DELEGATE back instead of
     * storing null.
     */
    private IDIDSessionManager.DIDSessionManagerDelegate delegate = NULL_DELEGATE;

    /**
     * Runs on the refresh executor's thread when a scheduled delay expires, and tags the tracker
     * event as a scheduled refresh rather than a forced one.
     */
    private Runnable tokenRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshToken("event:token:refresh");
        }
    };

    /**
     * Handle to the one pending scheduled refresh, kept so a later schedule or a reset can cancel
     * it.
     */
    private Future<?> nextTokenRefreshTask;

    /**
     * Single worker thread, so scheduled refreshes run off the main thread and never overlap each
     * other.
     */
    private ScheduledExecutorService tokenRefreshExecutor = new ScheduledThreadPoolExecutor(1);

    /**
     * True from dispatch of a blue-cookie login or token refresh until its completion branch
     * clears it; refreshToken refuses to start while it is set.
     */
    private volatile boolean isRunningRequest = false;

    /**
     * Makes scheduleInitialRefreshForLoggedInGuest schedule only once per session;
     * resetInternalState clears it.
     */
    private volatile boolean wasGuestInitialized = false;

    /**
     * Counts consecutive failed refreshes and drives the backoff in getTokenRefreshInterval; a
     * successful refresh or a reset sets it back to 0.
     */
    private volatile int tokenRefreshAttemptCount = 0;

    /**
     * Bound to the main looper, so one-shot login actions run on the main thread.
     */
    private Handler loginEventNotificationHandler = new Handler(Looper.getMainLooper());
    /**
     * A fresh DIDSSOLoginManager is stored by each loginSSO call, and the SSO callbacks read this
     * field when they run.
     */
    private DIDSSOLoginManagerDelegate didssoLoginManagerDelegate;

    /**
     * Leaves context, storage strategy and guest controller unset; the singleton gets them from
     * sharedInstance.
     */
    protected DIDSessionManager() { }

    /**
     * The only way to create a session manager. This returns the shared DIDSessionManager
     * or creates a new one if needed.
     *
     * You are expected to call this method whenever you need to interact with the session manager.
     *
     * @param context Application environment
     *
     * @return A reference to the DIDSessionManager to use.
     */
    @DIDInternalElement
    public static DIDSessionManager sharedInstance(Context context) {
        // The holder class creates the instance once, on first use. The three lines below run on
        // every call, so each call replaces the context, storage strategy and guest controller.
        DIDSessionManager instance = DIDSessionManagerLoader.LOADER;
        instance.mContext = context;
        instance.guestDataStorageStrategy = DIDGuestDataStorageStrategyFactory.getGuestDataStorageStrategy(context, DIDSessionConfig.getSSONamespace());
        instance.guestController = new GuestController(context);
        return instance;
    }

    /**
     * To set the session manager delegate.
     *
     * @param delegate The delegate for session manager.
     */
    @Override
    @DIDInternalElement
    public void setDelegate(DIDSessionManagerDelegate delegate) {
        // Null is mapped to the logging null-object so later delegate calls never throw.
        if (delegate == null) {
            this.delegate = NULL_DELEGATE;
        } else {
            this.delegate = delegate;
        }
    }

    /**
     * Because of the nature of login (webview, volley on different threads, etc), we will only ever have
     * one login action to perform. This method does that. At the end of a successful login, call fireOneShotLoginSuccessAction
     *
     * @param successAction the login success action
     */
    @DIDInternalElement
    public void setOneShotLoginSuccessAction(final IDIDSessionManager.RequestSuccess<JSONObject> successAction) {
        if (successAction == null) {
            Log.d(TAG, "Clearing out the oneShotLoginSuccessAction");
        } else {
            Log.d(TAG, "Setting the oneShotLoginSuccessAction");
        }
        // Stored as is; passing null clears any pending action.
        this.oneShotLoginSuccessAction = successAction;
    }

    /**
     * Used to trigger the current one shot success action after a successful login.
     *
     * This action will be triggered ONCE for an individual success action.
     * After the action is performed, the action reference is cleared
     */
     @DIDInternalElement
     public void fireOneShotLoginSuccessAction() {
        // The check and the clearing happen when the posted runnable runs on the main thread, not
        // at post time. The action therefore runs at most once, is always passed null, and is
        // skipped if logout has cleared it first.
        loginEventNotificationHandler.post(new Runnable() {
            @Override
            public void run() {
                if (oneShotLoginSuccessAction != null) {
                    Log.d(DIDLogger.tag(TAG), "We have a one shot login action, use it.");
                    oneShotLoginSuccessAction.success(null);
                    oneShotLoginSuccessAction = null;
                }
            }
        });

    }

    @DIDInternalElement
    void setExecutorServiceForTesting(@NonNull ScheduledExecutorService executorService) {
        // Only later schedules use the new executor; a task already scheduled stays on the old
        // executor until it is cancelled.
        this.tokenRefreshExecutor = executorService;
    }

    @Override
    @DIDInternalElement
    public void scheduleInitialRefreshForLoggedInGuest() {
        // Acts only for a logged-in guest on the first call since the last reset. A logged-out
        // guest who was never initialized gets neither a schedule nor a log.
        if (DIDGuest.getInstance().isLoggedIn() && !wasGuestInitialized) {
            wasGuestInitialized = true;
            long expiration = DIDGuest.getInstance().getToken().getSecondsUntilAccessTokenExpiration();
            //We want it to refresh now if the access token is expired or expiring soon.
            if (expiration < 30) {
                // For example, 20 seconds left gives an immediate refresh, while 600 seconds left
                // schedules the refresh 600 seconds from now.
                expiration = 0;
            }
            scheduleNextTokenRefresh(expiration);
        } else if (wasGuestInitialized) {
            Log.i(TAG, "The guest was already initialized so no refresh was scheduled");
        }
    }

    @Override
    @DIDInternalElement
    public void loginWithBlueCookie(final String blueCookie, @NonNull final RequestSuccess<DIDAdditionalAction> successAction, final RequestFailure failureAction) {
        // The correlation id ties this login's tracker events and the session ids sent with the
        // request to one timed event.
        final String correlationId = DIDTracker.getInstance(mContext).correlationIdForNewTimedEvent("api:login:blue", false);

        // check for null cookie
        if (blueCookie == null) {
            if (failureAction != null) {
                // A null cookie fails synchronously: no request is sent and isRunningRequest is
                // left untouched.
                failureAction.failure(new DIDSessionManagerUnrecoverableFailure("FAILURE_BY_DESIGN", "AUTHORIZATION_BLUE_COOKIE_INVALID"));
            }

        } else {

            Response.Listener<ImprovedGuestControllerResponse> successListener = new Response.Listener<ImprovedGuestControllerResponse>() {
                @Override
                public void onResponse(final ImprovedGuestControllerResponse response) {
                    // Volley delivers here, and the handling is posted to the main looper so guest
                    // updates and the success callback run on the main thread.
                    Handler mainHandler = new Handler(mContext.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            handleSuccessfulBlueCookieLogin(response, successAction, correlationId);
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    Handler mainHandler = new Handler(mContext.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            final NetworkResponse networkResponse = error.networkResponse;
                            ImprovedGuestControllerResponse igre = new ImprovedGuestControllerResponse(networkResponse);
                            // A connectivity error becomes the default recoverable failure; an
                            // error response that still carries guest data is treated as a
                            // successful login; anything else becomes a recoverable failure with
                            // the status, headers and body.
                            if (igre.isConnectivityError()) {
                                isRunningRequest = false;
                                if (failureAction != null) {
                                    failureAction.failure(DIDSessionManagerRecoverableFailure.getDefaultError());
                                }
                                eventLogger(correlationId, false, null, igre);
                            } else if (igre.hasData()) {
                                handleSuccessfulBlueCookieLogin(igre, successAction, correlationId);
                            } else {
                                ImprovedGuestControllerError igce = igre.getError();
                                isRunningRequest = false;
                                if (failureAction != null) {
                                    failureAction.failure(new DIDSessionManagerRecoverableFailure(networkResponse.statusCode, networkResponse.headers, DIDNetworkResponseUtils.getJSONObjectFromResponseSilently(networkResponse), igce));
                                }
                                DIDTracker.getInstance(mContext).logTimedEvent(correlationId, false);
                            }

                        }
                    };
                    mainHandler.post(myRunnable);
                }
            };

            DIDTrackerContext didTrackerContext = DIDTracker.getInstance(mContext).getTrackerContext(correlationId);

            // Set just before dispatch so a scheduled refresh cannot start during the login; every
            // completion branch clears it.
            isRunningRequest = true;

            this.guestController.loginWithBlueCookie(blueCookie, didTrackerContext.getCurrentSessionIds(),
                    successListener, errorListener);
        }
    }

    /**
     * Applies a login response: updates and persists the guest, then finalizes the login. If the
     * response carries an error under which the guest cannot stay logged in, the caller gets an
     * additional action with the response's status, headers and body; otherwise it gets null.
     */
    private void handleSuccessfulBlueCookieLogin(ImprovedGuestControllerResponse igcr, @NonNull IDIDSessionManager.RequestSuccess<DIDAdditionalAction> successAction, String correlationId) {
        JSONObject jo = null;
        try {
            // If the raw response fails to parse, jo stays null and that null is what goes into
            // any additional action.
            jo = new JSONObject(igcr.getRawResponse().toString());
        } catch (JSONException e) {
            DIDLogger.logException(TAG, e);
        }

        try {
            // A failed update is only logged, and the guest's current state is persisted anyway.
            DIDGuest.getInstance().update(igcr.getData());
        } catch (DIDGuest.GuestException e) {
            DIDLogger.logException(TAG, e);
        }

        guestDataStorageStrategy.setGuestData(DIDGuest.getInstance().getGuestJSON().toString());
        finalizeLogin();
        // Runs after finalizeLogin so the lightbox synchronizes against the updated, persisted
        // guest.
        DIDLightBoxInteractionLifecycle.getInstance().getLightBoxSynchronization().handleNativeSynchronization();
        DIDAdditionalAction additionalAction = null;
        // This branch is logged as a successful event along with the error's category and code,
        // since the guest stays signed in.
        if (igcr.hasError() && (canStayLoggedIn(igcr.getError().getKeyErrorCategory(), igcr.getError().getKeyErrorCode()) == false)) {
            additionalAction = new DIDAdditionalAction(igcr.getStatusCode(), igcr.getHeaders(), jo);
            //This log is happy. Some kind of error occurred but the PPU did not induce sign out.
            eventLogger(correlationId, true, null, igcr);
        } else {
            DIDTracker.getInstance(mContext).logTimedEvent(correlationId, true);
        }
        // Cleared before the callback so that a refresh triggered from the callback is not
        // rejected by refreshToken.
        isRunningRequest = false;
        successAction.success(additionalAction);
    }

    @DIDInternalElement
    public void finalizeLogin() {
        guestDataStorageStrategy.setData(DIDAuthenticatorUtils.createAuthenticatorData());
        scheduleNextTokenRefreshWithProtectiveDelay();
        DIDLocalizationManager.getInstance().load();
    }

    @Override
    @DIDInternalElement
    public void getActivityStatus(final String activityCode, final RequestSuccess<DIDActivityStatusResult> successAction, final RequestFailure failureAction) {
        // When no guest is logged in, this only logs; neither callback is invoked.
        if (!DIDGuest.getInstance().isLoggedIn()) {
            Log.e(TAG, "Attempting to get activity status when there's no guest logged in.");
        } else {

            Response.Listener<ImprovedGuestControllerResponse> successListener = new Response.Listener<ImprovedGuestControllerResponse>() {
                @Override
                public void onResponse(final ImprovedGuestControllerResponse response) {

                    final JSONObject activityStatusResponseObject = response.getData();

                    if (successAction != null) {

                        // The returned result computes its status each time getApprovalStatus is
                        // called, from the captured response.
                        successAction.success(new DIDActivityStatusResult() {

                            @Override
                            public String getActivityCode() {
                                return activityCode;
                            }

                            @Override
                            public String getApprovalStatus() {
                                // An error on the response gives "ERROR". Otherwise the
                                // approvalStatus field is used, and a missing or empty field gives
                                // "UNKNOWN".
                                String result;
                                if (response.hasError()) {
                                    result = "ERROR";
                                } else {
                                    result = activityStatusResponseObject.optString("approvalStatus");
                                    if (DIDUtils.isNullOrEmpty(result)) {
                                        result = "UNKNOWN";
                                    }
                                }
                                return result;
                            }
                        });
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every transport error is reported as unrecoverable, using the category and
                    // code parsed from the Volley error.
                    ImprovedGuestControllerError igce = new ImprovedGuestControllerError(error);
                    if (failureAction != null) {
                        failureAction.failure(new DIDSessionManagerUnrecoverableFailure(igce.getKeyErrorCategory(), igce.getKeyErrorCode()));
                    }
                }
            };

            // Authorizes with the current guest token's access token and SWID.
            this.guestController.getActivityStatus(activityCode, DIDGuest.getInstance().getToken().getAccessToken(), DIDGuest.getInstance().getToken().getSWID(),
                                                successListener, errorListener);
        }
    }

    @Override
    @DIDInternalElement
    public void forceTokenRefresh() {

        //This can only be called if there is a guest logged in.
        if (!DIDGuest.getInstance().isLoggedIn()) {

            Log.e(TAG, "Attempting to force token refresh when there's no guest logged in.");

        } else {

            // Tags the tracker event as a forced refresh. refreshToken still skips the call if
            // another request is running.
            refreshToken("api:forcetokenrefresh");
        }
    }

    @Override
    @DIDInternalElement
    public void internalTokenRefresh() {
        // Does not refresh now; it reschedules the next refresh using the current attempt count.
        scheduleNextTokenRefreshWithProtectiveDelay();
    }

    @Override
    @DIDInternalElement
    public void getEditableProfileFields(final RequestSuccess<JSONObject> successAction, final RequestFailure failureAction) {

        //This method can only be called if there is a guest logged in.
        if (!DIDGuest.getInstance().isLoggedIn()) {
            Log.e(TAG, "Method requires Guest Login.");
            // Throws before any request, so callers must check login state or catch the exception.
            throw new UnsupportedOperationException("Method requires Guest Login.");
        }

        guestController.getEditableProfileFields(successAction, failureAction);
    }

    @Override
    @DIDInternalElement
    public void setEditableProfileFields(final JSONObject data
                                        , final RequestSuccess<JSONObject> successAction
                                        , final RequestFailure failureAction) throws Exception {
        //This can only be called if there is a guest logged in.
        if (!DIDGuest.getInstance().isLoggedIn()) {

            Log.e(TAG, "Method requires Guest Login.");
            throw new UnsupportedOperationException("Method requires Guest Login.");

        } else if (data == null) {

            Log.e(TAG, "Parameter 'data' is required.");
            throw new InvalidParameterException("Parameter 'data' is required.");
        }


        // The profile content itself is not logged.
        Log.i(TAG, "ENTER setProfileFields");

        // The storage strategy is passed along so that the controller can persist the updated
        // profile.
        guestController.setEditableProfileFields(data, guestDataStorageStrategy, successAction, failureAction);
    }

    @Override
    @DIDInternalElement
    public void loginSSO(String refreshToken, final String appPackageName, final boolean isSilentLogin) {
        final DIDSessionManager self = this;
        // A new SSO login manager is created on every call, even when the token is empty.
        didssoLoginManagerDelegate = new DIDSSOLoginManager(mContext);

        // A null or empty refresh token sends no request and reports nothing to the delegate.
        if (!DIDUtils.isNullOrEmpty(refreshToken)) {

            final String correlationID = DIDTracker.getInstance(self.mContext).correlationIdForNewTimedEvent("event:token:refresh:sso", false);
            Response.Listener<ImprovedGuestControllerResponse> successListener = new Response.Listener<ImprovedGuestControllerResponse>() {
                @Override
                public void onResponse(final ImprovedGuestControllerResponse response) {
                    handleSuccessfulSSOLogin(response, appPackageName, correlationID, isSilentLogin);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    final ImprovedGuestControllerResponse errorResponse = new ImprovedGuestControllerResponse(error.networkResponse);

                    // On a connectivity failure, both the SSO manager and the delegate are told of
                    // a recoverable failure, and the calling package is recorded in the tracker
                    // info.
                    if (errorResponse.isConnectivityError()) {
                        String appPackageNameInfo = String.format("from_app(%s)", appPackageName);
                        eventLogger(correlationID, false, appPackageNameInfo, errorResponse);
                        DIDSessionManagerFailure failure = DIDSessionManagerRecoverableFailure.getDefaultError();
                        didssoLoginManagerDelegate.onFailureSSOLogin();
                        delegate.onSSOLoginFailure(failure);
                        return;
                    } else if (errorResponse.hasData()) {
                        // An error response that still carries guest data is handled like a
                        // successful SSO login.
                        handleSuccessfulSSOLogin(errorResponse, appPackageName, correlationID, isSilentLogin);
                    } else {
                        String infoString = String.format("http_status_code(%s),from_app(%s)", errorResponse.getStatusCode(), appPackageName);
                        eventLogger(correlationID, false, infoString, errorResponse);
                        ImprovedGuestControllerError igce = errorResponse.getError();
                        DIDSessionManagerFailure failure;
                        // A critical error logs the guest out and tells DIDSessionDelegateManager
                        // of a response wrapping a no-op request. Any other error becomes a
                        // recoverable failure carrying the status, headers and body.
                        if (igce.isCriticalError()) {
                            failure = new DIDSessionManagerUnrecoverableFailure(igce.getKeyErrorCategory(), igce.getKeyErrorCode());
                            self.logout();
                            DIDSessionDelegateManager.getInstance(mContext).sendResponse(new DIDResponse(34, new DIDRequest(DIDRequestCode.REQUEST_CODE_NO_OP)));
                        } else {
                            NetworkResponse networkResponse = error.networkResponse;
                            failure = new DIDSessionManagerRecoverableFailure(networkResponse.statusCode, networkResponse.headers, DIDNetworkResponseUtils.getJSONObjectFromResponseSilently(networkResponse));
                        }
                        didssoLoginManagerDelegate.onFailureSSOLogin();
                        delegate.onSSOLoginFailure(failure);
                        return;
                    }
                }
            };

            DIDTrackerContext didTrackerContext = DIDTracker.getInstance(self.mContext).getTrackerContext(correlationID);
            self.guestController.loginSSO(refreshToken, didTrackerContext.getCurrentSessionIds(), successListener, errorListener);
        }
    }

    /**
     * Completes an SSO login on whatever thread delivered the response. The SSO manager stores the
     * guest data, and the delegate gets success, possibly with an additional action, or a
     * recoverable failure.
     */
    private void handleSuccessfulSSOLogin(final ImprovedGuestControllerResponse response,
                                          final String appPackageName,
                                          final String correlationID,
                                          final boolean isSilentLogin)
    {
        try {
            // Proceeds only when the response has data and a non-empty token object. A missing
            // token key makes get throw JSONException, which is logged. In that case, as in
            // the else branch, a failure is reported.
            if (!DIDUtils.isNullOrEmpty(response.getData()) && !DIDUtils.isNullOrEmpty(new JSONObject(response.getData().get(DIDTokenConst.TOKEN_KEY).toString()))) {
                didssoLoginManagerDelegate.onSuccessfulSSOLogin(guestDataStorageStrategy, response.getData());
                JSONObject jo = new JSONObject(response.getRawResponse().toString());
                DIDAdditionalAction additionalAction = null;
                // The action string carried by any additional action tells silent logins apart
                // from interactive ones.
                String ssoAction = "com.evtetec.id.android.SSO_LOGIN";
                if (isSilentLogin) {
                    ssoAction = "com.evtetec.id.android.SSO_SILENT_LOGIN";
                }
                // An error under which the guest cannot stay logged in is logged as a success and
                // yields an additional action.
                if (response.hasError() && !canStayLoggedIn(response.getError().getKeyErrorCategory(), response.getError().getKeyErrorCode())) {
                    String appPackageNameInfo = String.format("PPU_required(true),from_app(%s)", appPackageName);
                    eventLogger(correlationID, true, appPackageNameInfo, response);
                    additionalAction = new DIDAdditionalAction(response.getStatusCode(), response.getHeaders(), jo, ssoAction);
                } else {
                    String appPackageNameInfo = String.format("from_app(%s)", appPackageName);
                    eventLogger(correlationID, true, appPackageNameInfo, response);
                    // Silent logins skip the success response and the welcome view; interactive
                    // ones show the welcome view only when DIDSessionConfig enables it.
                    if (!isSilentLogin) {
                        didssoLoginManagerDelegate.sendSuccessfulSSOLoginResponse();
                        if (DIDSessionConfig.getShowSSOWelcomeView()) {
                            didssoLoginManagerDelegate.showWelcomeMessage();
                        }
                    }
                }
                // Receives null when no additional action is needed.
                delegate.onSSOLoginSuccess(additionalAction);
            } else {
                // The tracker info records the calling package and whether the guest data was
                // empty, before a recoverable failure is reported.
                String infoString = String.format("from_app(%s),guest_data_nil(%s),has_token(%s)", appPackageName,
                        DIDUtils.isNullOrEmpty(response.getData()) ? "yes" : "no",
                        DIDUtils.isNullOrEmpty(response.getData())
                                || DIDUtils.isNullOrEmpty(new JSONObject(response.getData().get(DIDTokenConst.TOKEN_KEY).toString())) ? "yes" : "no");
                eventLogger(correlationID, false, infoString, response);
                didssoLoginManagerDelegate.onFailureSSOLogin();
                delegate.onSSOLoginFailure(DIDSessionManagerRecoverableFailure.getDefaultError());
            }
        } catch (JSONException e) {
            DIDLogger.logException(TAG, e);
            didssoLoginManagerDelegate.onFailureSSOLogin();
            delegate.onSSOLoginFailure(DIDSessionManagerRecoverableFailure.getDefaultError());
        }
    }

    //Implies a guest is logged in when this method is called
    private synchronized void refreshToken(String api) {
        // Skips the refresh without rescheduling and without notifying the delegate.
        if (isRunningRequest) {
            Log.e(TAG, "Couldn't refresh the token because a request is currently running.");
        } else {
            DIDToken didToken = DIDGuest.getInstance().getToken();

            // Without either credential no refresh is possible, so the guest is logged out and the
            // delegate gets an unrecoverable failure.
            if (!didToken.hasRefreshToken() && !didToken.hasBlueCookie()) {
                logout();
                delegate.onTokenRefreshFailure(new DIDSessionManagerUnrecoverableFailure("FAILURE_BY_DESIGN", "AUTHORIZATION_INVALID_REFRESH_TOKEN"));
            } else {

                //Cancel any pending requests before starting the refresh.
                guestController.cancelPendingRequests();

                // Set before dispatch; every completion path clears it.
                this.isRunningRequest = true;

                final String correlationId = DIDTracker.getInstance(this.mContext).correlationIdForNewTimedEvent(api, false);

                Response.Listener<ImprovedGuestControllerResponse> successListener = new Response.Listener<ImprovedGuestControllerResponse>() {
                    @Override
                    public void onResponse(final ImprovedGuestControllerResponse response) {
                        handleSuccessfulTokenRefresh(response, correlationId);
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        final ImprovedGuestControllerResponse errorResponse = new ImprovedGuestControllerResponse(error.networkResponse);
                        // Offline with both tokens expired, nothing can recover the session, so
                        // the guest is logged out; otherwise a retry is scheduled.
                        if (errorResponse.isConnectivityError()) {
                            eventLogger(correlationId, false, null, errorResponse);
                            DIDSessionManagerFailure failure;
                            if (DIDGuest.getInstance().isAccessTokenExpired() && DIDGuest.getInstance().isRefreshTokenExpired()) {
                                failure = new DIDSessionManagerUnrecoverableFailure("FAILURE_BY_DESIGN", "AUTHORIZATION_INVALID_REFRESH_TOKEN");
                                logout();
                            } else {
                                // The retry is scheduled before the count is incremented, so its
                                // delay uses the earlier count. With an expired access token, a
                                // first failure retries after 30 seconds and the second after 45.
                                scheduleNextTokenRefreshBasedOnNetworkState();
                                tokenRefreshAttemptCount++;
                                failure = DIDSessionManagerRecoverableFailure.getDefaultError();
                            }
                            isRunningRequest = false;
                            delegate.onTokenRefreshFailure(failure);
                            return;
                        } else if (errorResponse.hasData()) {
                            // An error response that still carries guest data is applied like a
                            // successful refresh.
                            handleSuccessfulTokenRefresh(errorResponse, correlationId);
                        } else {
                            ImprovedGuestControllerError igce = errorResponse.getError();
                            DIDSessionManagerFailure failure;
                            // A critical error, or both tokens expired, ends the session; any
                            // other error schedules a backed-off retry like a connectivity failure
                            // does.
                            if (igce.isCriticalError() || (DIDGuest.getInstance().isAccessTokenExpired() && DIDGuest.getInstance().isRefreshTokenExpired())) {
                                failure = new DIDSessionManagerUnrecoverableFailure("FAILURE_BY_DESIGN", "AUTHORIZATION_INVALID_REFRESH_TOKEN");
                                logout();
                            } else {
                                scheduleNextTokenRefreshBasedOnNetworkState();
                                tokenRefreshAttemptCount++;
                                NetworkResponse networkResponse = error.networkResponse;
                                failure = new DIDSessionManagerRecoverableFailure(networkResponse.statusCode, networkResponse.headers, DIDNetworkResponseUtils.getJSONObjectFromResponseSilently(networkResponse));
                            }
                            eventLogger(correlationId, false, null, errorResponse);
                            isRunningRequest = false;
                            delegate.onTokenRefreshFailure(failure);
                        }
                    }
                };

                DIDTrackerContext didTrackerContext = DIDTracker.getInstance(mContext).getTrackerContext(correlationId);
                // Sends both the refresh token and the blue cookie; the guard above ensures at
                // least one is present.
                this.guestController.refreshToken(didToken.getRefreshToken(), DIDGuest.getInstance().getToken().getBlueCookie(), didTrackerContext.getCurrentSessionIds(), successListener, errorListener);
            }
        }
    }

    /**
     * Applies a refresh response to the guest, persists it, schedules the next refresh and tells
     * the delegate. An additional action is included when the response's error means the guest
     * cannot stay logged in.
     */
    private void handleSuccessfulTokenRefresh(ImprovedGuestControllerResponse response, String correlationId) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(response.getRawResponse().toString());
        } catch (JSONException e) {
            DIDLogger.logException(TAG, e);
        }

        try {
            DIDGuest.getInstance().update(response.getData());
        } catch (DIDGuest.GuestException e) {
            DIDLogger.logException(TAG, e);
        }

        guestDataStorageStrategy.setGuestData(DIDGuest.getInstance().getGuestJSON().toString());

        // The reset comes before scheduling, so the next delay uses the first-attempt factor; for
        // example, a 3600-second token refreshes after 360 seconds.
        tokenRefreshAttemptCount = 0;
        scheduleNextTokenRefreshWithProtectiveDelay();
        DIDAdditionalAction additionalAction = null;
        if (response.hasError() && !canStayLoggedIn(response.getError().getKeyErrorCategory(), response.getError().getKeyErrorCode())) {
            additionalAction = new DIDAdditionalAction(response.getStatusCode(), response.getHeaders(), jo);
            eventLogger(correlationId, true, null, response);
        } else {
            DIDTracker.getInstance(mContext).logTimedEvent(correlationId, true);
        }
        // Cleared before the delegate call so the delegate may trigger another refresh.
        isRunningRequest = false;
        delegate.onTokenRefreshSuccess(additionalAction);
    }

    private void scheduleNextTokenRefreshBasedOnNetworkState() {
        // Online, the normal backoff interval applies. Offline, the next attempt waits until the
        // refresh token expires.
        if (DIDWebUtils.isConnected(mContext)) {
            scheduleNextTokenRefreshWithProtectiveDelay();
        } else {
            scheduleNextTokenRefresh(DIDGuest.getInstance().secondsUntilRefreshTokenExpiration());
        }
    }

    private void scheduleNextTokenRefreshWithProtectiveDelay() {
        long interval = getTokenRefreshInterval(tokenRefreshAttemptCount);
        scheduleNextTokenRefresh(interval);
    }

    /**
     * Delay for a token that is still valid: 10% of its remaining lifetime on the first attempt
     * and 50% after a failure. The floor is 30 seconds when under 480 seconds remain and 300
     * seconds otherwise. For example, 3600 seconds gives 360 on attempt 0 and 1800 after that,
     * 1000 gives 300, and 200 gives 30.
     */
    long calculateValidTokenRefreshInterval(int attemptCount, long secondTtl) {
        double REFRESH_SCALING_FACTOR;
        long nextInterval;

        if (attemptCount == 0) {
            REFRESH_SCALING_FACTOR = 0.1;
        } else {
            REFRESH_SCALING_FACTOR = 0.5;
        }

        nextInterval = (long) (secondTtl * REFRESH_SCALING_FACTOR);

        if (secondTtl < 480) {
            nextInterval = Math.max(nextInterval, 30);
        } else {
            nextInterval = Math.max(nextInterval, 300);
        }

        return nextInterval;
    }

    /**
     * Delay for an expired access token: 30 seconds on attempt 0, multiplied by 1.5 and truncated
     * for each attempt up to 12, capped at 3600 seconds. For example, 30, 45, 67, 100, 150, 225,
     * 337, 505, 757, 1135, 1702 and 2553, then attempt 12 reaches the 3600 cap, as does every
     * later attempt.
     */
    long calculateExpiredTokenRefreshInterval(int attemptCount) {
        long nextInterval;
        int attemptCountCutoff = 12;
        long cutoffInSeconds = 3600;

        if (attemptCount == 0) {
            nextInterval = 30;
        } else if (attemptCount <= attemptCountCutoff) {
            // The recursion goes at most 12 levels deep, since counts above 12 return the cap
            // directly.
            nextInterval = (long) (1.5 * calculateExpiredTokenRefreshInterval(attemptCount - 1));
            nextInterval = Math.min(nextInterval, cutoffInSeconds);
        } else {
            nextInterval = cutoffInSeconds;
        }

        return nextInterval;
    }

    @VisibleForTesting
    long getTokenRefreshInterval(int attemptCount) {
        // A logged-out guest keeps Long.MAX_VALUE, which places the scheduled refresh far enough
        // ahead that it effectively never runs.
        long nextInterval = Long.MAX_VALUE;
        DIDGuest guest = DIDGuest.getInstance();

        if (guest.isLoggedIn()) {
            DIDToken token = guest.getToken();
            long secondTtl = token.getSecondsUntilAccessTokenExpiration();

            // A remaining lifetime of zero or less counts as expired and uses the exponential
            // schedule; otherwise the interval is a fraction of the remaining lifetime.
            if (secondTtl <= 0) {
                nextInterval = calculateExpiredTokenRefreshInterval(attemptCount);
            } else {
                nextInterval = calculateValidTokenRefreshInterval(attemptCount, secondTtl);
            }
        }

        return nextInterval;
    }

    private static final TimeUnit TOKEN_REFRESH_TIME_UNIT = TimeUnit.SECONDS;

    private void scheduleNextTokenRefresh(long delayInSeconds) {

        // Cancels the previous task, interrupting it if it is running, so that only one refresh is
        // pending at a time.
        if (nextTokenRefreshTask != null) {
            nextTokenRefreshTask.cancel(true);
            nextTokenRefreshTask = null;
        }

        nextTokenRefreshTask = tokenRefreshExecutor.schedule(tokenRefreshRunnable, delayInSeconds, TOKEN_REFRESH_TIME_UNIT);
    }

    @DIDInternalElement
    private void resetInternalState() {
        if (nextTokenRefreshTask != null) {
            nextTokenRefreshTask.cancel(true);
            nextTokenRefreshTask = null;
        }
        this.guestController.cancelPendingRequests();
        this.wasGuestInitialized = false;
        this.isRunningRequest = false;
        this.tokenRefreshAttemptCount = 0;
    }

    @Override
    @DIDInternalElement
    public void logout() {

        // Clearing the one-shot action first means a post queued by fireOneShotLoginSuccessAction
        // that has not run yet finds nothing to call.
        oneShotLoginSuccessAction = null;
        final DIDTracker didTracker = DIDTracker.getInstance(mContext);
        final String correlationId = didTracker.correlationIdForNewTimedEvent("event:logout", false);

        resetInternalState();

        // When a guest is logged in, the logout request's callbacks close the timed event;
        // otherwise it is closed at the end of this method.
        boolean didSendEvent = true;

        if (DIDGuest.getInstance().isLoggedIn()) {
            didSendEvent = false;
            this.guestController.logout(new Response.Listener<ImprovedGuestControllerResponse>() {
                @Override
                public void onResponse(ImprovedGuestControllerResponse igcr) {
                    if (igcr.hasError()) {
                        ImprovedGuestControllerError igce = igcr.getError();
                        didTracker.trackError(correlationId, igce.getKeyErrorCode(), igce.getKeyErrorCategory(), null);
                    }
                    didTracker.logTimedEvent(correlationId, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ImprovedGuestControllerError igce = new ImprovedGuestControllerError(volleyError);
                    didTracker.trackError(correlationId, igce.getKeyErrorCode(), igce.getKeyErrorCategory(), null);
                    didTracker.logTimedEvent(correlationId, false);
                }
            });

            // The tracker gets a new anonymous SWID so later events are not linked to the
            // logged-out guest.
            didTracker.generateNewAnonymousSwid();

            guestDataStorageStrategy.clearDataAndLogout();

            // Only on releases older than Lollipop is an API key fetched and stored right after
            // the data is cleared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //Preload the API key after logout.
                preLoadApiKey(mContext);
            }

        } else {
            guestDataStorageStrategy.removeAccountCache();
        }
        // Runs whether or not a guest was logged in, so the lightbox and the external login
        // providers are always brought in line with the logged-out state.
        DIDLightBoxInteractionLifecycle.getInstance().getLightBoxSynchronization().handleNativeSynchronization();
        removeAllExternalCacheOnLogout();

        if (didSendEvent) {
            didTracker.logTimedEvent(correlationId, true);
        }

    }

    /**
     * Fetches the API key from a response header and stores it as local data under the configured
     * client id. A missing header, a null storage strategy or text that fails to parse stores
     * nothing.
     */
    private void preLoadApiKey(Context context) {
        Log.d(DIDLogger.tag(TAG), "Preloading API key");
        GuestController.getApiKeyHACK(context, new Response.Listener<ImprovedGuestControllerResponse>() {
            @Override
            public void onResponse(ImprovedGuestControllerResponse igcr) {
                Log.d(DIDLogger.tag(TAG), "Preload: GC success");
                String apikey = igcr.getHeaders().get("api-key");

                if (apikey != null && guestDataStorageStrategy != null) {
                    // Both values are inserted as is, so the stored JSON has one data entry named
                    // after the client id.
                    final String data = String.format("{\"data\":{\"%s.api\":\"%s\"}}", DIDSessionConfig.getClientId(), apikey);
                    Log.d(DIDLogger.tag(TAG), "setData(preloaded API key)");

                    DIDLocalData localData = null;
                    try {
                        localData = new DIDLocalData(data);
                    } catch (DIDLocalData.LocalDataException e) {
                        DIDLogger.logException(TAG, e);
                        // A parse failure is logged, and nothing is stored.
                        return;
                    }
                    guestDataStorageStrategy.setData(localData);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(DIDLogger.tag(TAG), "Preload: GC error", volleyError);
            }
        });
    }


    /**
     * Logs out each external login provider that the factory can create and that reports itself
     * available; the context is set before the availability check.
     */
    private void removeAllExternalCacheOnLogout() {

        // Facebook
        DIDExternal didFacebookExternal = DIDExternalFactory.createExternal(DIDRequestCode.REQUEST_FACEBOOK_LOGIN);
        if (didFacebookExternal != null) {
            didFacebookExternal.setContext(mContext);
            if (didFacebookExternal.isAvailable()) {
                didFacebookExternal.logout();
            }
        }

        // Google
        DIDExternal didGoogleExternal = DIDExternalFactory.createExternal(DIDRequestCode.REQUEST_GOOGLE_LOGIN);
        if (didGoogleExternal != null) {
            didGoogleExternal.setContext(mContext);
            if (didGoogleExternal.isAvailable()) {
                didGoogleExternal.logout();
            }
        }

    }

    @Override
    @DIDInternalElement
    public void shutdown() {
        // Only resets the internal state; the guest, the stored data and the delegate are left as
        // they are.
        resetInternalState();
    }

    /**
     * Holder class: the JVM creates LOADER once, on first access from sharedInstance, and class
     * initialization makes that creation thread-safe.
     */
    private static class DIDSessionManagerLoader {
        private static final DIDSessionManager LOADER = new DIDSessionManager();
    }

    /**
     * Sets only the context; the storage strategy and guest controller still come from
     * sharedInstance.
     */
    protected DIDSessionManager(Context c) {
        this();
        mContext = c;
    }

    // ====================== PRIVATE METHODS ======================
    private boolean canStayLoggedIn(String errorCategory, String errorCode) {
        final boolean errorCategoryIsActionable = (errorCategory.equalsIgnoreCase("ADVISORY") || errorCategory.equalsIgnoreCase("ACTIONABLE_INPUT")
                || errorCategory.equalsIgnoreCase("PPU_ACTIONABLE_INPUT"));
        final boolean errorCodePermitsStayingLoggedIn = (errorCode.equalsIgnoreCase("AUTHORIZATION_UNEXPECTED_ERROR")
                || errorCode.equalsIgnoreCase("AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN")
                || errorCode.equalsIgnoreCase("AUTHORIZATION_INVALID_REFRESH_TOKEN")
                || errorCode.equalsIgnoreCase("SOCKET_TIMEOUT"));
        return !errorCategoryIsActionable || DIDGuest.getInstance().isRefreshTokenExpired() || !errorCodePermitsStayingLoggedIn ? false : true;
    }

    /**
     * Records the error's category and code on the tracker, or nulls when the response has none,
     * then closes the timed event with the given success flag.
     */
    private void eventLogger(String correlationID, boolean value, String appPackageNameInformation, ImprovedGuestControllerResponse errorResponse) {
        String errorCategory = null;
        String errorCode = null;
        if (errorResponse.hasError()) {
            errorCategory = errorResponse.getError().getKeyErrorCategory();
            errorCode = errorResponse.getError().getKeyErrorCode();
        }

        DIDTracker.getInstance(mContext).trackError(correlationID, errorCode, errorCategory, appPackageNameInformation);
        DIDTracker.getInstance(mContext).logTimedEvent(correlationID, value);
    }


}
