package com.evtetec.id.android.activities;

import android.os.Message;
import android.webkit.WebView;

import com.evtetec.id.android.DIDResponse;

/**
 * The screen that shows the LightBox web view and acts on what its page does.
 */
interface DIDWebViewBridgeOwner {
    void externalLogin(String request, String options);

    void onPageStarted();

    void onProgressChanged(int newProgress);

    void onReady();

    void onCloseWindow();

    boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg);

    void onResponse(DIDResponse response);

    void onFinish(DIDResponse response);

    void showLoader(boolean show);

    void showClose(boolean showClose, boolean stopClose);
}
