/*
 * A Volley JSON request whose response parsing tolerates a body that is not JSON, such as an empty
 * one. The bytes are decoded with the charset named in the response headers and parsed if
 * possible; otherwise an empty JSONObject is delivered to the listener.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Request for when the response returns an empty body.
 */
public class EmptyJsonObjectRequest extends JsonObjectRequest {

    public EmptyJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject;

            try {
                // An empty body makes the JSONObject constructor throw. Any other parse failure
                // lands in the same catch, so the listener cannot tell bad JSON from no body.
                jsonObject = new JSONObject(jsonString);
            } catch (Exception ex) {
                //we are ok, response should be empty
                jsonObject = new JSONObject();
            }
            // Cache headers are still parsed, so Volley caches this response as it would any JSON
            // response.
            return Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only a charset that cannot be decoded reaches the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
