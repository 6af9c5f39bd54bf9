/*
 * Runs a social sign-in. On creation it picks an external provider from the request code, asks it
 * for identity data, and sends that data to GuestController's social login. A clean success stores
 * the guest and authenticator data and finishes with a response. Any other outcome packs the
 * server reply, the provider profile and earlier request data into the request and launches the
 * LightBox activity instead. Lifecycle events and activity results are passed to the provider
 * object, and a reachability listener can end the flow when the network drops. Most exits go
 * through finishWithResult, which notifies the session delegate before finishing.
 */
package com.evtetec.id.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.evtetec.id.android.DIDActivityLauncher;
import com.evtetec.id.android.DIDAuthenticatorUtils;
import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDReachability;
import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDResponse;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDSessionDelegateManager;
import com.evtetec.id.android.DIDSessionManager;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.DIDWebUtils;
import com.evtetec.id.android.R;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.external.DIDExternal;
import com.evtetec.id.android.external.DIDExternalCallback;
import com.evtetec.id.android.external.DIDExternalData;
import com.evtetec.id.android.external.DIDExternalFactory;
import com.evtetec.id.android.gintonic.annotation.DIDTrace;
import com.evtetec.id.android.gintonic.aspect.TraceAspect;
import com.evtetec.id.android.gintonic.internal.StopWatch;
import com.evtetec.id.android.guestcontroller.GuestController;
import com.evtetec.id.android.guestcontroller.GuestControllerError;
import com.evtetec.id.android.guestcontroller.GuestControllerResponse;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategy;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategyFactory;
import com.evtetec.id.android.log.DIDEventParams;
import com.evtetec.id.android.log.DIDTracker;
import com.evtetec.id.android.log.DIDTrackerContext;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  The DIDSocialRegistrationActivity handles the third-party social login flow.
 *  It asks the third-party service for the external namespace data and uses it to log in through
 *  GuestController. If the login cannot be completed directly, LightBox is launched with the
 *  external identity data so the user can finish there.
 */
