/*
 * Built through Builder, which gathers the method, URL, headers, JSON body and listeners; build
 * hands them to the private constructor. The request sends the JSON body as UTF-8 and passes each
 * network response that reaches parseNetworkResponse to the ImprovedGuestControllerResponse
 * constructor, delivering the result to the listener. Failures take Volley's default path to the
 * error listener, since parseNetworkError is not overridden.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request to the guest controller; its answer arrives as an ImprovedGuestControllerResponse.
 */
public class ImprovedGuestControllerRequest extends Request<ImprovedGuestControllerResponse> {

    public enum RequestMethod {
        /**
         * Maps each supported verb to Volley's Request.Method constant; only GET and POST exist.
         */
        GET(Method.GET), POST(Method.POST);

        private final int method;

        RequestMethod(int method) {
            this.method = method;
        }
    }

    private final Map<String, String> headers;
    private final JSONObject requestBody;
    private final Response.Listener<ImprovedGuestControllerResponse> listener;

    private ImprovedGuestControllerRequest(Builder builder) {
        super(builder.method.method, builder.url, builder.errorListener);
        // The builder's own map is taken, not a copy, and it is created empty up front, so headers
        // is never null.
        headers = builder.headers;
        requestBody = builder.requestBody;
        listener = builder.listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body sends no content, so a request built without requestBody carries no body.
        return requestBody == null ? null : requestBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<ImprovedGuestControllerResponse> parseNetworkResponse(NetworkResponse response) {
        // There is no parse failure path here: every response reaching this method becomes a
        // success, with a cache entry derived from its headers.
        return Response.success(new ImprovedGuestControllerResponse(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(ImprovedGuestControllerResponse response) {
        // A builder without a listener leaves it null, and the response is then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public static class Builder {
        private final RequestMethod method;
        private final String url;
        private final Map<String, String> headers = new HashMap<>();
        private JSONObject requestBody;
        private Response.Listener<ImprovedGuestControllerResponse> listener;
        private Response.ErrorListener errorListener;

        public Builder(RequestMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder requestBody(JSONObject requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // Headers are merged, so repeated calls accumulate and a later value for the same name
            // replaces the earlier one; null adds nothing.
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder listener(Response.Listener<ImprovedGuestControllerResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder errorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Method and URL come from the Builder constructor; body, headers and listeners are
         * optional.
         */
        public ImprovedGuestControllerRequest build() {
            return new ImprovedGuestControllerRequest(this);
        }
    }
}
