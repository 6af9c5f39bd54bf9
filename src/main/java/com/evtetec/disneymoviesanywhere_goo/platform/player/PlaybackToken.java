/*
 * Holds the fields of a playback-token response. parseAndUpdate reads a JSON string and overwrites
 * all five fields with optString values, so keys missing from the JSON become empty strings rather
 * than null. When the string is not valid JSON the exception is logged and the fields keep their
 * previous values.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player;

import com.evtetec.common.utils.logging.L;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackToken {
    public String userName;
    public String duration;
    public String token;
    public String userId;
    public String idleTimeout;

    public void parseAndUpdate(String response) {
        JSONObject streamingInfo = null;
        try {
            streamingInfo = new JSONObject(response);
            userName = streamingInfo.optString("userName");
            duration = streamingInfo.optString("duration");
            token = streamingInfo.optString("token");
            userId = streamingInfo.optString("userId");
            idleTimeout = streamingInfo.optString("idleTimeout");

        } catch (JSONException e) {
            L.e(e);
        }
    }
}
