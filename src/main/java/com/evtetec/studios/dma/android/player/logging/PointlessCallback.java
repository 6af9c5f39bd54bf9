package com.evtetec.studios.dma.android.player.logging;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class PointlessCallback implements Callback {
    private static final PointlessCallback POINTLESS_CALLBACK = new PointlessCallback();

    @Override
    public void success(Object o, Response response) {
        /* do nothing, we don't care about the response */
    }

    @Override
    public void failure(RetrofitError error) {
        /* do nothing, failures to send a log are ignored */
    }

    private PointlessCallback() {
        /* no public constructor */
    }

    public static PointlessCallback getInstance() {
        return POINTLESS_CALLBACK;
    }
}
