/*
 * Holds the fields of a playback token, filled from a JSON string by parseAndUpdate.
 */
package com.evtetec.studios.dma.android.player.model;

import com.evtetec.studios.dma.android.player.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackToken {
    public String userName;
    public String duration;
    public String token;
    public String userId;
    public String idleTimeout;
    
    public void parseAndUpdate(final String playbackData) {
        try {
            // Invalid JSON or a missing key is logged and not rethrown; fields read before the
            // failing key keep their new values, the rest keep their old ones.
            final JSONObject playbackObject = new JSONObject(playbackData);
            userName = playbackObject.getString("userName");
            duration = playbackObject.getString("duration");
            token = playbackObject.getString("token");
            userId = playbackObject.getString("userId");
            idleTimeout = playbackObject.getString("idleTimeout");
        } catch (JSONException e) {
            LogUtils.exception(e);
        }
    }
}
