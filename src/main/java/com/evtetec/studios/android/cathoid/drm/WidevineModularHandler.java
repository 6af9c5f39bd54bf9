/*
 * Reports success at once with an empty Result (url null); setCallback must come before
 * getLicense, which does no null check.
 */
package com.evtetec.studios.android.cathoid.drm;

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
        mCallback.onSuccess(new LicenseHandler.Result());
    }

}
