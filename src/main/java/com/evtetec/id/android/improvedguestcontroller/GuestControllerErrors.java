/*
 * Wraps the "errors" array of a Guest Controller error object and returns the first entry whose
 * "category" equals a given key category. ImprovedGuestControllerError builds one from its "error"
 * object and asks it for the key error.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.evtetec.id.android.processor.DIDInternalElement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents the data contained in the "error" element specific to the Guest Controller "Improved" web service.
 */
@DIDInternalElement
public class GuestControllerErrors {

    private JSONArray backingJSON;

    protected GuestControllerErrors(JSONObject improvedGuestControllerError) {
        // A null argument or a missing or non-array "errors" value throws inside the try, so the
        // wrapper falls back to an empty array and every lookup returns null.
        try {
            backingJSON = improvedGuestControllerError.getJSONArray("errors");
        } catch (Exception e) {
            backingJSON = new JSONArray();
        }
    }

    protected JSONObject getFirstErrorMatchingCategory(String keyCategory) {
        JSONObject result = null;

        int size = backingJSON.length();
        // Scans in array order, so with duplicate categories the earliest entry wins; non-object
        // entries are skipped, and an entry without a category compares as an empty string.
        // keyCategory must not be null.
        for (int step = 0; step < size; step++) {
            JSONObject currentError = backingJSON.optJSONObject(step);

            if (null != currentError) {
                String category = currentError.optString("category");
                if (keyCategory.equals(category)) {
                    result = currentError;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    @DIDInternalElement
    public String toString() {
        String result = "";

        try {
            // Pretty-prints with an indent of two spaces; a JSONException leaves the result as an
            // empty string.
            result = backingJSON.toString(2);
        } catch (Exception e) {
        }

        return result;
    }
}
