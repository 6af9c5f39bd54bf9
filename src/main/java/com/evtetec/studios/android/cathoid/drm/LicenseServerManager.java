package com.evtetec.studios.android.cathoid.drm;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCHandler;
import com.evtetec.studios.android.cathoid.platform.PlayerFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Responsible for acquiring DRM rights.
 *
 * This class will determine the correct {@link LicenseHandler} to use depending on the
 * player type chosen for the url.
 *
 */
public class LicenseServerManager {
    /**
     * Responsible for calling the license server
     */
    private LicenseHandler mLicenseHandler;

    /**
     * Background worker used to fetch the Widevine modular license
     */
    private ScheduledExecutorService mWorker;

    /**
     * Provides a mechanisms for allowing interested parties to be notified when
     * the rights have been successfully or unsuccessfully acquired.
     */
    private LicenseHandler.Callback mCallback;

    /**
     * Fetches a license using the handler that matches the player type for the url.
     *
     * @param url the url
     */
    public void getLicense(final String url) {
        // The first call creates a single-thread executor that later calls reuse. Only the modular
        // path uses it.
        if (mWorker == null) {
            mWorker = Executors.newSingleThreadScheduledExecutor();
        }
        L.d("url = " + url);

        // The player type for the url picks the handler. Anything that is neither EXO_PLAYER nor
        // VIDEO_VIEW falls through to the Amazon PlayReady handler.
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

        // The modular handler is created and run on the worker thread, so its callback fires off
        // the caller's thread. The classic and Amazon handlers run synchronously on the caller's
        // thread.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                mLicenseHandler = new WidevineModularHandler();
                mLicenseHandler.setCallback(mCallback);
                mLicenseHandler.getLicense();
            }
        };

        mWorker.execute(task);
    }

    /**
     * mCallback is read at this moment, so setCallback must come before getLicense.
     */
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
     * Clearing the callback affects only handlers created after this call. A handler already
     * running keeps the callback it was given.
     */
    public void cleanup() {
        mCallback = null;
        if (mWorker != null) {
            mWorker.shutdown();
            mWorker = null;
        }
    }
}
