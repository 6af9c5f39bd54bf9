/*
 * Wraps a WebView with JavaScript, DOM storage and multiple windows enabled and a transparent
 * background. Page start, finish and error events set the loading flag and go to the Coordination
 * given at construction, while progress and window events go to the current owner, which starts as
 * a no-op owner until updateCallback attaches a screen. Stored HTML is shown with
 * loadPageFromExistingData and scripts run through evaluate; cleanUp must be the last call, since
 * it destroys the WebView.
 */
package com.evtetec.id.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The LightBox web view: loads the page and reports its progress to the interaction and owner.
 */
class DIDWebView {

    interface Coordination {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onReceivedError(int errorCode);
    }

    private final WebView mWebView;
    private final Coordination mCoordination;
    private DIDWebViewBridgeOwner mOwner = new DIDNullWebViewBridgeOwner();
    private boolean mLoading;
    private String mStoredUrl;

    @SuppressLint("SetJavaScriptEnabled")
    DIDWebView(Context context, Coordination coordination) {
        mCoordination = coordination;
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The flag is set before Coordination is told, so isLoading already reads true
                // inside its callback.
                mLoading = true;
                mCoordination.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoading = false;
                mCoordination.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error also clears the flag, so a failed load does not leave isLoading reading
                // true.
                mLoading = false;
                mCoordination.onReceivedError(errorCode);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mOwner.onProgressChanged(newProgress);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // The owner decides whether a new window is created; the no-op owner returns
                // false.
                return mOwner.onCreateWindow(view, dialog, userGesture, resultMsg);
            }

            @Override
            public void onCloseWindow(WebView window) {
                mOwner.onCloseWindow();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    void addJavascriptInterface(Object bridge, String name) {
        mWebView.addJavascriptInterface(bridge, name);
    }

    void updateCallback(DIDWebViewBridgeOwner owner) {
        mOwner = owner;
    }

    boolean isLoading() {
        return mLoading;
    }

    /**
     * Remembers the page URL the LightBox has loaded, so the page base stays known.
     */
    void attemptUrlStore(String url) {
        // Script URLs run code in the current page rather than navigate, so they must not replace
        // the remembered page URL.
        if (url != null && !url.startsWith("javascript:")) {
            mStoredUrl = url;
        }
    }

    void loadPageFromExistingData(String url, String pageData) {
        // Marked loading at once rather than waiting for onPageStarted; the URL is the base
        // against which relative links in the stored HTML resolve.
        mLoading = true;
        mStoredUrl = url;
        mWebView.loadDataWithBaseURL(url, pageData, "text/html", "UTF-8", null);
    }

    void evaluate(String script) {
        // Runs the script in the current page through a javascript: URL, which attemptUrlStore
        // ignores.
        mWebView.loadUrl("javascript:" + script);
    }

    void stopLoading() {
        mWebView.stopLoading();
        mLoading = false;
    }

    WebView getWebView() {
        return mWebView;
    }

    void cleanUp(String interfaceName) {
        // The interface is removed while the WebView is still usable, before destroy; afterwards
        // this object must not be used again.
        mWebView.removeJavascriptInterface(interfaceName);
        mWebView.destroy();
    }
}
