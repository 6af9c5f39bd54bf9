/*
 * Supplies the PlayReady license URL for the current player session by reading it from the session
 * and handing it straight to the callback, with no request of its own.
 */
package com.evtetec.studios.dma.android.player.drm;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.PlayerSession;

public class AmazonTvPlayReadyLicenseHandler implements LicenseHandler {

    private Callback mCallback;

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void getLicense() {

        PlayerSession session = PlayerManager.getInstance().getCurrentSession();
        L.d("amazon license url: %s", session.getPlayReadyLicensorUrl());

        Result result = new Result();
        result.url = session.getPlayReadyLicensorUrl();

        // With no callback set, the URL is only read and logged; onSuccess is the only outcome
        // this handler ever reports.
        if (mCallback != null) {
            mCallback.onSuccess(result);
        }
    }
}
