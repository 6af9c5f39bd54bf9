/*
 * Immutable holder of one LightBox fetch: the modified flag, decoded body and response headers,
 * all set once in the constructor.
 */
package com.evtetec.id.android.activities;

import java.util.Map;

/**
 * The LightBox page as fetched: new content, or not modified (304).
 */
class DIDWebViewLoadResponse {
    private final boolean mModified;
    private final String mPayload;
    private final Map<String, String> mResponseHeaders;

    DIDWebViewLoadResponse(boolean modified, String payload, Map<String, String> responseHeaders) {
        mModified = modified;
        mPayload = payload;
        mResponseHeaders = responseHeaders;
    }

    /**
     * False when the server answered 304, so the payload is not a new page.
     */
    boolean isModified() {
        return mModified;
    }

    String getPayload() {
        return mPayload;
    }

    Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }
}
