/*
 * Chooses a license handler from the player type that PlayerFactory assigns to the URL, and runs
 * it with the stored callback. An ExoPlayer URL gets the modular handler, a VideoView URL the
 * classic handler, and any other type the PlayReady handler. Each handler receives the callback
 * when it is built, so setCallback must come before getLicense. The most recent handler is kept in
 * mLicenseHandler, and on the modular path it is assigned from the worker thread.
 */
package com.evtetec.studios.dma.android.player.drm;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.drm.widevineclassic.WVCHandler;
import com.evtetec.studios.dma.android.player.platform.PlayerFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class LicenseServerManager {

    private ScheduledExecutorService mWorker;
    private LicenseHandler.Callback mCallback;
    private LicenseHandler mLicenseHandler;

    /**
     * The first call creates a single-thread executor that later calls reuse. Only the modular path runs on it; the
     * classic and PlayReady paths run on the caller's thread.
     */
    public void getLicense(String url) {
        if (mWorker == null) {
            mWorker = Executors.newSingleThreadScheduledExecutor();
        }

        L.d("url = " + url);

        // Any type other than these two, including types added to PlayerFactory later, falls
        // through to the PlayReady handler.
        if (PlayerFactory.getPlayerType(url) == PlayerFactory.PlayerType.EXO_PLAYER) {
            initWidevineModular();
        } else if (PlayerFactory.getPlayerType(url) == PlayerFactory.PlayerType.VIDEO_VIEW) {
            initWidevineClassic();
        } else {
            initAmazonTvPlayReady();
        }
    }

    private void initWidevineModular() {
        L.d();

        // The task reads mCallback when it runs on the worker thread, not when it is queued, so it
        // uses whatever callback is set at that moment.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                mLicenseHandler = new WidevineModularHandler();
                mLicenseHandler.setCallback(mCallback);
                mLicenseHandler.getLicense();
            }
        };

        mWorker.execute(task);
    }

    private void initWidevineClassic() {
        mLicenseHandler = new WVCHandler();
        mLicenseHandler.setCallback(mCallback);
        mLicenseHandler.getLicense();
    }

    private void initAmazonTvPlayReady() {
        mLicenseHandler = new AmazonTvPlayReadyLicenseHandler();
        mLicenseHandler.setCallback(mCallback);
        mLicenseHandler.getLicense();
    }

    public void setCallback(LicenseHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * Clears only the callback; the worker thread and the last handler are left as they are.
     */
    public void cleanup() {
        mCallback = null;
    }

}
