/*
 * Represents a session-manager failure that cannot be recovered from, and it always reports a
 * forced logout. It carries an error category and code and a status that is always 400. The
 * category and code are either copied from an ImprovedGuestControllerError together with its
 * detailed errors, or given directly with no details. getFailureInformation and getDiagnostics
 * render those fields, and the user message is looked up by error code.
 */
package com.evtetec.id.android;

import android.util.Log;

import com.evtetec.id.android.improvedguestcontroller.GuestControllerErrors;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
public class DIDSessionManagerUnrecoverableFailure extends DIDSessionManagerFailure {
    private String keyErrorCategory;
    private String keyErrorCode;
    private GuestControllerErrors errorDetails;
    private int status;

    @DIDInternalElement
    public DIDSessionManagerUnrecoverableFailure(ImprovedGuestControllerError gcError) {
        this.keyErrorCategory = gcError.getKeyErrorCategory();
        this.status = 400;
        this.keyErrorCode = gcError.getKeyErrorCode();
        // Details can be null here as well as in the other constructor; getDiagnostics and
        // getFailureInformation check for that.
        this.errorDetails = gcError.getErrors();
    }

    @DIDInternalElement
    public DIDSessionManagerUnrecoverableFailure(String keyErrorCategory,
                                                 String keyErrorCode) {

        this.status = 400;
        this.keyErrorCategory = keyErrorCategory;
        this.keyErrorCode = keyErrorCode;
        this.errorDetails = null;
    }

    @Override
    @DIDInternalElement
    public String getDiagnostics() {
        // String.format with a single %s only passes the text through: the result is the details'
        // toString, or an empty string when there are none.
        return String.format("%s", this.errorDetails != null ? this.errorDetails.toString() : "");
    }

    @Override
    @DIDInternalElement
    public boolean isForcedLogout() {
        return true;
    }

    @Override
    @DIDInternalElement
    public JSONObject getFailureInformation() {
        JSONObject information = new JSONObject();
        try {
            // Both constructors set the status to 400, so this is always 400.
            information.put("status", status);
            // org.json's put removes the key when the value is null, so a null category or code is
            // left out instead of written as null.
            information.put("keyErrorCategory", keyErrorCategory);
            information.put("keyErrorCode", keyErrorCode);
            if (errorDetails != null) {
                // Stores the GuestControllerErrors object itself; how it appears in the JSON text
                // depends on that type.
                information.put("error", errorDetails);
            }
        } catch (JSONException e) {
            Log.e(DIDSessionManagerUnrecoverableFailure.class.getSimpleName(), "Something went wrong creating failure information");
        }
        return information;
    }

    @Override
    @DIDInternalElement
    public String getLocalizedMessage() {
        // Looked up by error code, whereas the recoverable failure looks up by category.
        return DIDErrorStrings.getString(keyErrorCode);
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

    @DIDInternalElement
    public int getStatusCode() {
        return status;
    }

    @DIDInternalElement
    public GuestControllerErrors getErrorDetails() {
        return this.errorDetails;
    }
}
