/*
 * Hosts an account web page in an Android WebView and turns the page's JavaScript events into
 * results for the host app. A caller constructs the object, calls setRequest and onCreate, then
 * initRequest to load the URL that getPageUrl builds from config and the current request;
 * handleRequest later injects javascript: calls into the loaded page. The page answers through
 * DIDBridge, whose methods update the shared DIDGuest singleton and end in the finishWithResult
 * family, which all funnel into sendResponse. sendResponse informs the SSO manager, broadcasts
 * results that are not internal and calls the IDisneyIDWebView callback. External logins use a
 * DisneyIDExternal chosen by request code, and this class forwards Activity lifecycle calls to it.
 */
package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.DIDGuest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetec.id.android.external.DisneyIDExternal;
import com.evtetec.id.android.external.DisneyIDExternalCallback;
import com.evtetec.id.android.external.DisneyIDExternalData;
import com.evtetec.id.android.external.DisneyIDExternalFactory;
import com.evtetec.id.android.external.DisneyIDExternalUtils;
import com.evtetec.id.android.log.DisneyIDNewRelicInsightsLogger;
import com.evtetec.id.android.DIDGuest.GuestException;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one request at a time in mRequest; that field is read by most methods without a null
 * check, so it must be set before a page loads or any bridge callback fires.
 */
public class DisneyIDWebView {
    private static final String TAG = DisneyIDWebView.class.getSimpleName();
    private final Context mContext;
    private WebView webView;
    /**
     * Cleared on every page start and set only when the page calls DIDBridge.onReady; onResume
     * reads it to decide whether to set up an external login.
     */
    private boolean isReady = false;
    /**
     * Set at the end of every handleRequest call, whatever the code; reset by onCreate and by
     * DIDBridge.onExternalLogin when it swaps in a new request.
     */
    private boolean madeRequest = false;

    private DisneyIDWebSSOManager mSSOManager;
    /**
     * Created per request code by DisneyIDExternalFactory in onResume or onExternalLogin; each
     * lifecycle method below forwards only while this is non-null.
     */
    private DisneyIDExternal mDisneyIDExternal;
    /**
     * Filled by the external callback before login or unlink runs; DIDBridge.getSocialData reads
     * it later to build the social profile call.
     */
    private DisneyIDExternalData mDisneyIDExternalData;
    private DisneyIDLocalDataHandler mLocalDataHandler;
    private DIDRequest mRequest;
    /**
     * Static, so it is shared by every instance and bound to the main looper; loadURL posts
     * through it because bridge methods run off the main thread, while the WebView must be driven
     * from the main thread.
     */
    private final static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Name under which DIDBridge is exposed to the page, and also spliced into every injected
     * javascript: string, so the page-side object and the callback targets change together.
     */
    private static final String DID_BRIDGE = "DIDBridge";
    /**
     * Null until onCreate; the WebView clients call it on page start, progress and window events,
     * so onCreate must run before anything loads.
     */
    private IDisneyIDWebView mCallback;

    /**
     * Values are appended after "&page=" in the URL; the two forgot-username-password values carry
     * their own "&prop=" so they add a second query parameter.
     */
    interface PAGE {
        String LOGIN_PAGE = "login";
        String LOGOUT_PAGE = "logout";
        String CREATE_PROFILE_PAGE = "create-profile";
        String UPDATE_PROFILE_PAGE = "update-profile";
        String FORGOT_USERNAME_PAGE = "forgot-username-password&prop=username";
        String FORGOT_PASSWORD_PAGE = "forgot-username-password&prop=password";
        String UPDATE_DISPLAYNAME_PAGE = "update-displayname";
        String NEW_PROSPECT_PAGE = "create-nrt";
        String ONE_CLICK_CREATE_PAGE = "one-click-create";
    }

    /**
     * Only keeps the context; nothing else is usable until onCreate runs.
     */
    public DisneyIDWebView(Context context) {
        mContext = context;
    }

    /**
     * Order matters: config is loaded before getPageUrl, which validates it and builds the base
     * URL for the SSO manager, and initWebView must run before setWebViewSettings because
     * getSettings reads webView. The flags are reset so a reused instance starts clean.
     */
    public void onCreate(IDisneyIDWebView callback) {
        DisneyIDWebConfig.loadConfig(mContext);
        mCallback = callback;
        isReady = false;
        madeRequest = false;
        DisneyIDWebCacheManager.setCache(mContext.getApplicationContext());
        mSSOManager = new DisneyIDWebSSOManager(mContext, getPageUrl());
        mSSOManager.setSSO();
        mLocalDataHandler = new DisneyIDLocalDataHandler(mContext);
        initWebView();
        setWebViewSettings();
    }

