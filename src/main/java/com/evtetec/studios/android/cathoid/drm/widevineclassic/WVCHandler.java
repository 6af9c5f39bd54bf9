/*
 * Implements LicenseHandler for Widevine Classic by driving the WVCDrmHandler singleton in two
 * steps. setCallback stores the caller's callback and installs an initialize listener that asks
 * the singleton to acquire content rights once initialization succeeds. getLicense then starts
 * initialization for the current session's URL as a streaming fetch. setCallback must come first,
 * so the listener is in place and because getLicense's failure paths call the stored callback.
 * Synchronous failures report code 1 for WVCUnsupportedException and code 0 for anything else.
 */
package com.evtetec.studios.android.cathoid.drm.widevineclassic;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;

/**
 * Widevine classic Handler
 */
public class WVCHandler implements LicenseHandler {

    private Callback mCallback;

    /**
     * To set the callback for Widevine classic
     * @param callback Refernce to the callback
     */
    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
        WVCDrmHandler.getInstance().setOnDrmInitializeListener(new WVCDrmOnInitializeListener() {

            @Override
            public void onInitialize(boolean isInitialized) {
                // A false result is ignored here, so the callback hears nothing from this listener
                // in that case.
                if (isInitialized) {
                    WVCDrmHandler.getInstance().acquireContentRights(mCallback);
                }
            }
        });
    }

    /**
     * To get the Widevine classic licence
     */
    @Override
    public void getLicense() {
        PlayerSession session = PlayerManager.getInstance().getCurrentSession();
        try {
            // A null session throws here and is reported through the generic catch with code 0.
            WVCDrmHandler.getInstance()
                    .initializeDrm(
                            WVCDrmSettings.LicenseFetchType.STREAMING,
                            massageWidevineAsset(session.getUrl()));
        } catch (WVCUnsupportedException exception) {
            L.e(exception.getMessage());
            mCallback.onFailure(1);
        } catch (Exception exception) {
            L.e(exception.getMessage());
            exception.printStackTrace();
            mCallback.onFailure(0);
        }
    }

    /*
                getting http:// from the Url and making widevine:// in it.
            */
    private String massageWidevineAsset(String assetUrl) {
        if (assetUrl != null && assetUrl.contains("wvm")) {
            assetUrl = assetUrl.replaceAll("http://", "widevine://");
        }
        return assetUrl;
    }
}
