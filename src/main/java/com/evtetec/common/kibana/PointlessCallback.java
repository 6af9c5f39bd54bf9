/*
 * Singleton Retrofit callback whose success and failure handlers do nothing, so KibanaLogger can
 * send log messages and discard whatever comes back.
 */
package com.evtetec.common.kibana;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback that ignores the result of a logging request.
 */
public final class PointlessCallback implements Callback {

    /**
     * One shared instance is enough since it holds no state.
     */
    private static final PointlessCallback POINTLESS_CALLBACK = new PointlessCallback();

    @Override
    public void success(Object o, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }

    private PointlessCallback() {}

    public static PointlessCallback getInstance() {
        return POINTLESS_CALLBACK;
    }

}
