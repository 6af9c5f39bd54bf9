/*
 * Implements every owner callback as a no-op, so DIDWebView can call its owner without null checks
 * before a screen attaches; DIDWebView starts with this owner until updateCallback replaces it.
 */
package com.evtetec.id.android.activities;

import android.os.Message;
import android.webkit.WebView;

import com.evtetec.id.android.DIDResponse;

/**
 * The owner while no screen shows the web view: events are dropped.
 */
class DIDNullWebViewBridgeOwner implements DIDWebViewBridgeOwner {
    @Override
    public void externalLogin(String request, String options) {
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onCloseWindow() {
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // Returning false tells the WebChromeClient that no new window was created, so the page's
        // request for a window goes unanswered.
        return false;
    }

    @Override
    public void onResponse(DIDResponse response) {
    }

    @Override
    public void onFinish(DIDResponse response) {
    }

    @Override
    public void showLoader(boolean show) {
    }

    @Override
    public void showClose(boolean showClose, boolean stopClose) {
    }
}
