/*
 * Sends an optional JSON body with caller headers, and parses success and error bodies through the
 * one parse routine: Gson fills the typed response, then the raw JSON, its data object, the
 * headers and the status code are attached. A parse failure becomes a ParseError on success and
 * leaves the original Volley error on failure.
 */
package com.evtetec.id.android.guestcontroller;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * A guest controller request whose JSON answer is read into a GuestControllerResponse; an error
 * status arrives as a GuestControllerError carrying that response.
 */
class GuestControllerRequest<T extends GuestControllerResponse> extends Request<T> {
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final String body;
    private final Response.Listener<T> listener;

    GuestControllerRequest(int method, String url, Class<T> clazz, Map<String, String> headers, String body,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers become an empty map, so Volley always receives a map.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body sends no content; otherwise the text is encoded as UTF-8 to match the
        // declared charset.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    private T parse(NetworkResponse response) throws Exception {
        // Decoded with the response's charset, or UTF-8 when none is given.
        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        // The JSON text is parsed twice: Gson fills the typed fields of clazz, and JSONObject
        // keeps the full object for setRaw.
        T result = new Gson().fromJson(json, clazz);
        JSONObject raw = new JSONObject(json);
        result.setRaw(raw);
        // optJSONObject passes null when "data" is missing or is not an object.
        result.setData(raw.optJSONObject("data"));
        result.setHeaders(response.headers);
        result.setStatusCode(response.statusCode);
        return result;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Cache headers are parsed from the response, so Volley can cache successful answers.
            return Response.success(parse(response), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only an error that carries a body can be parsed; an error without a networkResponse
        // passes through unchanged.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            try {
                return new GuestControllerError(parse(volleyError.networkResponse), volleyError);
            } catch (Exception e) {
                // An error body that is not JSON or does not fit clazz keeps the original Volley
                // error.
                return volleyError;
            }
        }
        return volleyError;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
