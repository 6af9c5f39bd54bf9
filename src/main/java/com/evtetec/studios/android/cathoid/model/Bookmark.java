/*
 * Holds a resume position read from a JSON response: parseAndUpdate sets time from the top-level
 * resumePoint integer when it is present.
 */
package com.evtetec.studios.android.cathoid.model;

import dorrarix.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Bookmark {
    private static final String RESUME_POINT_BY_GUID = "resumePointByGuid";
    private static final String RESUME_POINT = "resumePoint";

    public int time;

    public void parseAndUpdate(final String jsonresponse, final String guid) {
        try {
            final JSONObject rootObject = new JSONObject(jsonresponse);

            if (rootObject.has(RESUME_POINT)) {
                this.time = rootObject.getInt(RESUME_POINT);
            }
        } catch (final JSONException e) {
            // If the JSON is malformed or resumePoint cannot be read as an int, the error is only
            // logged and time keeps its earlier value.
            L.e(e);
        }
    }
}
