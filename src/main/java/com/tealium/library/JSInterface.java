/*
 * Exposes one method to page scripts, which forwards a received configuration to the Callback
 * given at construction.
 */
package com.tealium.library;

import android.webkit.JavascriptInterface;

public final class JSInterface {

    private final Callback callback;

	public interface Callback {
        public void receivedConfig(boolean isStored, long expirationDate, String orientation, String panels);
    }

    public JSInterface(Callback callback) {
        this.callback = callback;
    }

    /**
     * The annotation makes this method callable from JavaScript in a WebView. With a null callback
     * the call is dropped.
     */
    @JavascriptInterface
    public final void receivedConfig(boolean isStored, long expirationDate, String orientation, String panels) {
        if(callback != null) {
            callback.receivedConfig(isStored, expirationDate, orientation, panels);
        }
    }
}
