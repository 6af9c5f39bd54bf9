/*
 * Interprets a Guest Controller "Improved" error response: the "keyCategory" of the "error" object
 * selects, through GuestControllerErrors, the first matching entry of its "errors" array. That
 * entry's "code" and "developerMessage" become the key error code and message. isSuccess and
 * isCriticalError classify the response by checking the key category and the key code against two
 * fixed lists.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.evtetec.id.android.processor.DIDInternalElement;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@DIDInternalElement
public class ImprovedGuestControllerError {

    private static final String NOT_AVAILABLE = "N/A";

    /**
     * Key categories that make isSuccess return false; any other value, including a null category,
     * counts as success.
     */
    private static final List<String> KEY_CATEGORIES_INDICATING_SUCCESS_FALSE =
            Arrays.asList(
                    "GC_CODE_OR_CONFIG_ERROR",
                    "SYSTEM_UNAVAILABLE",
                    "UNKNOWN_ERROR",
                    "SERVICE_UNAVAILABLE");

    /**
     * Key error codes reported by isCriticalError; the match is exact and case-sensitive.
     */
    private static final List<String> CRITICAL_GUEST_CONTROLLER_ERRORS =
            Arrays.asList(
                    "AUTHORIZATION_INVALID_REFRESH_TOKEN",
                    "PROFILE_DISABLED",
                    "AUTHORIZATION_ACCOUNT_SECURITY_LOCKED_OUT"
            );


    private JSONObject backingJSON;
    private GuestControllerErrors errors;

    @DIDInternalElement
    public ImprovedGuestControllerError(JSONObject json) {
        // optJSONObject gives null when "error" is absent; GuestControllerErrors then falls back
        // to an empty list.
        this.backingJSON = json.optJSONObject("error");
        errors = new GuestControllerErrors(backingJSON);
    }

    @DIDInternalElement
    public ImprovedGuestControllerError(VolleyError error) {
        this(DIDNetworkResponseUtils.getJSONObjectFromResponseSilently(error.networkResponse));
    }

    @DIDInternalElement
    public GuestControllerErrors getErrors() {
        return errors;
    }
    private JSONObject getKeyError() {
        // Stays null when there is no keyCategory or no matching entry, so the getters below
        // report "N/A".
        JSONObject result = null;
        if (null != errors) {
            String keyCategory = getKeyErrorCategory();
            if (null != keyCategory) {
                result = errors.getFirstErrorMatchingCategory(keyCategory);
            }
        }
        return result;
    }

    @DIDInternalElement
    public String getKeyErrorCode() {
        String result = NOT_AVAILABLE;

        JSONObject keyError = getKeyError();
        if (null != keyError) {
            // optString gives an empty string if the matched entry has no "code"; the same holds
            // for "developerMessage" below.
            result = keyError.optString("code");
        }

        return result;
    }

    @DIDInternalElement
    public String getKeyErrorMessage() {
        String result = NOT_AVAILABLE;

        JSONObject keyError = getKeyError();
        if (null != keyError) {
            result = keyError.optString("developerMessage");
        }

        return result;
    }

    @DIDInternalElement
    public String getKeyErrorCategory() {
        String result = "";

        if (null != backingJSON) {
            // Yields null, not the initial empty string, when the error object exists but lacks
            // "keyCategory"; the empty string comes back only when there is no error object at
            // all.
            result = backingJSON.optString("keyCategory", null);
        }

        return result;
    }

    @DIDInternalElement
    public boolean isSuccess() {
        return !KEY_CATEGORIES_INDICATING_SUCCESS_FALSE.contains(getKeyErrorCategory());
    }

    protected boolean hasData() {
        return (null != backingJSON && 0 != backingJSON.length());
    }


    @DIDInternalElement
    public boolean isCriticalError() {
        // With no key error the code is "N/A", which is not in the list, so the result is false.
        return CRITICAL_GUEST_CONTROLLER_ERRORS.contains(getKeyErrorCode());
    }
}