    /**
     * Reads mRequest unguarded, so setRequest must come first. Once the page is ready, nothing is
     * set up here; otherwise a factory miss finishes the request with error code 6, and the
     * external's onResume runs only when its check() passes.
     */
    public void onResume() {
        // Only handling external logins
        if (!isReady() && DisneyIDExternalFactory.isExternal(mRequest.getRequestCode())) {
            // Replaces any earlier external instance, so later lifecycle calls go to the one made
            // here.
            mDisneyIDExternal = DisneyIDExternalFactory.instance().createExternal(mRequest.getRequestCode());

            if (mDisneyIDExternal == null) {
                finishWithErrorResult(mRequest.getRequestCode(), 6);
            } else {
                mDisneyIDExternal.setContext(mContext);
                if (mDisneyIDExternal.check()) {
                    mDisneyIDExternal.onResume();
                }
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mDisneyIDExternal != null) {
            mDisneyIDExternal.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        if (mDisneyIDExternal != null) {
            mDisneyIDExternal.onStart();
        }
    }

    public void onPause() {
        if (mDisneyIDExternal != null) {
            mDisneyIDExternal.onPause();
        }
    }

    public void onStop() {
        if (mDisneyIDExternal != null) {
            mDisneyIDExternal.onStop();
        }
    }

    public void onDestroy() {
        if (mDisneyIDExternal != null) {
            mDisneyIDExternal.onDestroy();
        }
    }

    /**
     * One client for the whole object, installed by initWebView.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        private static final String TAG = "WebViewClient";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading() " + url);
            return false;
        }

        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            Log.d(TAG, "onPageStarted() " + url);
            // Readiness must be regained by the new page calling DIDBridge.onReady.
            isReady = false;
            mCallback.onPageStarted();
        }

        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished() " + url);
        }

        // Any load error finishes the current request with the WebView's error code as the
        // response code and an error object that carries the description.
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(TAG, "onReceivedError(): " + description + " failingUrl: " + failingUrl);
            finishWithErrorResult(new DisneyIDWebResponse(errorCode, mRequest,
                    new DisneyIDWebRequestError(mRequest.getRequestCode(), errorCode, description)));
        }

        // handler.cancel() aborts the load instead of proceeding; this path only logs and sends
        // nothing through sendResponse.
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            if (error != null) {
                Log.d(TAG, "onReceivedSslError(): " + error.toString());
            }
            if (handler != null) {
                handler.cancel();
            }
        }
    };

    @SuppressLint({"NewApi", "AddJavascriptInterface"})
    public void initWebView() {
        // Each call builds a new WebView, replacing the previous one and its bridge; posted
        // loadURL tasks read the field when they run, so they go to the newest view.
        webView = new WebView(mContext);
        webView.setWebViewClient(mWebViewClient);
        // Kept in a field so getDIDBridge hands out the same instance that the page calls.
        didBridge = new DIDBridge();
        webView.addJavascriptInterface(didBridge, DID_BRIDGE);
        webView.setWebChromeClient(new DisneyIDWebChromeClient());
        webView.setVerticalScrollBarEnabled(false);
        // An all-zero ARGB color makes the view transparent, so whatever lies behind it shows
        // through until the page paints.
        webView.setBackgroundColor(0x00000000);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // Levels above 11 render the view with a software layer instead of hardware acceleration.
        if (Build.VERSION.SDK_INT > 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * Needs setRequest and onCreate first, since getPage and getHash read mRequest and loadURL
     * uses webView.
     */
    public void initRequest() {
        String url = getPageUrl(getPage(), getHash());
        Log.d(TAG, url);
        loadURL(url);
    }

    public String getPageUrl(final String page, final String hash) {

        DisneyIDWebConfig.validateConfigs();

        StringBuilder sb = new StringBuilder();

        sb.append("https://");
        // "dev" gets its own host, "prod" gets the bare host, and any other env name becomes a
        // subdomain prefix, e.g. "qa" gives "qa.accounts.example".
        if ("dev".equals(DisneyIDWebConfig.getLightboxEnv())) {
            sb.append("dev.accounts.example/mobile/");
        } else {
            sb.append("prod".equals(DisneyIDWebConfig.getLightboxEnv()) ? "" : DisneyIDWebConfig.getLightboxEnv() + ".");
            sb.append("accounts.example/mobile/");
        }
        sb.append(DisneyIDWebConfig.getLandingVersion());
        sb.append("/?client=android");
        sb.append("&client_id=").append(DisneyIDWebConfig.getClientId());
        sb.append("&env=").append(DisneyIDWebConfig.getCoreServicesEnv());
        sb.append("&version=").append(DisneyIDWebUtils.getVersion());
        sb.append("&lsOverride=true");

        if (!DIDUtils.isNullOrEmpty(DisneyIDWebConfig.getCssOverride())) {
            sb.append("&css-override=").append(DisneyIDWebConfig.getCssOverride());
        }

        if (!DIDUtils.isNullOrEmpty(DisneyIDWebConfig.getLanguagePreference())) {
            sb.append("&langPref=").append(DisneyIDWebConfig.getLanguagePreference());
        }

        if (!DIDUtils.isNullOrEmpty(DisneyIDWebConfig.getCountryPreference())) {
            sb.append("&countryPref=").append(DisneyIDWebConfig.getCountryPreference());
        }

        // Both flags are appended only when true, so the page sees either "true" or no parameter
        // at all.
        if (DisneyIDWebConfig.getDebug()) {
            sb.append("&debug=").append(DisneyIDWebConfig.getDebug().toString());
        }

        if (DisneyIDWebConfig.getForceMobileView()) {
            sb.append("&forceMobileView=").append(DisneyIDWebConfig.getForceMobileView().toString());
        }

        if (!DIDUtils.isNullOrEmpty(page)) {
            sb.append("&page=").append(page);
        }

        // The hash goes last after '#', so as a URL fragment it is not sent to the server and is
        // read only by the page's script.
        if (!DIDUtils.isNullOrEmpty(hash)) {
            sb.append("#").append(hash);
        }

        return sb.toString();
    }

    /**
     * Base URL with neither page nor hash; onCreate hands this one to the SSO manager.
     */
    public String getPageUrl() {
        return getPageUrl(null, null);
    }

    /**
     * Maps the request code to a page value; any code not listed returns null, and getPageUrl then
     * adds no page parameter. Example for 153 with externals query "a=b" and data {"x":"1"}:
     * "login&a=b&x=1".
     */
    private String getPage() {
        String page = null;

        switch (mRequest.getRequestCode()) {
            case 153:
                page = PAGE.LOGIN_PAGE;
                String externalsQuery = DisneyIDExternalUtils.getSupportedExternalsQuery(mContext);
                if (!DIDUtils.isNullOrEmpty(externalsQuery)) {
                    page += "&" + externalsQuery;
                }

                // Each JSON entry becomes one key=value pair, in the order keys() yields them;
                // getString turns non-string values into text.
                if (!DIDUtils.isNullOrEmpty(mRequest.getRequestData())) {
                    try {
                        // expecting a JSON object whose entries become page params
                        JSONObject requestJSON = new JSONObject(mRequest.getRequestData());
                        Iterator<?> keys = requestJSON.keys();

                        while( keys.hasNext() ) {
                            String key = (String) keys.next();
                            String value = requestJSON.getString(key);
                            page += "&" + key + "=" + value;
                        }
                    } catch (JSONException json_e) {
                        // Data that is not a JSON object is appended raw, e.g. "x=1" gives
                        // "login&x=1".
                        page += "&" + mRequest.getRequestData();
                    }
                }

                break;
            case 256:
                page = PAGE.LOGOUT_PAGE;
                break;
            case 259:
                page = PAGE.CREATE_PROFILE_PAGE;
                break;
            case 258:
                page = PAGE.UPDATE_PROFILE_PAGE;
                break;
            case 260:
                page = PAGE.FORGOT_USERNAME_PAGE;
                break;
            case 261:
                page = PAGE.FORGOT_PASSWORD_PAGE;
                break;
            case 262:
                page = PAGE.UPDATE_DISPLAYNAME_PAGE;
                break;
            case 264:
                page = PAGE.ONE_CLICK_CREATE_PAGE;
                // The variable's scope runs through the whole switch, but its value from case 153
                // never carries over, so it is assigned again here.
                externalsQuery = DisneyIDExternalUtils.getSupportedExternalsQuery(mContext);
                if (!DIDUtils.isNullOrEmpty(externalsQuery)) {
                    page += "&" + externalsQuery;
                }
                break;
            case 263:
                page = PAGE.NEW_PROSPECT_PAGE;
                break;
            default:
                // noop
        }

        return page;
    }

    /**
     * Only codes 259 and 263 with non-empty data produce a hash. Example for 259:
     * {"guest":{"a":1}} gives guest={"a":1}, and {"b":2} gives guest={"b":2}. Non-JSON data hits
     * the catch and leaves just "guest=". Every other code returns null, so no fragment is added.
     */
    private String getHash() {
        String hash = null;

        if (!DIDUtils.isNullOrEmpty(mRequest.getRequestData())) {
            switch (mRequest.getRequestCode()) {
                case 259: {
                    hash = "guest=";
                    try {
                        // expecting a JSON object with a guest entry
                        JSONObject requestJSON = new JSONObject(mRequest.getRequestData());
                        if (requestJSON.has("guest")) {
                            hash += requestJSON.getJSONObject("guest").toString();
                        } else {
                            hash += mRequest.getRequestData();
                        }
                    } catch (JSONException e) {
                        // noop
                    }
                    break;
                }
                case 263: {
                    hash = "params=";
                    try {
                        // expecting a JSON object with a params entry
                        JSONObject requestJSON = new JSONObject(mRequest.getRequestData());
                        if (requestJSON.has("params")) {
                            hash += requestJSON.getJSONObject("params").toString();
                        } else {
                            hash += mRequest.getRequestData();
                        }
                    } catch (JSONException e) {
                        // noop
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return hash;
    }

    
    /**
     * Single exit for every result. The SSO manager sees each response first; the broadcast and
     * session update happen only for codes that DisneyIDWebUtils does not mark internal; the
     * callback fires for all. Nothing here posts to the main thread, so when called from a bridge
     * method the callback runs on that thread.
     */
    void sendResponse(DisneyIDWebResponse response) {
        Log.d(TAG, response.toString());
        mSSOManager.handleResponse(response);
        if (!DisneyIDWebUtils.isInternalRequest(response.getRequest().getRequestCode())) {
            // Local broadcast, so only receivers in this app process get the request code and
            // response code extras.
            Intent resultIntent = new Intent("com.evtetec.id.android.webclient.ACTION");
            resultIntent.putExtra("com.evtetec.id.android.webclient.REQUEST", response.getRequest().getRequestCode());
            resultIntent.putExtra("com.evtetec.id.android.webclient.RESULT", response.getResponseCode());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(resultIntent);
            DisneyIDWebSession.getInstance().sendResponse(response);
        }
        mCallback.onResponse(response);
    }

    /**
     * Builds a fresh DIDRequest from the code alone, so any request data from the original is not
     * carried in the response.
     */
    public void sendErrorResponse(int requestCode, int responseCode) {
        sendResponse(new DisneyIDWebResponse(responseCode, new DIDRequest(requestCode),
                                new DisneyIDWebRequestError(requestCode, responseCode, mContext)));
    }

    /**
     * Each finishWithResult and finishWithErrorResult overload ends here; the error overloads
     * differ only in attaching a DisneyIDWebRequestError built with the context.
     */
    public void finishWithResult(DisneyIDWebResponse response) {
        sendResponse(response);
    }

    public void finishWithResult(DIDRequest request, int responseCode) {
        finishWithResult(new DisneyIDWebResponse(responseCode, request));
    }

    public void finishWithResult(int requestCode, int responseCode) {
        finishWithResult(new DisneyIDWebResponse(responseCode, requestCode));
    }
    
    /**
     * Takes a prepared response, so it behaves exactly like finishWithResult with that response.
     */
    public void finishWithErrorResult(DisneyIDWebResponse response) {
        finishWithResult(response);
    }

    public void finishWithErrorResult(DIDRequest request, int responseCode) {
        finishWithResult(new DisneyIDWebResponse(responseCode, request,
                new DisneyIDWebRequestError(request.getRequestCode(), responseCode, mContext)));
    }

    public void finishWithErrorResult(int requestCode, int responseCode) {
        finishWithErrorResult(new DIDRequest(requestCode), responseCode);
    }

    /**
     * Uses 7 as both the response code and the error code; the bridge failure handlers call this
     * when DisneyIDWebUtils reports no connection.
     */
    public void finishWithNetworkErrorResult(int requestCode) {
        sendResponse(new DisneyIDWebResponse(7, new DIDRequest(requestCode),
                new DisneyIDWebRequestError(requestCode, 7, mContext)));
    }

    /**
     * Turns a request into an injected script call whose answer comes back asynchronously through
     * a DIDBridge method. Codes 153 and 258 to 264 inject nothing and rely only on the page chosen
     * in initRequest; unknown codes are logged, yet madeRequest is still set.
     */
    public void handleRequest(DIDRequest request) {
        switch (request.getRequestCode()) {
            case 257:
                // The page reports back through DIDBridge.isLoggedInResult, which decides the
                // response code.
                loadURL("javascript:did.isLoggedIn(function(isLoggedIn){" + DID_BRIDGE + ".isLoggedInResult(isLoggedIn)})");
                break;
            case 153:
            case 258:
            case 259:
            case 260:
            case 261:
            case 262:
            case 263:
            case 264:
                // noop
                break;
            case 265:
                // The guest object is passed through JSON.stringify because the bridge method
                // takes a String.
                loadURL("javascript:did.silentLogin({\"success\":function(guest){" + DID_BRIDGE + ".onSilentLoginSuccess(JSON.stringify(guest));},\"error\":function(error){" + DID_BRIDGE + ".onSilentLoginFailure(error);}});");
                break;
            case 256:
                loadURL("javascript:did.logout()");
                break;
            case 278:
                // Codes 278 and 279 run the same page call but name different bridge methods, so
                // each answer is finished under its own request code.
                loadURL("javascript:did.forceTokenRefresh({\"success\":function(guest){" + DID_BRIDGE + ".onRefreshTokenSuccess(JSON.stringify(guest));},\"error\":function(error){" + DID_BRIDGE + ".onRefreshTokenFailure(error);}});");
                break;
            case 279:
                loadURL("javascript:did.forceTokenRefresh({\"success\":function(guest){" + DID_BRIDGE + ".onRefreshTokenInternalSuccess(JSON.stringify(guest));},\"error\":function(error){" + DID_BRIDGE + ".onRefreshTokenInternalFailure(error);}});");
                break;
            case 272:
                loadURL("javascript:did.getGuest({\"success\":function(guest){" + DID_BRIDGE + ".onGetGuestSuccess(JSON.stringify(guest));},\"error\":function(error){" + DID_BRIDGE + ".onGetGuestFailure(error);}});");
                break;
            case 273:
                loadURL("javascript:did.validateToken({\"success\":function(guest){" + DID_BRIDGE + ".onValidateTokenSuccess(JSON.stringify(guest));},\"error\":function(error){" + DID_BRIDGE + ".onValidateTokenFailure(error);}});");
                break;
            case 274:
            case 275:
            case 276:
            case 277:
                // Needs mDisneyIDExternal already created by onResume or onExternalLogin, since
                // initExternalLogin dereferences it.
                initExternalLogin();
                break;
            default:
                Log.e(TAG, "Invalid request");
                break;
        }

        madeRequest = true;
    }

    public void handleRequest() {
        handleRequest(mRequest);
    }

    /**
     * Finishes with response code 0; when no request is set, code 257 is reported instead.
     */
    public void cancelRequest() {
        finishWithResult(mRequest != null ? mRequest.getRequestCode() : 257, 0);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void setWebViewSettings() {
        // The outer catch means one failing call skips all settings after it, though the error is
        // only logged.
        try {
            WebSettings settings = getSettings();

            // enable javascript
            settings.setJavaScriptEnabled(true);

            // enable access to local files
            settings.setAllowFileAccess(true);

            // enable Dom Storage API
            settings.setDomStorageEnabled(true);

            // enable Database Storage API
            settings.setDatabaseEnabled(true);

            // Inner catch lets the remaining settings apply when the app cache methods are missing
            // or fail on the running platform.
            try {
                // enable Application Caches API
                settings.setAppCacheEnabled(true);

                // set Application Caches path
                settings.setAppCachePath(DisneyIDWebCacheManager.getCacheBaseDir(mContext));

                // set cache max size to 5 MB: Android 4.2 and older
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    settings.setAppCacheMaxSize(DisneyIDWebCacheManager.CACHE_MAX_SIZE);
                }
            } catch (Throwable e) {
                Log.w(TAG, "Application Caches API not available", e);
            }

            // set Database Storage path: Android 4.3 and older
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Database path is the parent of the app files dir plus "/databases/".
                settings.setDatabasePath(mContext.getApplicationContext().getFilesDir().getParentFile().getPath() + "/databases/");
            }

            // set to default level
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // set to allow multiple windows to open
            settings.setSupportMultipleWindows(true);

            // set to allow JavaScript to open windows automatically
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // disable built-in zoom controls
            settings.setBuiltInZoomControls(false);

            // disable saving passwords: Android 4.3 and older
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                settings.setSavePassword(false);
            }

            // disable saving form data
            settings.setSaveFormData(false);


            // The static call turns on remote debugging for every WebView in the app process, but
            // only on level 19 and above when the debug config is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DisneyIDWebConfig.getDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Failed to apply WebView settings", e);
        }

    }

    /**
     * Requires initWebView to have run, or webView is null.
     */
    private WebSettings getSettings() {
        return webView.getSettings();
    }

    /**
     * Callable from any thread, including bridge threads; loads run later on the main looper in
     * the order they were posted.
     */
    public void loadURL(final String urlString) {
        mHandler.post(new Runnable() {
            public void run() {
                // javascript: URLs may carry tokens, so they are not logged
                Log.d(TAG, "loadURL(): " + (urlString != null && urlString.startsWith("javascript:") ? "javascript" : urlString));
                webView.loadUrl(urlString);
            }
        });
    }

    /**
     * Must be called before initRequest, onResume, onActivityResult or any bridge callback, since
     * all of them read mRequest.
     */
    public void setRequest(DIDRequest request) {
        mRequest = request;
    }

    public DIDRequest getRequest() {
        return mRequest;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean hasMadeRequest() {
        return madeRequest;
    }

    /**
     * Branches on the stored request code, not on the requestCode argument. For 274 and 276 the
     * result always goes to the external, and a canceled result also cancels the request. For 275
     * and 277 only requestCode 9000 with RESULT_OK is forwarded; anything else finishes with
     * resultCode as the response code. Other requests finish the same way.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);
        switch (mRequest.getRequestCode()) {
            case 274:
            case 276:
                if (mDisneyIDExternal != null) {
                    mDisneyIDExternal.onActivityResult(requestCode, resultCode, data);
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    cancelRequest();
                }
                break;
            case 275:
            case 277:
                if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
                    if (mDisneyIDExternal != null) {
                        mDisneyIDExternal.onActivityResult(requestCode, resultCode, data);
                    }
                } else {
                    finishWithResult(mRequest, resultCode);
                }
                break;
            default:
                finishWithResult(mRequest, resultCode);
        }
    }

    /**
     * Stored so DIDBridge.getSocialData can read it after the page asks for social data.
     */
    void setDisneyIDExternalData(DisneyIDExternalData data) {
        mDisneyIDExternalData = data;
    }

    private void externalLogin(final DisneyIDExternalData data) {
        if (data != null) {
            mCallback.onPageStarted();
            // JSONObject.quote escapes each value and wraps it in quotes, so it lands in the
            // script as a JavaScript string literal.
            String externalJS = String.format("javascript:did.externalLogin(%s,%s,%s,%s)", JSONObject.quote(data.getAccountName()), JSONObject.quote(data.getNamespace()), JSONObject.quote(data.getExternalId()), JSONObject.quote(data.getExternalToken()));
            Log.d(TAG, "externalLogin()");
            loadURL(externalJS);
        }
    }

    /**
     * Its first argument is the stored guest JSON, inserted as an object literal, when a guest
     * exists, and otherwise the quoted email. The page answers through onUnlinkSocialSuccess or
     * onUnlinkSocialFailure.
     */
    private void unlinkSocial(DisneyIDExternalData data) {
        if (data != null) {
            mCallback.onPageStarted();
            String externalJS = String.format("javascript:did.unlinkSocial(%s,%s,%s,%s,{\"success\":function(data){" + DID_BRIDGE + ".onUnlinkSocialSuccess(JSON.stringify(data));},\"error\":function(data){" + DID_BRIDGE + ".onUnlinkSocialFailure(JSON.stringify(data));}});",
                    DIDGuest.getInstance().hasGuest() ? DIDGuest.getInstance().getGuestJSON().toString() : JSONObject.quote(data.getEmail()), JSONObject.quote(data.getNamespace()), JSONObject.quote(data.getExternalId()), JSONObject.quote(data.getExternalToken()));
            Log.d(TAG, "unlinkSocial()");
            loadURL(externalJS);
        }
    }

    /**
     * Installs the callback before asking for data so no result is lost. Which action runs is
     * decided by mRequest at the moment data arrives: 274 and 275 log in, 276 and 277 unlink, and
     * any other code only stores the data.
     */
    private void initExternalLogin() {
        Log.d(TAG, "initExternalLogin()");

        mCallback.onPageStarted();
        mDisneyIDExternal.setCallback(new DisneyIDExternalCallback() {
            @Override
            public void onExternalData(DisneyIDExternalData data) {
                setDisneyIDExternalData(data);
                switch (mRequest.getRequestCode()) {
                    case 274:
                    case 275:
                        externalLogin(data);
                        break;
                    case 276:
                    case 277:
                        unlinkSocial(data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
                cancelRequest();
            }

            @Override
            public void onError(DisneyIDWebRequestError error) {
                // The external's error code doubles as the response code.
                finishWithResult(new DisneyIDWebResponse(error.getErrorCode(), mRequest,error));
            }
        });
        mDisneyIDExternal.getExternalData();
    }

    /**
     * Assigned only in initWebView.
     */
    private DIDBridge didBridge;

    DIDBridge getDIDBridge() { return didBridge; }

    /**
     * Methods are called by page script through the DIDBridge name on a WebView background thread,
     * not the main thread. Most of them end the request through the finishWithResult family.
     */
    final class DIDBridge {
        private static final String TAG = "DIDBridge";

        @JavascriptInterface
        public void isLoggedInResult(boolean isLoggedIn) {
            Log.d(TAG, "isLoggedInResult() called. " + isLoggedIn);

            if (isLoggedIn) {
                // Logged in
                if (DIDGuest.getInstance().hasProfile()) {
                    finishWithResult(257, 3);
                } else {
                    loadURL("javascript:did.silentLogin({\"success\":function(guest){" + DID_BRIDGE + ".onSilentLoginSuccess(JSON.stringify(guest));},\"error\":function(error){" + DID_BRIDGE + ".onSilentLoginFailure(error);}});");
                }

            } else {
                finishWithResult(257, 4);
            }
        }

        @JavascriptInterface
        public void onLogin(String guestData) {
            Log.d(TAG, "onLogin() called.");
            try {
                DIDGuest.getInstance().update(guestData);
                finishWithResult(mRequest.getRequestCode(), 3);
            } catch (GuestException e) {
                finishWithErrorResult(mRequest.getRequestCode(), 6);
            }
        }

        @JavascriptInterface
        public void onSilentLoginSuccess(String guestData) {
            Log.d(TAG, "onSilentLoginSuccess() called.");
            try {
                DIDGuest.getInstance().update(guestData);
                finishWithResult(265, 3);
            } catch (GuestException e) {
                finishWithErrorResult(265, 6);
            }
        }

        @JavascriptInterface
        public void onSilentLoginFailure(String error) {
            Log.d(TAG, "onSilentLoginFailure() called.");
            if (DisneyIDWebUtils.isConnected(mContext)) {
                finishWithResult(265, 4);
            } else {
                finishWithNetworkErrorResult(265);
            }
        }

        @JavascriptInterface
        public void onGetGuestSuccess(String guestData) {
            Log.d(TAG, "onGetGuestSuccess() called.");
            try {
                DIDGuest.getInstance().update(guestData);
                finishWithResult(272, 3);
            } catch (GuestException e) {
                finishWithErrorResult(272, 6);
            }
        }

        @JavascriptInterface
        public void onGetGuestFailure(String error) {
            Log.d(TAG, "onGetGuestFailure() called.");
            if (DisneyIDWebUtils.isConnected(mContext)) {
                finishWithResult(272, 4);
            } else {
                finishWithNetworkErrorResult(272);
            }
        }

        @JavascriptInterface
        public void onRefreshTokenSuccess(String guestData) {
            Log.d(TAG, "onRefreshTokenSuccess() called.");
            if (DIDGuest.validGuestJSON(guestData)) {
                try {
                    JSONObject guestJSON  = new JSONObject(guestData);
                    if(DIDGuest.getInstance().hasGuest()){
                        JSONObject updateGuest = DIDGuest.getInstance().getGuestJSON();
                        updateGuest.put("token", guestJSON.get("token"));
                        guestJSON = updateGuest;
                    }
                    DIDGuest.getInstance().update(guestJSON);
                    finishWithResult(278, 3);

                } catch (GuestException | JSONException e) {
                    finishWithErrorResult(278, 6);
                }
            } else {
                finishWithErrorResult(278, 6);
            }
        }

        @JavascriptInterface
        public void onRefreshTokenFailure(String error) {
            Log.d(TAG, "onRefreshTokenFailure() called.");
            if (DisneyIDWebUtils.isConnected(mContext)) {
                finishWithResult(278, 4);
            } else {
                finishWithNetworkErrorResult(278);
            }
        }
        @JavascriptInterface
        public void onRefreshTokenInternalSuccess(String guestData) {
            Log.d(TAG, "onRefreshTokenInternalSuccess() called.");
            if (DIDGuest.validGuestJSON(guestData)) {
                try {
                    JSONObject guestJSON  = new JSONObject(guestData);
                    if(DIDGuest.getInstance().hasGuest()){
                        JSONObject updateGuest = DIDGuest.getInstance().getGuestJSON();
                        updateGuest.put("token", guestJSON.get("token"));
                        guestJSON = updateGuest;
                    }
                    DIDGuest.getInstance().update(guestJSON);
                    finishWithResult(279, 3);
                } catch (GuestException | JSONException e) {
                    finishWithErrorResult(279, 6);
                }
            } else {
                finishWithErrorResult(279, 6);
            }
        }
        @JavascriptInterface
        public void onRefreshTokenInternalFailure(String error) {
            Log.d(TAG, "onRefreshTokenInternalFailure() called.");
            if (DisneyIDWebUtils.isConnected(mContext)) {
                finishWithResult(279, 4);
            } else {
                finishWithNetworkErrorResult(279);
            }
        }

        @JavascriptInterface
        public void onValidateTokenSuccess(String guestData) {
            Log.d(TAG, "onValidateTokenSuccess() called.");
            if(DIDGuest.validGuestJSON(guestData)){
                try {
                    JSONObject guestJSON = new JSONObject(guestData);
                    if (DIDGuest.getInstance().hasGuest()) {
                        JSONObject updateGuest = DIDGuest.getInstance().getGuestJSON();
                        updateGuest.put("token", guestJSON.get("token"));
                        guestJSON = updateGuest;
                    }
                    DIDGuest.getInstance().update(guestJSON);
                    finishWithResult(273, 3);
                } catch (GuestException | JSONException e) {
                    finishWithErrorResult(273, 6);
                }
            } else {
                finishWithErrorResult(273, 6);
            }
        }

        @JavascriptInterface
        public void onValidateTokenFailure(String error) {
            Log.d(TAG, "onValidateTokenFailure() called.");
            if (DisneyIDWebUtils.isConnected(mContext)) {
                finishWithResult(273, 4);
            } else {
                finishWithNetworkErrorResult(273);
            }
        }

        @JavascriptInterface
        public void onCreate(String guestData) {
            Log.d(TAG, "onCreate() called.");
            try {
                DIDGuest.getInstance().update(guestData);
            } catch (GuestException e) {
                // didn't create profile
            }
        }

        @JavascriptInterface
        public void onClose() {
            Log.d(TAG, "onClose() called.");
            cancelRequest();
        }

        @JavascriptInterface
        public void onUpdate(String guestData) {
            Log.d(TAG, "onUpdate() called.");
            try {
                DIDGuest.getInstance().update(guestData);
                if (DIDGuest.getInstance().loginAuthorized()) {
                    finishWithResult(mRequest != null ? mRequest.getRequestCode() : 258,
                            5);
                }
            } catch (GuestException e) {
                finishWithErrorResult(mRequest != null ? mRequest.getRequestCode() : 258,
                        6);
            }
        }

        @JavascriptInterface
        public void onReady() {
            Log.d(TAG, "onReady() called.");
            isReady = true;
            mCallback.onReady();
        }

        @JavascriptInterface
        public void onLogout(String guestData) {
            Log.d(TAG, "onLogout() called.");
            try {
                DIDGuest.getInstance().update(guestData);
            } catch (GuestException e) {
                DIDGuest.getInstance().clear();
            }

            finishWithResult(256, 4);
        }

        @JavascriptInterface
        public void getSocialData() {
            Log.d(TAG, "getSocialData() called.");
            if (mDisneyIDExternalData != null) {
                loadURL(String.format("javascript:did.createSocialProfile(%s,%s,%s,%s)", mDisneyIDExternalData.getProfileJSON(), JSONObject.quote(mDisneyIDExternalData.getNamespace()), JSONObject.quote(mDisneyIDExternalData.getExternalId()), JSONObject.quote(mDisneyIDExternalData.getExternalToken())));
            } else {
                Log.e(TAG, "External data was null");
                finishWithErrorResult(mRequest.getRequestCode(), 6);
            }
        }

        @JavascriptInterface
        public void onExternalLogin(String externalType) {
            if (!DIDUtils.isNullOrEmpty(externalType)) {
                Log.d(TAG, "onExternalLogin('" + externalType + "') called.");
                mRequest = new DIDRequest(DisneyIDExternalUtils.getRequestCode(externalType));
                madeRequest = false;
                mDisneyIDExternal = DisneyIDExternalFactory.instance().createExternal(mRequest.getRequestCode());
                if (mDisneyIDExternal != null) {
                    mDisneyIDExternal.setContext(mContext);
                    if (mDisneyIDExternal.check()) {
                        handleRequest();
                    }
                } else {
                    finishWithErrorResult(mRequest.getRequestCode(), 6);
                }
            }
        }

        @JavascriptInterface
        public void onTokenRefresh(JSONObject guest) {
            Log.d(TAG, "onTokenRefresh() called.");
            if (!DIDUtils.isNullOrEmpty(guest)) {
                Log.d(TAG, "token data received");
            }
        }

        @JavascriptInterface
        public void onNewProspect(String guestData) {
            Log.d(TAG, "onNewProspect() called.");
            try {
                DIDGuest.getInstance().update(guestData);
                if (mRequest != null) {
                    finishWithResult(mRequest, 5);
                } else {
                    finishWithResult(263, 5);
                }
            } catch (GuestException e) {
                if (mRequest != null) {
                    finishWithResult(mRequest, 6);
                } else {
                    finishWithResult(263, 6);
                }
            }
        }

        @JavascriptInterface
        public void onError(String error) {
            if (!DIDUtils.isNullOrEmpty(error)) {
                Log.e(TAG, error);
            }
            if (mRequest != null) {
                finishWithResult(mRequest, 6);
            } else {
                finishWithErrorResult(257, 6);
            }
        }

        @JavascriptInterface
        public void onUnlinkSocialSuccess(String guestData) {
            Log.d(TAG, "onUnlinkSocialSuccess() called.");
            // Finishes the current request with code -1; the received data is not stored.
            finishWithResult(mRequest, -1);
        }

        @JavascriptInterface
        public void onUnlinkSocialFailure(String error) {
            Log.d(TAG, "onUnlinkSocialFailure() called.");
            finishWithErrorResult(mRequest, 6);
        }


        @JavascriptInterface
        public void initConfig(String configString) {
            Log.d(TAG, "initConfig() called.");
            try {
                JSONObject config = new JSONObject(configString);
                String newRelicURL = config.getString("newRelicInsightsURL");
                DisneyIDNewRelicInsightsLogger.getInstance(mContext).start(newRelicURL, DisneyIDWebConfig.getClientId());
            } catch (JSONException exc) {
                Log.e(TAG, "JSONError while parsing initConfig data", exc);
            }
        }

        @JavascriptInterface
        public void onDispatch(String properties) {
            Log.d(TAG, "onDispatch() called.");
            try {
                JSONObject props = new JSONObject(properties);
                DisneyIDNewRelicInsightsLogger.getInstance(mContext).logDispatchEvent(props);
            } catch (JSONException exc) {
                Log.e(TAG, "JSONError while parsing onDispatch data", exc);
            }
        }

        @JavascriptInterface
        public void writeLocalData(String rawData) {
            DisneyIDLocalData data;

            try {
                data = new DisneyIDLocalData(rawData);
            } catch (DisneyIDLocalData.LocalDataException e) {
                Log.d(TAG, e.getLocalizedMessage());
                return;
            }

            Boolean result = mLocalDataHandler.writeLocalData(data);

            if (data.hasCallback()) {
                loadURL("javascript:DisneyID.cache[\"" + data.getCallback() + "\"](" + result.toString() + ")");
            }
        }

        @JavascriptInterface
        public void readLocalData(String rawData) {
            DisneyIDLocalData data;
            
            try {
                data = new DisneyIDLocalData(rawData);
            } catch (DisneyIDLocalData.LocalDataException e) {
                Log.d(TAG, e.getLocalizedMessage());
                return;
            }

            data = mLocalDataHandler.readLocalData(data);

            if (data.hasCallback()) {
                loadURL("javascript:DisneyID.cache[\"" + data.getCallback() + "\"](" + data.formatResponse() + ")");
            }
        }

        @JavascriptInterface
        public void deleteLocalData(String rawData) {
            DisneyIDLocalData data;

            try {
                data = new DisneyIDLocalData(rawData);
            } catch (DisneyIDLocalData.LocalDataException e) {
                Log.d(TAG, e.getLocalizedMessage());
                return;
            }

            Boolean result = mLocalDataHandler.deleteLocalData(data);

            if (data.hasCallback()) {
                loadURL("javascript:DisneyID.cache[\"" + data.getCallback() + "\"](" + result.toString() + ")");
            }
        }
    }


    /**
     * Implemented by the host; every method is called from the WebView clients or from
     * sendResponse.
     */
    public interface IDisneyIDWebView {
        void onPageStarted();
        void onReady();
        void onCloseWindow();
        void onResponse(DisneyIDWebResponse result);
        /**
         * The chrome client ignores this return value and always reports the window as handled.
         */
        boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
        void onProgressChanged(int progress);
    }

    final class DisneyIDWebChromeClient extends WebChromeClient {
        private static final String TAG = "DisneyIDWebChromeClient";

        /**
         * Alerts are confirmed at once and never shown, so page script continues without waiting
         * on the user.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            result.confirm();
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            mCallback.onProgressChanged(newProgress);
        }

        /**
         * Returning true marks each message handled after it is logged.
         */
        public boolean onConsoleMessage(ConsoleMessage cm) {
            if (cm != null) {
                Log.d(TAG, cm.messageLevel().name() + ": " + cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
            }
            return true;
        }

        public void onCloseWindow(WebView window) {
            Log.d(TAG, "onCloseWindow()");
            mCallback.onCloseWindow();
        }

        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.d(TAG, "onCreateWindow()");
            mCallback.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            return true;
        }
    }

}
