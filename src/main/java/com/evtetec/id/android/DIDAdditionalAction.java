/*
 * Holds a status code, a copy of a header map, a raw JSON response and an optional login string,
 * and combines the first three into a single JSON object when asked.
 */
package com.evtetec.id.android;

import android.util.Log;

import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
class DIDAdditionalAction {
    private Map<String, String> headers = new HashMap<String, String>();
    private JSONObject rawInformation;
    private int status;

    /**
     * Stays null when the three-argument constructor is used.
     */
    private String ssoLoginInfo;

    protected DIDAdditionalAction(int status, Map<String, String> headers, JSONObject rawInformation) {
        this.status = status;
        // Copies the caller's entries, so later changes to that map are not seen here; a null map
        // makes putAll throw.
        this.headers.putAll(headers);
        this.rawInformation = rawInformation;
    }

    protected DIDAdditionalAction(int status, Map<String, String> headers, JSONObject rawInformation, String ssoLoginInfo) {
        this.status = status;
        this.headers.putAll(headers);
        this.rawInformation = rawInformation;
        this.ssoLoginInfo = ssoLoginInfo;
    }

    protected JSONObject getInformation() {
        JSONObject actionableInformation = new JSONObject();

        try {
            actionableInformation.put("headers", new JSONObject(headers));
            actionableInformation.put("status", status);
            actionableInformation.put("response", rawInformation);
        } catch (JSONException e) {
            // The error is only logged, and whatever keys were added before the failure are still
            // returned.
            Log.e(DIDSessionManagerFailure.class.getSimpleName(), "Something went wrong creating actionable information. " +
                    "Whatever we send to Lightbox may be invalid.");
        }

        return actionableInformation;
    }

    protected String ssoLoginInfo() {
        return ssoLoginInfo;
    }
}
