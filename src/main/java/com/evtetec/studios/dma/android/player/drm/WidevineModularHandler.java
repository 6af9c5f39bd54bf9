/*
 * Modular handler that reports success immediately with an empty Result whose url stays null; a
 * callback must be set first.
 */
package com.evtetec.studios.dma.android.player.drm;

import dorrarix.util.L;

public class WidevineModularHandler implements LicenseHandler {
    private Callback mCallback;

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void getLicense() {
        L.d();

        Result result = new Result();
        mCallback.onSuccess(result);
    }
}
