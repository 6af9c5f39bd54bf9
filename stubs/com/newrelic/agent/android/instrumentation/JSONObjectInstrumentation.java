package com.newrelic.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for New Relic's JSONObjectInstrumentation: parses through JSONObject, untimed. */
public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
