package com.evtetec.id.android.guestcontroller;

import com.android.volley.VolleyError;

/**
 * A failed guest controller request, with the parsed response when one arrived.
 */
public class GuestControllerError extends VolleyError {
    private GuestControllerResponse response;

    public GuestControllerError(String message) {
        super(message);
    }

    GuestControllerError(GuestControllerResponse response, VolleyError cause) {
        super(cause.networkResponse);
        this.response = response;
    }

    public GuestControllerResponse getResponse() {
        return response;
    }
}
