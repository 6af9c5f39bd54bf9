/*
 * Singleton entry point for DRM use. initializeDrm records the fetch type and, only for streaming
 * on a provisioned device, passes the asset details to a lazily created DrmInBuiltManager. The
 * rights, state and expiry calls then delegate to that manager, and they throw
 * IllegalStateException unless the manager exists, the device is provisioned and the type is
 * STREAMING. Initialize and unregister listeners are held here and fired through
 * sendInitializedEvent and sendUnregisteredEvent. doCleanUp releases the manager and clears all of
 * this state.
 */
package com.evtetec.studios.dma.android.player.widevine;

import com.evtetec.studios.dma.android.player.support.DisneyRunnable;
import com.evtetec.studios.dma.android.player.utils.LogUtils;

public final class DrmHandler {

    private static final String ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST = "initialize(...) method must be called before using this method";
    private static final DrmHandler sInstance = new DrmHandler();
    private DrmSettings.LicenseFetchType mLicenseFetchType;
    private DrmOnInitializeListener mDrmInitializeListener;
    private DrmOnUnregisterListener mDrmOnUnregisterListener;
    private DrmInBuiltManager mDrmInBuiltManager;

    private DrmHandler() {
    }

    public static DrmHandler getInstance() {
        synchronized (DrmHandler.class) {
            return sInstance;
        }
    }

    /**
     * After cleanup, the next hasInBuiltDrmSupport call builds a fresh manager, which reads the
     * provisioning status again.
     */
    public void doCleanUp() {
        if (mDrmInBuiltManager != null) {
            mDrmInBuiltManager.doCleanUp();
            mDrmInBuiltManager = null;
        }

        mLicenseFetchType = null;
        setOnDrmInitializeListener(null);
        setOnUnregisterListener(null);
    }

    /**
     * Creates the manager on first use, so any call here, including the guards of the methods
     * below, may run the manager's constructor and its provisioning lookup. Any exception from
     * construction or from the check yields false.
     */
    public boolean hasInBuiltDrmSupport() {
        boolean hasDrm = false;
        try {
            if (mDrmInBuiltManager == null) {
                mDrmInBuiltManager = new DrmInBuiltManager();
            }

            hasDrm = mDrmInBuiltManager.isProvisionedDevice();
        } catch (Exception ignore) {
        }

        return hasDrm;
    }

    // is streaming will always be false if you don't call initialize anyway
    public boolean isStreaming() {
        return mLicenseFetchType == DrmSettings.LicenseFetchType.STREAMING;
    }

    public void initializeDrm(DrmSettings.LicenseFetchType licenseFetchType, String guid, String pid, String protectionId, String assetUri) {
        this.mLicenseFetchType = licenseFetchType;
        // hasInBuiltDrmSupport runs here for logging and again below; the second call reuses the
        // manager built by the first.
        LogUtils.drm("initializeDrm: " + licenseFetchType + " inBuiltSupport: " + hasInBuiltDrmSupport());

        // For non-streaming types nothing is forwarded, so the manager holds no asset details and
        // the delegating methods below throw.
        if (hasInBuiltDrmSupport() && isStreaming()) {
            if (mDrmInBuiltManager == null) {
                mDrmInBuiltManager = new DrmInBuiltManager();
            }

            // The argument order differs: the manager takes assetUri, then pid as releaseId,
            // protectionId as protectionKey, then guid.
            mDrmInBuiltManager.initializeDrm(licenseFetchType, assetUri, pid, protectionId, guid);
        }
    }

    public void acquireContentRights(DisneyRunnable onSuccess, DisneyRunnable onFailure) {

        LogUtils.drm("acquireContentRights...");

        // removeRights, getLicenseState and getLicenseExpiryTime use this same three-part guard.
        if (!hasInBuiltDrmSupport() || !isStreaming() || mDrmInBuiltManager == null) {
            throw new IllegalStateException(ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST);
        } else {
            mDrmInBuiltManager.acquireRights(onSuccess, onFailure);
        }

    }

    /**
     * Both callbacks are null, so rights are requested but no result is reported.
     */
    public void acquireContentRights() {
        acquireContentRights(null, null);
    }

    public void removeRights() {

        LogUtils.drm("removeRights...");

        if (!hasInBuiltDrmSupport() || !isStreaming() || mDrmInBuiltManager == null) {
            throw new IllegalStateException(ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST);
        } else {
            mDrmInBuiltManager.removeRights();
        }
    }

    public String getLicenseState() {

        if (!hasInBuiltDrmSupport() || !isStreaming() || mDrmInBuiltManager == null) {
            throw new IllegalStateException(ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST);
        } else {
            return mDrmInBuiltManager.getLicenseStatus();
        }
    }

    public String getLicenseExpiryTime() {
        if (!hasInBuiltDrmSupport() || !isStreaming() || mDrmInBuiltManager == null) {
            throw new IllegalStateException(ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST);
        } else {
            return mDrmInBuiltManager.getLicenseExpiryTime();
        }
    }

    public void setOnDrmInitializeListener(DrmOnInitializeListener drmInitializeListener) {
        mDrmInitializeListener = drmInitializeListener;
    }

    public void sendInitializedEvent(boolean initialized) {

        if (mDrmInitializeListener != null) {
            mDrmInitializeListener.onInitialize(initialized);
        }
    }

    public void setOnUnregisterListener(DrmOnUnregisterListener drmOnUnregisterListener) {
        mDrmOnUnregisterListener = drmOnUnregisterListener;
    }

    public void sendUnregisteredEvent() {

        if (mDrmOnUnregisterListener != null) {
            mDrmOnUnregisterListener.onUnregister();
        }
    }
}
