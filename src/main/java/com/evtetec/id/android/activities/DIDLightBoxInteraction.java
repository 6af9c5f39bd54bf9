/*
 * Runs a WebView that hosts the LightBox web page and carries calls between native code and that
 * page. The constructor adds a DIDLightBoxBridge to a DIDWebView as a JavaScript interface and
 * builds a Volley queue. requestLightBoxPageData fetches the page using cached headers, keeps or
 * replaces the cached body, and loads it into the web view. When the bridge reports ready,
 * handleRequest turns the pending DIDRequest into a showPage call, and page callbacks become
 * DIDResponse objects passed to the current bridge owner. The madeRequest flag and the
 * dateWebViewLastLoaded timestamp are shared state: they decide whether a request is shown or
 * skipped, and whether the page is fetched again after fifteen minutes.
 */
package com.evtetec.id.android.activities;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDResponse;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDSessionDelegateManager;
import com.evtetec.id.android.DIDSessionManager;
import com.evtetec.id.android.DIDWebUtils;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.external.DIDExternalUtils;
import com.evtetec.id.android.gintonic.annotation.DIDTrace;
import com.evtetec.id.android.guestcontroller.GuestController;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerResponse;
import com.evtetec.id.android.localdata.sso.DIDSSOLoginManager;
import com.evtetec.id.android.localdata.sso.DIDSSOLoginManagerDelegate;
import com.evtetec.id.android.log.DIDTracker;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.evtetec.id.android.volley.TLSSocketFactory;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the status, synchronization and coordination interfaces, so the bridge and the web
 * view both call back into this one object; each callback reads or updates mRequest, mResponse and
 * madeRequest.
 */
