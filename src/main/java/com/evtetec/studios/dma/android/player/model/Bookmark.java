/*
 * Holds a resume position parsed from a JSON response string.
 */
package com.evtetec.studios.dma.android.player.model;

import dorrarix.util.L;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class Bookmark {
    private static final String RESUME_POINT_BY_GUID = "resumePointByGuid";
    private static final String RESUME_POINT = "resumePoint";

    public int time;

    ///
    //  Updates the values of the bookmark
    ///
    public void parseAndUpdate(String jsonresponse, String guid) {
        // parse Json
        try {
            // A malformed response throws JSONException, which is logged, and time keeps its
            // previous value.
            JSONObject result = JSONObjectInstrumentation.init(jsonresponse);
            // If the key is missing, time is left unchanged rather than reset to zero.
            if (result.has(RESUME_POINT)) {
                time = result.getInt(RESUME_POINT);
            }
        } catch (JSONException e) {
            L.e(e);
        }
    }
}
