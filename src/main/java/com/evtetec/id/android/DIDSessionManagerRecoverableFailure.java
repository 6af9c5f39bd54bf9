/*
 * Represents a session-manager failure the caller can recover from, built from an HTTP status, the
 * response headers and the raw JSON body. The error category and code are read once, at
 * construction, from an ImprovedGuestControllerError that is either passed in or built from the
 * body. getFailureInformation exposes the full response only for certain PPU categories or codes,
 * and the user message is looked up by category.
 */
package com.evtetec.id.android;

import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@DIDInternalElement
public class DIDSessionManagerRecoverableFailure extends DIDSessionManagerFailure {
    private static final String PPU_ACTIONABLE_INPUT_CATEGORY = "PPU_ACTIONABLE_INPUT";

    /**
     * Holds its own copy of the headers: the constructor copies the caller's entries in, so later
     * changes to the caller's map do not show here.
     */
    private Map<String, String> headers = new HashMap<>();
    private int status;
    private JSONObject rawInformation;
    private String keyErrorCategory;
    private String keyErrorCode;

    protected DIDSessionManagerRecoverableFailure(int statusCode,
                                                  Map<String, String> headers,
                                                  JSONObject information,
                                                  ImprovedGuestControllerError gcError) {
        this.status = statusCode;
        // headers must not be null, because putAll throws NullPointerException on a null map.
        this.headers.putAll(headers);
        this.rawInformation = information;
        this.keyErrorCategory = gcError.getKeyErrorCategory();
        this.keyErrorCode = gcError.getKeyErrorCode();
    }

    protected static DIDSessionManagerRecoverableFailure getDefaultError() {
        // Status 400 with no headers and an empty body; the category and code then come from an
        // ImprovedGuestControllerError built on that empty object.
        return new DIDSessionManagerRecoverableFailure(400, Collections.<String, String>emptyMap(), new JSONObject());
    }

    protected DIDSessionManagerRecoverableFailure(int statusCode,
                                                  Map<String, String> headers,
                                                  JSONObject information) {

        // The category and code are derived from the same JSON body that is stored as
        // rawInformation.
        this(statusCode, headers, information, new ImprovedGuestControllerError(information));
    }

    @Override
    @DIDInternalElement
    public String getDiagnostics() {
        // There is none for this event
        return null;
    }

    @Override
    @DIDInternalElement
    public boolean isForcedLogout() {
        // Recoverable failures never force a logout
        return false;
    }

    /**
     * Returns the headers, status and raw response for actionable PPU failures; otherwise an empty object.
     */
    @Override
    @DIDInternalElement
    public JSONObject getFailureInformation() {
        JSONObject json = new JSONObject();
        try {
            // Calling equals on the constant keeps a null category or code from throwing. Example:
            // category PPU_ACTIONABLE_INPUT, or code PPU_LEGAL with any category, yields an object
            // with headers, status and response; any other pair yields an empty object.
            if (PPU_ACTIONABLE_INPUT_CATEGORY.equals(keyErrorCategory) ||
                    "PPU_LEGAL".equals(keyErrorCode) ||
                    "PPU_MARKETING".equals(keyErrorCode)) {
                json.put("headers", new JSONObject(this.headers));
                json.put("status", this.status);
                // org.json's put removes the key when the value is null, so response is absent
                // when rawInformation is null.
                json.put("response", this.rawInformation);
            }
        } catch (Exception ex) {
            DIDLogger.logException(DIDSessionManagerFailure.class.getSimpleName(), ex);
        }

        return json;
    }

    @Override
    @DIDInternalElement
    public String getLocalizedMessage() {
        String message;
        try {
            // Any exception from the lookup is logged and the message becomes N/A.
            message = DIDErrorStrings.getString(keyErrorCategory);
        } catch (Exception ex) {
            DIDLogger.logException(DIDSessionManagerFailure.class.getSimpleName(), ex);
            message = "N/A";
        }

        return message;
    }

    @Override
    @DIDInternalElement
    public String getKeyErrorCategory() {
        return keyErrorCategory;
    }

    @Override
    @DIDInternalElement
    public String getKeyErrorCode() {
        return keyErrorCode;
    }
}
