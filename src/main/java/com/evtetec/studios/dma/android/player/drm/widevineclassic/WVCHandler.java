/*
 * Starts a Widevine Classic license fetch for the current session and reports the result through a
 * LicenseHandler callback. setCallback must run before getLicense: it stores the callback and
 * registers an initialize listener that acquires content rights once DRM setup succeeds.
 * getLicense then starts initialization with a rewritten stream URL and reports synchronous
 * failures through the same callback.
 */
package com.evtetec.studios.dma.android.player.drm.widevineclassic;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.PlayerSession;
import com.evtetec.studios.dma.android.player.drm.LicenseHandler;

public class WVCHandler implements LicenseHandler {
    private LicenseHandler.Callback mCallback;

    @Override
    public void setCallback(LicenseHandler.Callback callback) {
        mCallback = callback;
        // The listener reads mCallback when it fires, not when it is registered, so it passes on
        // whichever callback was stored last.
        WVCDrmHandler.getInstance().setOnDrmInitializeListener(new WVCDrmOnInitializeListener() {
            @Override
            public void onInitialize(boolean isSuccess) {
                if (isSuccess) {
                    WVCDrmHandler.getInstance().acquireContentRights(mCallback);
                }
            }
        });
    }

    @Override
    public void getLicense() {
        // Load license from server
        PlayerSession session = PlayerManager.getInstance().getCurrentSession();
        try {
            // Fetch type is STREAMING. Success continues asynchronously through the listener
            // registered in setCallback.
            WVCDrmHandler.getInstance().initializeDrm(WVCDrmSettings.LicenseFetchType.STREAMING, massageWidevineAsset(session.getUrl()));
        } catch (final WVCUnsupportedException e) {
            L.e(e.getMessage());
            // Failure code 1 marks a device without Widevine Classic support; any other exception
            // reports code 0.
            mCallback.onFailure(1);
        } catch (Exception e) {
            // For catching other licensing related failures
            L.e(e.getMessage());
            e.printStackTrace();
            mCallback.onFailure(0);
        }
    }

    private String massageWidevineAsset(String assetUrl) {
        String widevineAsset = assetUrl;
        if ((null != assetUrl) && (-1 != widevineAsset.indexOf("wvm"))) {
            widevineAsset = assetUrl.replaceAll("http://", "widevine://");
        }
        return widevineAsset;
    }
}
