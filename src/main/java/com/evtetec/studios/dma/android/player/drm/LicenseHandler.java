/*
 * Contract shared by the license handlers: set a callback, then call getLicense, which answers
 * with a Result holding a URL or with one of these integer error codes.
 */
package com.evtetec.studios.dma.android.player.drm;

public interface LicenseHandler {

    int ERROR_UKNOWN = 0;
    int ERROR_DEVICE_DOES_SUPPORT_DRM = 1;
    int ERROR_RIGHTS_ACQUISITION_FAILURE = 2;

    interface Callback {
        void onSuccess(Result result);

        void onFailure(int error);
    }

    class Result {

        public String url;

    }

    void setCallback(Callback callback);

    void getLicense();

}
