/*
 * Abstract description of a failed session-manager request. DIDSession.forceTokenRefresh uses only
 * the key error category and code, which it joins into a DIDException message.
 */
package com.evtetec.id.android;

import org.json.JSONObject;

/**
 * Why a DIDSessionManager request failed.
 */
public abstract class DIDSessionManagerFailure {
    public abstract String getDiagnostics();

    public abstract boolean isForcedLogout();

    public abstract JSONObject getFailureInformation();

    public abstract String getLocalizedMessage();

    public abstract String getKeyErrorCategory();

    public abstract String getKeyErrorCode();
}
