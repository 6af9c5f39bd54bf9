/*
 * Answers a license request synchronously by reading the PlayReady licensor URL from the player
 * manager's current session and passing it to the callback in a Result. No network request is made
 * here.
 */
package com.evtetec.studios.android.cathoid.drm;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;

/**
 * Hands the PlayReady licensor url of the current session to the callback.
 */
public class AmazonTvPlayReadyLicenseHandler implements LicenseHandler {
    
    private Callback mCallback;

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void getLicense() {
        PlayerSession playerSession = PlayerManager.getInstance().getCurrentSession();
        L.d("amazon license url: %s", playerSession.getPlayReadyLicensorUrl());

        Result result = new Result();
        result.url = playerSession.getPlayReadyLicensorUrl();

        // Without a callback the URL is only logged; this handler never calls onFailure.
        if (mCallback != null) {
            mCallback.onSuccess(result);
        }
    }
}