@DIDInternalElement
public class DIDSocialRegistrationActivity extends FragmentActivity
    implements DIDReachability.DIDReachabilityListener, DIDEventParams {

    private static final String TAG = DIDSocialRegistrationActivity.class.getSimpleName();

    /**
     * Name used to define extras (parcelable data) for DIDRequest object
     */
    static final String REQUEST_EXTRA_NAME = "com.evtetec.id.android.REQUEST";

    /**
     * DIDRequest object that stores all information pertinent to this request
     */
    private DIDRequest mRequest;
    /**
     * Set to this activity in onCreate. The provider, the tracker, GuestController and the storage
     * strategy all receive it, as do the listeners, which outlive the call that created them.
     */
    private Context mContext;
    /**
     * Built at construction. onPause and onDestroy null it after unregistering, so onResume
     * creates a fresh instance when needed.
     */
    private DIDReachability mDIDReachability = new DIDReachability();
    /**
     * Provider handler created once in initExternalLogin. It stays null when the request code
     * matches no provider, so every lifecycle forward checks for null first.
     */
    private DIDExternal mDIDExternal;
    /**
     * Assigned only in the provider's onExternalData callback. loginSocial guards against null,
     * and handleSocialLoginError reads its token, id, profile and namespace.
     */
    private DIDExternalData mDIDExternalData;
    /**
     * Spinner started before the provider call, in loginSocial and in updateGuestMarketing. In
     * this class only handleSocialLoginError stops it.
     */
    private DIDProgressDisplay progressTracking;
    /**
     * Chosen per SSO namespace in initExternalLogin. After a login it receives the authenticator
     * data and the serialized guest JSON.
     */
    private DIDGuestDataStorageStrategy guestDataStorageStrategy;
    /**
     * Becomes true once handleSocialLoginError runs. After that, the cancel paths in
     * processFacebookLoginRequest and processGoogleLoginRequest keep the session manager's
     * one-shot login success action instead of clearing it.
     */
    private boolean willHandOffToLightBox = false;
    /**
     * Static descriptor of the onKeyDown execution, built once. Each key press pairs it with the
     * live arguments to make the join point that the timing advice reads.
     */
    private static JoinPoint.StaticPart onKeyDownStaticPart = null;

    static {
        // Running this in the static initializer guarantees the descriptor exists before any
        // instance can receive a key event.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DIDSocialRegistrationActivity.java", DIDSocialRegistrationActivity.class);
        // The signature strings describe onKeyDown(int keyCode, KeyEvent event) returning boolean,
        // which is where the trace log gets its class and method names.
        onKeyDownStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onKeyDown", "com.evtetec.id.android.activities.DIDSocialRegistrationActivity", "int:android.view.KeyEvent", "keyCode:event", "", "boolean"), 206);
    }

    @Override
    @DIDInternalElement
    public void onNetworkReachabilityChange(boolean bIsReachable) {
        boolean bFailed = false;
        // Because && binds tighter than ||, this reads as (unreachable, context alive and spinner
        // showing) or (unreachable while DIDWebUtils.isConnected returns true). A reachable report
        // never fails the flow.
        if (!bIsReachable && DIDUtils.isContextAlive(mContext) && progressTracking.isProgressShowing()
                || !bIsReachable && DIDWebUtils.isConnected(mContext)) {
            bFailed = true;
        }
        if (bFailed) {
            Log.w(DIDLogger.tag(TAG), "No network connection available.");
            DIDResponse errorResponse = new DIDResponse(7, mRequest, new DIDException(7));
            // Ends the flow with an error response that goes to the session delegate and becomes
            // the activity result.
            finishWithResult(errorResponse);
        } else {
            Log.d(TAG, "DIDSocialRegistrationActivity reports that everything's fine on the connection front");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initExternalLogin uses mRequest, progressTracking and the
        // layout, so all three must be ready before it runs.
        Log.d(TAG, "DIDSocialRegistrationActivity.onCreate() called");
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        // The launcher supplies the request as a parcelable under REQUEST_EXTRA_NAME. The
        // lifecycle and result handlers call methods on it directly, so the extra must be present.
        mRequest = (DIDRequest) intent.getParcelableExtra(REQUEST_EXTRA_NAME);
        this.progressTracking = new DIDProgressDisplay(this);

        mDIDReachability.registerContext(mContext, this);
        configureLayout();
        initExternalLogin();
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(DIDLogger.tag(TAG), "onStart()");

        // mDIDExternal may be null here, for example when initExternalLogin found no provider and
        // already called finish.
        if (mDIDExternal != null) {
            mDIDExternal.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(DIDLogger.tag(TAG), "onResume() " + mRequest.toString());

        if (mDIDExternal != null) {
            mDIDExternal.onResume();
        }

        // onPause nulls the listener, so a resume that follows a pause must build a new one before
        // registering.
        if (mDIDReachability == null) {
            mDIDReachability = new DIDReachability();
        }
        mDIDReachability.registerContext(mContext, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mDIDExternal != null) {
            // Lets the provider write its own state into the same bundle the activity saves.
            mDIDExternal.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(DIDLogger.tag(TAG), "onPause()");

        if (mDIDExternal != null) {
            mDIDExternal.onPause();
        }

        // Unregistering and nulling here makes the matching check in onDestroy skip a second
        // unregister.
        if (mDIDReachability != null) {
            mDIDReachability.unregisterContext(this);
            mDIDReachability = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d(DIDLogger.tag(TAG), "onStop()");

        if (mDIDExternal != null) {
            mDIDExternal.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(DIDLogger.tag(TAG), "onDestroy()");

        if (mDIDExternal != null) {
            mDIDExternal.onDestroy();
        }

        if (mDIDReachability != null) {
            mDIDReachability.unregisterContext(this);
            mDIDReachability = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Calling DIDSocialRegistrationActivity.onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch uses the code stored in the request, not the incoming requestCode, because the
        // results of the provider's sign-in screens return here with the provider's own codes.
        // Unknown request codes finish with the incoming resultCode.
        switch (mRequest.getRequestCode()) {
            case DIDRequestCode.REQUEST_FACEBOOK_LOGIN:
                processFacebookLoginRequest(requestCode, resultCode, data);
                break;
            case DIDRequestCode.REQUEST_GOOGLE_LOGIN:
                processGoogleLoginRequest(requestCode, resultCode, data);
                break;
            default:
                DIDResponse defaultResponse = new DIDResponse(resultCode, mRequest);
                finishWithResult(defaultResponse);
        }
    }

    @Override
    @DIDInternalElement
    @DIDTrace
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Join point arguments are Objects, so keyCode is boxed through Conversions. The advice
        // returns an Object, which is unboxed back to boolean.
        JoinPoint joinPoint = Factory.makeJP(onKeyDownStaticPart, this, this, Conversions.intObject(keyCode), event);
        return Conversions.booleanValue(onKeyDownTraceAdvice(this, keyCode, event, joinPoint,
                TraceAspect.aspectOf(), (ProceedingJoinPoint) joinPoint));
    }

    // Runs the onKeyDown body and logs how long it took
    private static Object onKeyDownTraceAdvice(DIDSocialRegistrationActivity activity, int keyCode, KeyEvent event,
            JoinPoint thisJoinPoint, TraceAspect aspectInstance, ProceedingJoinPoint joinPoint) {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // Only the body runs between start and stop, so the measured time covers just the key
        // handling.
        Object result = Conversions.booleanObject(activity.onKeyDownAroundBody(keyCode, event, joinPoint));
        stopWatch.stop();
        // Logs at verbose level under the declaring class's simple name, with a message
        // TraceAspect builds from the method name and the elapsed milliseconds.
        Log.v(className,
                TraceAspect.ajc$inlineAccessMethod$com_evtetec_id_android_gintonic_aspect_TraceAspect$com_evtetec_id_android_gintonic_aspect_TraceAspect$buildLogMessage(methodName,
                stopWatch.getTotalTimeMillis()));
        return result;
    }

    private boolean onKeyDownAroundBody(int keyCode, KeyEvent event, JoinPoint joinPoint) {
        // 4 is Android's KeyEvent.KEYCODE_BACK. A repeat count of 0 limits this to the first
        // press, so holding the key does not prepare the next LightBox page more than once.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            DIDLightBoxInteractionLifecycle.getInstance().getLightBoxSynchronization().prepareToDisplayNextPage();
        }
        // Default key handling still runs after the LightBox preparation, so back behaves as
        // usual.
        return super.onKeyDown(keyCode, event);
    }

    private void processFacebookLoginRequest(int requestCode, int resultCode, Intent data) {
        if (mDIDExternal != null) {
            // Every result goes to the provider first so its SDK can finish its own sign-in step.
            // Any outcome other than a cancel then comes back through the provider callback.
            mDIDExternal.onActivityResult(requestCode, resultCode, data);
        }

        // Only a cancel ends the flow here. The response code 0 matches Activity.RESULT_CANCELED.
        if (resultCode == android.app.Activity.RESULT_CANCELED) {
            if(!willHandOffToLightBox) {
                // The one-shot success action is cleared only if no LightBox hand-off has started.
                DIDSessionManager.sharedInstance(mContext).setOneShotLoginSuccessAction(null);
            }
            DIDResponse cancelledResponse = new DIDResponse(0, mRequest);
            finishWithResult(cancelledResponse);
        }
    }

    private void processGoogleLoginRequest(int requestCode, int resultCode, Intent data) {
        // Only successful results for the Google sign-in request codes are passed on to the external handler
        if ((requestCode == DIDRequestCode.REQUEST_CODE_RESOLVE_ERR
                || requestCode == DIDRequestCode.REQUEST_CODE_GOOGLE_SIGN_IN)
                && resultCode == android.app.Activity.RESULT_OK) {

            if (mDIDExternal != null) {
                mDIDExternal.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            // Any other combination, such as a foreign request code or a result that is not OK, is
            // treated as a cancel, and the response carries the incoming resultCode.
            if(!willHandOffToLightBox) {
                DIDSessionManager.sharedInstance(mContext).setOneShotLoginSuccessAction(null);
            }
            DIDResponse cancelledResponse = new DIDResponse(resultCode, mRequest);
            finishWithResult(cancelledResponse);
        }
    }

    /**
     * Set the layout up to show the tiled background image
     */
    private void configureLayout() {
        if (DIDSessionConfig.isStatusBarHidden()) {
            // The theme must be set before setContentView so the inflated layout picks it up.
            setTheme(R.style.DisneyIDTheme_NoStatusBar);
        }

        setContentView(R.layout.did_activity_layout);

        ImageView imageView = (ImageView) findViewById(R.id.did_background);

        BitmapDrawable didBackground = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(this.getResources(), R.drawable.did_background));
        // Only horizontal tiling is set, so the image repeats across the width while the vertical
        // tile mode stays at its default.
        didBackground.setTileModeX(Shader.TileMode.REPEAT);

        // View.setBackground exists from API 16 on. Older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            imageView.setBackground(didBackground);
        } else {
            imageView.setBackgroundDrawable(didBackground);
        }
    }

    private void initExternalLogin() {
        Log.d(DIDLogger.tag(TAG), "initExternalLogin()");

        // The storage strategy is chosen before the provider check, so it exists even if the
        // provider later fails or cancels.
        this.guestDataStorageStrategy = DIDGuestDataStorageStrategyFactory.getGuestDataStorageStrategy(this, DIDSessionConfig.getSSONamespace());

        // In case of restart of activity, created object could be stored in a field,
        // so do not create new one
        if (mDIDExternal == null) {
            // The factory maps the request code to a provider implementation. It returns null for
            // codes it does not handle.
            mDIDExternal = DIDExternalFactory.createExternal(mRequest.getRequestCode());
            // If external type is unknown
            if (mDIDExternal == null) {
                // An unknown provider ends the flow with response code -1 before any spinner or
                // callback is set up.
                DIDResponse responseError = new DIDResponse(-1, mRequest);
                finishWithResult(responseError);
                return;
            }
            mDIDExternal.setContext(mContext);
            // When the provider's check fails, this returns without starting the spinner,
            // installing a callback or requesting data.
            if (!mDIDExternal.check()) {
                return;
            }
        }

        // The spinner starts and the callback is installed before getExternalData, so an answer
        // delivered during that call is not missed.
        progressTracking.startProgress();
        mDIDExternal.setCallback(new DIDExternalCallback() {
            @Override
            public void onExternalData(DIDExternalData data) {
                Log.d(TAG, "Successfully retrieved external data, calling loginSocial()");
                // The data is stored before loginSocial because loginSocial and any later hand-off
                // read it from this field.
                mDIDExternalData = data;
                loginSocial();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Cancelled attempt to retrieve external data");
                // A provider-side cancel clears the one-shot success action unconditionally,
                // unlike the activity-result cancel paths.
                DIDSessionManager.sharedInstance(mContext).setOneShotLoginSuccessAction(null);
                DIDResponse response = new DIDResponse(android.app.Activity.RESULT_CANCELED, mRequest);
                finishWithResult(response);
            }

            @Override
            public void onError(DIDException e) {
                Log.d(TAG, "Error trying to retrieve external data");
                // The provider's exception travels inside the response with code -1.
                DIDResponse response = new DIDResponse(-1, mRequest, e);
                finishWithResult(response);
            }
        });

        mDIDExternal.getExternalData();
    }

    private void finishWithResult(DIDResponse response) {
        // Order of steps: prepare LightBox synchronization, notify the session delegate, set the
        // activity result with the launching intent, then finish.
        DIDLightBoxInteractionLifecycle.getInstance().getLightBoxSynchronization().prepareToDisplayNextPage();
        DIDSessionDelegateManager.getInstance(mContext).sendResponse(response);
        setResult(response.getResponseCode(), getIntent());
        finish();
    }

    // Called from callback from 3rd party
    private void loginSocial() {

        // Guards against a provider that reported data as null. The flow ends with response code
        // -1 and no network call.
        if (mDIDExternalData == null) {
            DIDResponse response = new DIDResponse(-1, mRequest);
            finishWithResult(response);
            return;
        }

        progressTracking.startProgress();

        String eventName = null;
        String info = null;

        // The namespace picks the tracker event name. Any other namespace leaves eventName null,
        // and it is passed on as is.
        if (mDIDExternalData.getNamespace().equalsIgnoreCase("AM-FACEBOOK")) {
            eventName = "event:login:fb";
        } else if (mDIDExternalData.getNamespace().equalsIgnoreCase("AM-GOOGLE")) {
            eventName = "event:login:google";
        }

        String socialSdkVersion = mDIDExternal.getExternalSDKVersion();

        // info is only filled in when the provider reports an SDK version; a version v becomes
        // "socialSdkVersion(v)".
        if (socialSdkVersion != null) {
            info = String.format("socialSdkVersion(%s)", socialSdkVersion);
        }

        // One correlation id ties together the timed event, its error record and the session ids
        // sent with the login. It is final so both listener methods can use it.
        final String correlationId = DIDTracker.getInstance(mContext).correlationIdForNewTimedEvent(eventName, false);
        DIDTrackerContext trackerContext = DIDTracker.getInstance(mContext).getTrackerContext(correlationId);
        // The anonymous listener can only capture effectively final locals, and info is reassigned
        // above, hence this copy.
        final String finalInfo = info;
        GuestController.loginSocial(mContext, trackerContext.getCurrentSessionIds(), mDIDExternalData.getLoginInput(), new GuestController.GuestControllerListener() {

            @Override
            public void onResponse(GuestControllerResponse rep) {
                Log.d(TAG, "about to handle onResponse() callback for call to GuestController's loginSocial()");
                String errorKeyCode = null;
                String errorKeyCategory = null;
                // Starts as true and is overwritten from the response only when it carries an
                // error. The value is logged with the timed event in finally.
                boolean isSuccessful = true;
                try {
                    if (rep.hasError()) {
                        errorKeyCode = rep.getErrorCodes();
                        isSuccessful = rep.isSuccess();
                        errorKeyCategory = rep.getError().getKeyCategory();
                    }

                    // Clean success means data and no error. The guest and auth data are
                    // persisted, the flow finishes with code 3, and the return skips the LightBox
                    // hand-off. finish only schedules teardown, so the synchronization and
                    // marketing update after it still run.
                    if (rep.hasData() && !rep.hasError()) {
                        try {
                            DIDGuest.getInstance().update(rep.getData());
                        } catch (DIDGuest.GuestException e) {
                            DIDLogger.logException(TAG, e);
                        }

                        guestDataStorageStrategy.setData(DIDAuthenticatorUtils.createAuthenticatorData());
                        guestDataStorageStrategy.setGuestData(DIDGuest.getInstance().getGuestJSON().toString());
                        DIDResponse response = new DIDResponse(3, mRequest);
                        finishWithResult(response);
                        DIDLightBoxInteractionLifecycle.getInstance().getLightBoxSynchronization().handleSocialSynchronization();
                        updateGuestProfileWithMarketingData();
                        return;
                    } else if (rep.hasError()) {
                        GuestControllerResponse.Error error = rep.getError();

                        if (error.hasErrors()) {
                            isSuccessful = rep.isSuccess();
                            List<GuestControllerResponse.GCError> errors = error.getErrors();

                            // True only if every error has a code equal to "PPU_MARKETING". A
                            // single missing or different code turns it false. For example, codes
                            // [PPU_MARKETING, X] stop at X. An empty list leaves it true.
                            boolean isPPUMarketingOnly = true;
                            for (GuestControllerResponse.GCError err : errors) {
                                if (err.hasCode()) {
                                    if (!err.getCode().equals("PPU_MARKETING")) {
                                        isPPUMarketingOnly = false;
                                        break;
                                    }
                                } else {
                                    isPPUMarketingOnly = false;
                                    break;
                                }
                            }

                            // With marketing-only errors, the guest data is still saved and a
                            // code-3 response is sent to the delegate without finishing. Control
                            // then falls through to the LightBox hand-off below.
                            if (isPPUMarketingOnly) {
                                try {
                                    DIDGuest.getInstance().update(rep.getData());
                                } catch (DIDGuest.GuestException e) {
                                    DIDLogger.logException(TAG, e);
                                }

                                guestDataStorageStrategy.setGuestData(DIDGuest.getInstance().getGuestJSON().toString());
                                DIDResponse response = new DIDResponse(3, mRequest);
                                DIDSessionDelegateManager.getInstance(mContext).sendResponse(response);
                                updateGuestProfileWithMarketingData();
                            } else {
                                // Any other error makes the tracker record a failure.
                                isSuccessful = false;
                            }
                        }
                    }

                    // Reached by every path except a clean success, including a response with
                    // neither data nor error. Each such path ends in the LightBox hand-off.
                    handleSocialLoginError(rep.getRaw(), rep.getStatusCode(), rep.getHeaders());
                } catch (Exception e) {
                    // Exceptions are logged and swallowed. The finally block still records the
                    // tracker error and timed event.
                    DIDLogger.logException(TAG, e);
                } finally {
                    // On a clean success, errorKeyCode and errorKeyCategory are still null here.
                    DIDTracker.getInstance(mContext).trackError(correlationId, errorKeyCode, errorKeyCategory, finalInfo);
                    DIDTracker.getInstance(mContext).logTimedEvent(correlationId, isSuccessful);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "about to handle onErrorResponse() callback for call to GuestController's loginSocial()");
                String errorKeyCode = null;
                String errorKeyCategory = null;
                // A transport-level error counts as a failure unless a parsed GuestController
                // response says otherwise.
                boolean isSuccessful = false;
                try {
                    if (error != null && error instanceof GuestControllerError) {

                        GuestControllerError gce = (GuestControllerError) error;
                        if (gce.getResponse() != null && gce.getResponse().hasError()) {
                            errorKeyCode = gce.getResponse().getErrorCodes();
                            isSuccessful = gce.getResponse().isSuccess();
                            if (gce.getResponse().getError() != null) {
                                errorKeyCategory = gce.getResponse().getError().getKeyCategory();
                            }
                        }
                        Log.d(TAG, "The social login error's key category: " + errorKeyCategory);
                        // The hand-off input is taken in order: the parsed body with its status
                        // and headers, then the raw HTTP status and headers with no body, then
                        // status 400 with neither.
                        if (gce.getResponse() != null) {
                            handleSocialLoginError(gce.getResponse().getRaw(), gce.getResponse().getStatusCode(), gce.getResponse().getHeaders());
                        } else if (gce.networkResponse != null) {
                            handleSocialLoginError(null, gce.networkResponse.statusCode, gce.networkResponse.headers);
                        } else {
                            handleSocialLoginError(null, 400, null);
                        }
                    } else {
                        // Plain Volley errors have no parsed body, so only the HTTP status and
                        // headers, or the 400 fallback, go to LightBox.
                        if (error != null && error.networkResponse != null) {
                            handleSocialLoginError(null, error.networkResponse.statusCode, error.networkResponse.headers);
                        } else {
                            handleSocialLoginError(null, 400, null);
                        }
                    }
                } catch (Exception e) {
                    DIDLogger.logException(TAG, e);
                } finally {
                    DIDTracker.getInstance(mContext).trackError(correlationId, errorKeyCode, errorKeyCategory, finalInfo);
                    DIDTracker.getInstance(mContext).logTimedEvent(correlationId, isSuccessful);
                }
            }
        });
    }

    private void updateGuestProfileWithMarketingData() {
        // Does nothing when the request has no data or no "marketing" key. Otherwise only the
        // marketing value is copied into a new guest object, the result is set to 3, and the guest
        // update is sent. JSON parse errors are logged.
        if (!DIDUtils.isNullOrEmpty(mRequest.getRequestData())) {
            try {
                JSONObject requestData = new JSONObject(mRequest.getRequestData());
                if (DIDUtils.hasKey(requestData, "marketing")) {
                    JSONObject guest = new JSONObject();
                    guest.put("marketing", requestData.get("marketing"));
                    setResult(3, getIntent());
                    updateGuestMarketing(guest);
                }
            } catch (JSONException e) {
                DIDLogger.logException(TAG, e);
            }
        }
    }

    private void handleSocialLoginError(JSONObject response, int statusCode, Map<String, String> headers) {

        // The flag is set, and the spinner stopped, before the context check, so both happen even
        // when the activity is no longer alive and no launch follows.
        willHandOffToLightBox = true;
        progressTracking.stopProgress();
        Log.d(TAG, "handleSocialLoginError called()");

        if (DIDUtils.isContextAlive(mContext)) {

            JSONObject requestRequestData = new JSONObject();
            try {
                // org.json removes the key when the value is null, so a missing body leaves
                // "response" out of the payload.
                requestRequestData.put("response", response);
                requestRequestData.put("status", statusCode);
                if (headers != null) {
                    requestRequestData.put("headers", new JSONObject(headers));
                }
                JSONObject userProfile = new JSONObject();


                // legalAssertions and marketing from the earlier request data go to LightBox under
                // userProfile next to the provider profile.
                if (!DIDUtils.isNullOrEmpty(mRequest.getRequestData())) {
                    JSONObject previousRequestData = new JSONObject(mRequest.getRequestData());
                    if (DIDUtils.hasKey(previousRequestData, "legalAssertions")) {
                        userProfile.put("legalAssertions", previousRequestData.get("legalAssertions"));
                    }
                    if (DIDUtils.hasKey(previousRequestData, "marketing")) {
                        userProfile.put("marketing", previousRequestData.get("marketing"));
                    }
                }

                userProfile.put("profile", this.mDIDExternalData.getProfileJSON());
                requestRequestData.put("userProfile", userProfile);

                requestRequestData.put("namespace", mDIDExternalData.getNamespace());
                requestRequestData.put("externalToken", mDIDExternalData.getExternalToken());
                requestRequestData.put("externalId", mDIDExternalData.getExternalId());
                // The top-level externalDisplayName holds the provider email, while the
                // namespace-keyed block below holds the display name.
                requestRequestData.put("externalDisplayName", mDIDExternalData.getEmail());

                JSONObject addonData = new JSONObject();
                addonData.put("externalId", mDIDExternalData.getExternalId());
                addonData.put("externalDisplayName", mDIDExternalData.getDisplayName());
                addonData.put("externalToken", mDIDExternalData.getExternalToken());
                // The provider fields are also nested under the namespace itself, for example a
                // key "AM-GOOGLE".
                requestRequestData.put(mDIDExternalData.getNamespace(), addonData);

                JSONObject requestData = new JSONObject((mRequest.getRequestData()));
                if (requestData.has("optionalConfigs")) {
                    requestRequestData.put("optionalConfigs", requestData.get("optionalConfigs"));
                } else {
                    Log.e(DIDLogger.tag(TAG), "PANIC: optionalConfigs missing: " + requestData);
                }
                Log.v(DIDLogger.tag(TAG), "requestData prepared for LightBox");
            } catch (JSONException e) {
                DIDLogger.logException(TAG, e);
            }

            // The payload replaces the request's data, so LightBox receives it through the same
            // request object. The earlier data string is no longer held here.
            mRequest.setRequestData(requestRequestData.toString());
            // runOnUiThread runs at once when already on the UI thread and posts the work
            // otherwise. The window is hidden so only LightBox shows.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(DIDLogger.tag(TAG), "Handling a social registration error. Need to open up an instance of LightBox!");
                    setVisible(false);
                    new DIDActivityLauncher(mContext, DIDLightBoxActivity.class).attemptLaunch(mRequest);
                }
            });
        }
    }

    private void updateGuestMarketing(final JSONObject guest) {
        // Records a separate timed event for the guest update, with its own correlation id and
        // session ids.
        progressTracking.startProgress();
        final String correlationId = DIDTracker.getInstance(mContext).correlationIdForNewTimedEvent("event:update:guest", false);
        DIDTrackerContext trackerContext = DIDTracker.getInstance(mContext).getTrackerContext(correlationId);

        GuestController.updateGuest(mContext, trackerContext.getCurrentSessionIds(), guest, new GuestController.GuestControllerListener() {

            @Override
            public void onResponse(GuestControllerResponse rep) {
                String keyCode = null;
                String keyCategory = null;
                // Success comes from the response itself. Guest data is applied and stored
                // whenever data is present, even if errors came along with it.
                boolean isSuccessful = rep.isSuccess();
                try {
                    if (rep.hasData()) {
                        if (rep.hasError()) {
                            keyCode = rep.getErrorCodes();
                            if (rep.getError() != null) {
                                keyCategory = rep.getError().getKeyCategory();
                            }
                        }

                        try {
                            DIDGuest.getInstance().update(rep.getData());
                        } catch (DIDGuest.GuestException e) {
                            DIDLogger.logException(TAG, e);
                        }

                        guestDataStorageStrategy.setGuestData(DIDGuest.getInstance().getGuestJSON().toString());
                    }
                } catch (Exception e) {
                    DIDLogger.logException(TAG, e);
                } finally {
                    // No info string is attached to this event, unlike the login event.
                    DIDTracker.getInstance(mContext).trackError(correlationId, keyCode, keyCategory, null);
                    DIDTracker.getInstance(mContext).logTimedEvent(correlationId, isSuccessful);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String keyCode = null;
                String keyCategory = null;
                boolean isSuccessful = false;
                // Error details are only available when the Volley error wraps a parsed
                // GuestController response that reports an error.
                if (error != null && error instanceof GuestControllerError) {

                    if (((GuestControllerError) error).getResponse() != null) {
                        if (((GuestControllerError) error).getResponse().hasError()) {

                            isSuccessful = ((GuestControllerError) error).getResponse().isSuccess();
                            keyCode = ((GuestControllerError) error).getResponse().getErrorCodes();
                            if(((GuestControllerError) error).getResponse().getError() != null) {
                                keyCategory = ((GuestControllerError) error).getResponse().getError().getKeyCategory();
                            }
                        }
                    }
                }
                DIDTracker.getInstance(mContext).trackError(correlationId, keyCode, keyCategory, null);
                DIDTracker.getInstance(mContext).logTimedEvent(correlationId, isSuccessful);
                // Ends the activity directly, without going through finishWithResult, so this path
                // sends no further delegate response.
                finish();
            }
        });
    }
}