@DIDInternalElement
class DIDLightBoxInteraction   implements DIDLightBoxInteractionStatus, DIDLightBoxSynchronization,
    DIDLightBoxBridge.Coordination, DIDWebView.Coordination {

    /**
     * Name under which the bridge is added as a JavaScript interface in the constructor and
     * removed again in cleanUp.
     */
    public static final String DID_WEB_TO_NATIVE = "didWebToNative";
    public static final String DID_NATIVE_TO_WEB = "didNativeToWeb";
    /**
     * Tag set on every page fetch, so cancelAll can drop an earlier fetch before a new one is
     * queued and again during cleanUp.
     */
    private static final String VOLLEY_WEB_VIEW_TAG = "WEB_VIEW";
    private static final String TAG = DIDLightBoxInteraction.class.getSimpleName();
    //LightBox page reload threshold
    private static final long LIGHTBOX_RELOAD_TIME_THRESHOLD = TimeUnit.MINUTES.toMillis(15);
    /**
     * Volley queue used only for LightBox page fetches; it is built in the constructor and stopped
     * in cleanUp.
     */
    private RequestQueue webViewLoadRequests;
    /**
     * Wall-clock milliseconds of the last page response or load; it stays null until the first
     * one, which makes isLightBoxReloadQueryRequired return true.
     */
    private Long dateWebViewLastLoaded;
    private DIDRequest mRequest;
    private DIDResponse mResponse;
    /**
     * Receives page events and responses; it starts as a DIDNullWebViewBridgeOwner, so callbacks
     * that arrive before setBridgeOwner still have a non-null target.
     */
    private DIDWebViewBridgeOwner mCallback;
    private DIDLightBoxBridge bridgeToLightBox;
    private DIDWebView webView;
    /**
     * Headers sent with the page fetch, read from the cache manager and replaced by the response
     * headers after each success, so the next fetch can be answered as not modified.
     */
    private Map<String, String> existingHeaders;
    /**
     * True once handleRequest has shown a page for the current request, and cleared by sync,
     * logout, cancel, external login, READY display and a stale reload check; volatile so a write
     * on one thread is seen by reads on another.
     */
    private volatile boolean madeRequest;
    /**
     * Keeps the page body and its response headers between fetches.
     */
    private DIDWebCacheManager didWebCacheManager;
    /**
     * Holds the current Context and can block it from being replaced while a page fetch is in
     * progress.
     */
    private DIDContextMonitor contextMonitor;
    private DIDSSOLoginManagerDelegate DIDSSOLoginManagerDelegate;


    /**
     * The order of steps matters: contextMonitor must exist before getLightBoxUrl reads it, and
     * the bridge and web view must both exist before they are linked to each other.
     */
    protected DIDLightBoxInteraction(final Context context) {
        contextMonitor = new DIDContextMonitor(context);
        mCallback = new DIDNullWebViewBridgeOwner();
        existingHeaders = new HashMap<String, String>();
        madeRequest = false;

        didWebCacheManager = new DIDWebCacheManager(context, getLightBoxUrl());
        bridgeToLightBox = new DIDLightBoxBridge(contextMonitor.getCurrentContext(), this);
        webView = new DIDWebView(contextMonitor.getCurrentContext(), this);
        // The bridge gets the web view so it can send messages, and the web view exposes the
        // bridge to page script; both links are needed for calls to run in both directions.
        bridgeToLightBox.setWebCommunication(webView);
        webView.addJavascriptInterface(bridgeToLightBox, DID_WEB_TO_NATIVE);

        // On API levels 16 to 19 the queue uses a HurlStack built on TLSSocketFactory; if creating
        // that factory throws, a default HurlStack is used so the queue is still built.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 19) {

            HurlStack stack;

            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            }
            catch (Exception e) {
                Log.d(TAG, e.toString());
                stack = new HurlStack();
            }
            webViewLoadRequests = Volley.newRequestQueue(contextMonitor.getCurrentContext(), stack);
        }
        else {
            // All other API levels use Volley's default network stack.
            webViewLoadRequests = Volley.newRequestQueue(contextMonitor.getCurrentContext());
        }

        // Used only by updateSuccess, when a PPU page shown for an SSO login succeeds.
        DIDSSOLoginManagerDelegate = new DIDSSOLoginManager(contextMonitor.getCurrentContext());

        // Preload the API key on pre-Lollipop devices
        if (Build.VERSION.SDK_INT < 21) {
            preLoadApiKey(context);
        }
    }

    /**
     * Asks GuestController for an API key. If the response has an api-key header and the bridge
     * exists, the key is pushed to the page as a JSON delta keyed by client id: with client id abc
     * and key k1, setData receives {"data":{"abc.api":"k1"}}. Errors are only logged.
     */
    private void preLoadApiKey(Context context) {
            Log.d(DIDLogger.tag(TAG), "Preloading API key");
            GuestController.getApiKeyHACK(context, new Response.Listener<ImprovedGuestControllerResponse>() {
                @Override
                public void onResponse(ImprovedGuestControllerResponse response) {
                    Log.d(DIDLogger.tag(TAG), "Preload: GC success");
                    String apiKey = response.getHeaders().get("api-key");
                    if (apiKey != null && bridgeToLightBox != null) {
                        String delta = String.format("{\"data\":{\"%s.api\":\"%s\"}}", DIDSessionConfig.getClientId(), apiKey);
                        bridgeToLightBox.setData(delta);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(DIDLogger.tag(TAG), "Preload: GC error", error);
                }
            });
    }

    /**
     * Does nothing when there is no connection or no reload is needed. Otherwise it blocks context
     * switching, which bridgeReady or a fetch error allows again, and then fetches the page.
     */
    protected void triggerWebViewLoad() {
        Log.d(DIDLogger.tag(TAG), "triggerWebViewLoad() called");
        if ( ! DIDWebUtils.isConnected(contextMonitor.getCurrentContext()) ) {
            Log.i(DIDLogger.tag(TAG), "We didn't have an internet connection when we created DIDLightBoxInteraction, so we shouldn't try to load LightBox.");
        } else if (isLightBoxReloadQueryRequired()) {
            Log.i(DIDLogger.tag(TAG), "The page might be out of date, we need to request information from LightBox");
            contextMonitor.preventContextSwitch(); // we need to request info from LB, prevent a context switch
            requestLightBoxPageData();
        }
    }

    protected void updateContext(final Context context) {
        Log.d(DIDLogger.tag(TAG), "context was updated");
        contextMonitor.updateContext(context);
    }

    @DIDInternalElement
    @Override
    public void onPageStarted(String url) {
        Log.d(DIDLogger.tag(TAG), "onPageStarted() " + url);
        mCallback.onPageStarted();
    }

    @DIDInternalElement
    @Override
    public void onPageFinished(String url) {
        Log.d(DIDLogger.tag(TAG), "onPageFinished() " + url);
        if (isLightBoxBridgeReady()) {
            webView.attemptUrlStore(url);
        }
        bridgeToLightBox.bridgeInject();
    }

    @DIDInternalElement
    @Override
    public void onReceivedError(int errorCode) {
        mResponse = new DIDResponse(errorCode, mRequest, new DIDException(errorCode));
        mCallback.onResponse(mResponse);
        mCallback.onFinish(mResponse);
    }

    /**
     * Also gives the owner to the web view, so both report to the same object.
     */
    protected void setBridgeOwner(final DIDWebViewBridgeOwner callback) {
        mCallback = callback;
        webView.updateCallback(mCallback);
    }

    /**
     * Stores the pending request first, so a later handleRequest or bridgeReady sees it. Only one
     * path runs. While the page is loading, nothing happens and bridgeReady shows the page later.
     * If the bridge is not ready or the data is stale, the page is fetched again. Otherwise the
     * request is shown only if it has not been shown yet.
     */
    protected void onResume(final DIDRequest pendingRequest) {
        mRequest = pendingRequest;
        if (isWebViewLoading()) {
            Log.i(DIDLogger.tag(TAG), "web view is loading, so we can't handle requests and we shouldn't attempt to load LB again");
        } else if (!isLightBoxBridgeReady() || isLightBoxReloadQueryRequired()) {
            Log.i(DIDLogger.tag(TAG), "Bad bridge connection or stale data, need to reload LB");
            requestLightBoxPageData();
        } else if (!hasMadeRequest()) {
            handleRequest();
        }
    }

    protected boolean isWebViewLoading() {
        return webView.isLoading();
    }

    protected boolean isLightBoxBridgeReady() {
        boolean rc = bridgeToLightBox.isReady();
        Log.d(TAG, String.format("isLightBoxBridgeReady: %s", rc ? "YES" : "NO"));
        return rc;
    }

    /**
     * Returns true before the first load. After a load it returns true once 900000 ms have passed,
     * and also clears madeRequest so the request is shown again after the reload. It returns false
     * while the page is loading or the bridge is ready, and true otherwise. For a load 20 minutes
     * ago: 1200000 >= 900000, so true.
     */
    private boolean isLightBoxReloadQueryRequired() {
        boolean rc = true;
        if (dateWebViewLastLoaded != null) {
            if (getTimeElapsedSinceLastWebViewLoad() >= LIGHTBOX_RELOAD_TIME_THRESHOLD) {
                Log.d(TAG, "isLightBoxReloadQueryRequired() detected LB reload required.");
                madeRequest = false;
                rc = true;
            }
            else if (isWebViewLoading() || bridgeToLightBox.isReady()) {
                rc = false;
            }
            else {
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Requires dateWebViewLastLoaded to be non-null, which its only caller checks first; the
     * logged value is whole seconds, so 90500 ms logs 90.
     */
    private long getTimeElapsedSinceLastWebViewLoad() {
        long offset = System.currentTimeMillis() - dateWebViewLastLoaded;
        Log.i(DIDLogger.tag(TAG), "Time since last web view load: " + offset / 1000 + " seconds");
        return offset;
    }

    @DIDTrace
    protected void handleRequest() {

        Log.i(DIDLogger.tag(TAG), "handleRequest() : " + mRequest.toString());
        switch (mRequest.getRequestCode()) {
            case DIDRequestCode.REQUEST_LOGIN:
                bridgeToLightBox.showPage(DIDLightBoxPageName.LOGIN, mRequest.getRequestData());
                break;
            case DIDRequestCode.REQUEST_UPDATE_PROFILE:
                bridgeToLightBox.showPage(DIDLightBoxPageName.UPDATE_PROFILE, mRequest.getRequestData());
                break;
            case DIDRequestCode.REQUEST_CREATE_PROFILE:
                bridgeToLightBox.showPage(DIDLightBoxPageName.CREATE_PROFILE, mRequest.getRequestData());
                break;
            case DIDRequestCode.REQUEST_REAUTH:
                bridgeToLightBox.showPage(DIDLightBoxPageName.REAUTH, mRequest.getRequestData());
                break;
            case DIDRequestCode.REQUEST_ACTIVITY_PERMISSION:
                bridgeToLightBox.showPage(DIDLightBoxPageName.REQUEST_ACTIVITY, mRequest.getRequestData());
                break;
            case DIDRequestCode.REQUEST_PPU:
                bridgeToLightBox.showPage(DIDLightBoxPageName.PPU, mRequest.getRequestData());
                break;
            case DIDRequestCode.REQUEST_PPU_SSO_LOGIN:
                bridgeToLightBox.showPage(DIDLightBoxPageName.PPU, mRequest.getRequestData());
                break;
            case DIDRequestCode.REQUEST_FACEBOOK_LOGIN:
                bridgeToLightBox.showPage(DIDLightBoxPageName.SOCIAL_LOGIN_EXCEPTION_HANDLER, mRequest.getRequestData());
                break;
            case DIDRequestCode.REQUEST_GOOGLE_LOGIN:
                bridgeToLightBox.showPage(DIDLightBoxPageName.SOCIAL_LOGIN_EXCEPTION_HANDLER, mRequest.getRequestData());
                break;

            case DIDRequestCode.REQUEST_UPDATE_DISPLAYNAME:
                bridgeToLightBox.showPage(DIDLightBoxPageName.UPDATE_DISPLAYNAME, mRequest.getRequestData());
                break;

            case DIDRequestCode.REQUEST_NEW_PROSPECT:
                bridgeToLightBox.showPage(DIDLightBoxPageName.NEWSLETTERS, mRequest.getRequestData());
                break;

            case DIDRequestCode.REQUEST_SOCIAL_REGISTRATION:
                bridgeToLightBox.showPage(DIDLightBoxPageName.SOCIAL_REGISTRATION, mRequest.getRequestData());
                break;

            case DIDRequestCode.REQUEST_FORGOT_USERNAME:
                bridgeToLightBox.showPage(DIDLightBoxPageName.FORGOT_USERNAME);
                break;

            case DIDRequestCode.REQUEST_FORGOT_PASSWORD:
                bridgeToLightBox.showPage(DIDLightBoxPageName.FORGOT_PASSWORD);
                break;

            default:
                Log.e(DIDLogger.tag(TAG), "Invalid request");
                break;
        }
        // The flag is set even after an unknown code, but it stays false while the bridge is
        // handling a social interaction, so onResume can call handleRequest again afterwards.
        if (!bridgeToLightBox.isHandlingSocialInteraction()){
            madeRequest = true;
        }
    }

    @Override
    @DIDInternalElement
    @DIDTrace
    public void handleNativeSynchronization() {
        Log.d(DIDLogger.tag(TAG), "handleNativeSynchronization() called.");
        bridgeToLightBox.sync();

        // reset the request state so the next request can be handled
        madeRequest = false;
    }

    @Override
    @DIDInternalElement
    @DIDTrace
    public void prepareToDisplayNextPage() {
        Log.d(DIDLogger.tag(TAG), "prepareToDisplayNextPage() called.");
        if (isLightBoxBridgeReady()) {
            madeRequest = false;
            bridgeToLightBox.showPage(DIDLightBoxPageName.READY);
        }
        bridgeToLightBox.prepareToDisplayNextPage();
    }

    /**
     * Cancels any fetch still in flight, then sends a fetch carrying the cached headers. On
     * success it records the time, then either clears the cache and saves the new body, or reads
     * the cached body when the response is not modified. The new headers are saved in both cases
     * before the page is loaded. On failure it allows context switching again and reports
     * ERROR_CONNECT through onReceivedError.
     */
    private void requestLightBoxPageData() {
        webViewLoadRequests.cancelAll(VOLLEY_WEB_VIEW_TAG);
        existingHeaders = didWebCacheManager.getExistingHeaders();
        final DIDWebViewLoadRequest webViewLoadRequest = new DIDWebViewLoadRequest(getLightBoxUrl(), existingHeaders,  new Response.Listener<DIDWebViewLoadResponse>() {

            @Override
            public void onResponse(DIDWebViewLoadResponse response) {
                dateWebViewLastLoaded = System.currentTimeMillis();

                final String pageData;
                if (response.isModified()) {
                    Log.i(DIDLogger.tag(TAG), "The response was modified, need to reload page");
                    // The cache is cleared before the new body is saved, so the stored body and
                    // headers always come from the same response.
                    didWebCacheManager.clearCache();
                    pageData = response.getPayload();
                    didWebCacheManager.saveExistingPageData(pageData);
                } else {
                    Log.i(DIDLogger.tag(TAG), "A 304 was returned, we can safely reuse the existing page.");
                    pageData =  didWebCacheManager.getExistingPageData();
                }

                existingHeaders = response.getResponseHeaders();
                didWebCacheManager.saveExistingHeader(existingHeaders);
                loadLightBoxPage(pageData);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "The request did not complete successfully.", error);
                // There is an error, so allow the context to change now
                contextMonitor.allowContextSwitch();
                onReceivedError(WebViewClient.ERROR_CONNECT);
            }
        });

        webViewLoadRequest.setTag(VOLLEY_WEB_VIEW_TAG);
        webViewLoadRequests.add(webViewLoadRequest);
    }

    /**
     * Stops any current load and resets the bridge before loading the cached or fresh body under
     * the LightBox URL, and stamps the load time that isLightBoxReloadQueryRequired measures from.
     */
    private void loadLightBoxPage(String pageData) {
        webView.stopLoading();
        bridgeToLightBox.resetBridge();
        dateWebViewLastLoaded = System.currentTimeMillis();
        webView.loadPageFromExistingData(getLightBoxUrl(), pageData);
    }

    /**
     * Built as the base URL plus "&" plus the query of supported externals for the current
     * context; it is recomputed on every call, so it follows a context change.
     */
    private String getLightBoxUrl() {
        Log.i(DIDLogger.tag(TAG), "getLightBoxUrl() called");
        return DIDSessionConfig.getLBBaseUrl() + "&"
                + DIDExternalUtils.getSupportedExternalsQuery(contextMonitor.getCurrentContext());
    }

    @DIDInternalElement
    @Override
    public void bridgeReady() {
        // bridge is ready so the Android context can be switched
        contextMonitor.allowContextSwitch();
        mCallback.onReady();
        if (!hasMadeRequest()&& !bridgeToLightBox.isHandlingSocialInteraction()) {
            prepareToDisplayNextPage();
        }
    }

    @DIDInternalElement
    @Override
    public void handleLogout() {
        DIDSessionManager.sharedInstance(contextMonitor.getCurrentContext()).logout();

        Log.i(DIDLogger.tag(TAG), "handleLogout() called.");
        bridgeToLightBox.sync();
        madeRequest = false;
        if ( mRequest == null ) {
            mRequest = new DIDRequest(DIDRequestCode.REQUEST_CODE_NO_OP);
        }
        // respond with a logout code
        mResponse = new DIDResponse(34, mRequest);
        mCallback.onResponse(mResponse);
    }

    @DIDInternalElement
    @Override
    public void showLoader(final boolean shouldShow) {
        Log.d(DIDLogger.tag(TAG), "showLoader(" + shouldShow + ") called.");
        mCallback.showLoader(shouldShow);
    }

    @DIDInternalElement
    @Override
    public void setCloseBehavior(boolean showCloseButton, boolean preventCloseEvent) {
        Log.d(DIDLogger.tag(TAG), "showClose(" + showCloseButton + ", " + preventCloseEvent + ") called.");
        mCallback.showClose(showCloseButton, preventCloseEvent);
    }

    @DIDInternalElement
    @Override
    public void close() {
        Log.d(DIDLogger.tag(TAG), "close() called.");
        mCallback.onFinish(mResponse);
    }

    @DIDInternalElement
    @Override
    public void loginSuccess() {
        Log.d(DIDLogger.tag(TAG), "loginSuccess() called.");
        final DIDSessionManager sessionManager = DIDSessionManager.sharedInstance(contextMonitor.getCurrentContext());
        sessionManager.finalizeLogin();
        sessionManager.fireOneShotLoginSuccessAction();
    }

    @DIDInternalElement
    @Override
    public void reauthSuccess() {
        Log.d(DIDLogger.tag(TAG), "reauthSuccess() called.");
        mResponse = new DIDResponse(22, mRequest);
        mCallback.onResponse(mResponse);
    }

    @DIDInternalElement
    @Override
    public void createSuccess() {
        Log.d(DIDLogger.tag(TAG), "createSuccess() called.");
        mResponse = new DIDResponse(16, mRequest);
        mCallback.onResponse(mResponse);
    }

    @DIDInternalElement
    @Override
    public void updateSuccess(String data) {
        Log.d(DIDLogger.tag(TAG), "updateSuccess() called.");
        mResponse = new DIDResponse(17, data, mRequest);
        mCallback.onResponse(mResponse);

        if (mRequest.getRequestCode() == DIDRequestCode.REQUEST_PPU_SSO_LOGIN){
            //Send the successful login response to the external
            DIDSSOLoginManagerDelegate.sendSuccessfulSSOLoginResponse();
            //Show the welcome message
            if (DIDSessionConfig.getShowSSOWelcomeView()) {
                DIDSSOLoginManagerDelegate.showWelcomeMessage();
            }

        }

    }

    @DIDInternalElement
    @Override
    public void externalLogin(String serviceName) {
        Log.d(DIDLogger.tag(TAG), "externalLogin() called.");
        madeRequest = false;
        mCallback.externalLogin(serviceName, mRequest.getRequestData());
    }

    @DIDInternalElement
    @Override
    public void sendMetrics(String jsonString) {
        Log.d(DIDLogger.tag(TAG), "sendMetrics() called.: " + jsonString);
        DIDTracker.getInstance(contextMonitor.getCurrentContext()).logWebEventForJSONString(jsonString);
    }

    @DIDInternalElement
    @Override
    public void optInSuccess(String data) {
        Log.d(DIDLogger.tag(TAG), "optInSuccess() called.");
        mResponse = new DIDResponse(21, data, mRequest);
        mCallback.onResponse(mResponse);
    }

    @DIDInternalElement
    @Override
    public void handleSocialSynchronization() {
        bridgeToLightBox.handleSocialSynchronization();
        handleNativeSynchronization();
    }

    /**
     * Cancels with code 0. It clears the flag, sends the response to the delegate manager, clears
     * the one-shot login action so it cannot fire later, and finishes the owner last.
     */
    protected void cancelRequest() {
        Log.d(DIDLogger.tag(TAG), "cancelRequest() called.");
        mResponse = new DIDResponse(0, mRequest);
        madeRequest = false;
        DIDSessionDelegateManager.getInstance(contextMonitor.getCurrentContext()).sendResponse(mResponse);
        DIDSessionManager.sharedInstance(contextMonitor.getCurrentContext()).setOneShotLoginSuccessAction(null);
        mCallback.onFinish(mResponse);
    }

    /**
     * Forwards the close to the bridge and does not finish the owner directly.
     */
    protected void requestClose() {
        bridgeToLightBox.requestClose();
    }



    /*
     *  GETTERS AND SETTERS
     */
    protected DIDRequest getRequest() { return mRequest; }
    /**
     * Replaces the response that close() later passes to the owner.
     */
    protected void setResponse(DIDResponse mResponse) { this.mResponse = mResponse; }
    protected WebView getWebView() { return webView.getWebView(); }

    protected boolean hasMadeRequest() {
        Log.i(TAG, String.format("******** CHECKING Request status: %s", madeRequest ? "ACTIVE" : "INACTIVE ** "));
        return madeRequest;
    }

    @DIDInternalElement
    @Override
    public boolean isLoadingPage() {
        Log.i(TAG, String.format("******** CHECKING Page status: %s", madeRequest ? "ACTIVE" : "INACTIVE **** "));
        return madeRequest;
    }



    /*
     *  CLEANUP
     */
    protected void cleanUp() {


        // Cancels pending fetches and stops the queue, so no response callback loads a page after
        // cleanup. Then the bridge is detached from the web view and the JavaScript interface is
        // removed by the same name it was added under.
        webViewLoadRequests.cancelAll(VOLLEY_WEB_VIEW_TAG);
        webViewLoadRequests.stop();

        bridgeToLightBox.setWebCommunication(null);
        webView.cleanUp(DID_WEB_TO_NATIVE);
    }

}
