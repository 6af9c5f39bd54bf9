package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Reads a guest controller response body as JSON.
 */
public class DIDNetworkResponseUtils {

    /**
     * The body as a JSON object; an empty object when there is no response or it is not JSON.
     */
    public static JSONObject getJSONObjectFromResponseSilently(NetworkResponse response) {
        if (response != null && response.data != null) {
            try {
                return new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            } catch (Exception e) {
                // not JSON
            }
        }
        return new JSONObject();
    }
}
