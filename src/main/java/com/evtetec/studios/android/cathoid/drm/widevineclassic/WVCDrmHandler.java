package com.evtetec.studios.android.cathoid.drm.widevineclassic;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;

/**
 * The Class WVCDrmHandler.
 */
public final class WVCDrmHandler {

    /**
     * Singleton instance.
     */
    private static final WVCDrmHandler sInstance = new WVCDrmHandler();

    /**
     * The DRM has not been initialized.
     */
    private static final String ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST = "initialize(...) method must be called before using this method";

    /**
     * The type of license fetch for the asset that is being DRM protected.
     * This member gets initialized in the initializeDrm(...) method.
     */
    private WVCDrmSettings.LicenseFetchType mLicenseFetchType;

    /**
     * Optional listener that can be set by the user to receive callbacks when the DRM initialization is done.
     */
    private WVCDrmOnInitializeListener mDrmInitializeListener;

    /**
     * Optional listener that can be set by the user to receive callbacks when the DRM unregister is done.
     */
    private WVCDrmOnUnregisterListener mWVCDrmOnUnregisterListener;

    /**
     * Device built in widevine classic DRM manager.
     */
    private WVCDrmManager mWidevineClassicDrmManager;

    private WVCDrmHandler() {
    }

    /**
     * Returns the singleton instance.
     *
     * @return the instance
     */
    public static WVCDrmHandler getInstance() {
        // sInstance is created at class initialisation, so every call returns the same object.
        synchronized (WVCDrmHandler.class) {
            return sInstance;
        }
    }

    /**
     * Do clean up.
     */
    public void doCleanUp() {
        // The manager is released here, so the next support check or initializeDrm creates a new
        // one. The fetch type is also reset, so isStreaming() returns false until initializeDrm
        // runs again.
        if (mWidevineClassicDrmManager != null) {
            mWidevineClassicDrmManager.doCleanUp();
            mWidevineClassicDrmManager = null;
        }
        mLicenseFetchType = null;
        setOnDrmInitializeListener(null);
        setOnUnregisterListener(null);
    }

    /**
     * Has a built in DRM possibility in the device.
     *
     * @return true, if a built in DRM possibility is available
     */
    public boolean hasInBuiltDrmSupport() {
        try {
            // Creates the device manager lazily. Any exception during creation or the provisioning
            // check is reported as no support.
            if (mWidevineClassicDrmManager == null) {
                mWidevineClassicDrmManager = new WVCDrmManager(PlayerManager.getInstance().getAppContext());
            }
            return mWidevineClassicDrmManager.isProvisionedDevice();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Checks if asset being DRM protected is for streaming.
     *
     * @return the true, if is asset type is is for streaming
     */
    public boolean isStreaming() {
        return mLicenseFetchType == WVCDrmSettings.LicenseFetchType.STREAMING;
    }

    /**
     * Initialize the DRM for the given asset.
     *
     * @param licenseFetchType the license fetch type of the asset that is being DRM protected
     * @param assetUri the asset uri
     * @throws WVCUnsupportedException the wVC unsupported exception
     */
    public void initializeDrm(WVCDrmSettings.LicenseFetchType licenseFetchType, String assetUri) throws WVCUnsupportedException {
        // Stored before validation, so a rejected type remains set after the exception.
        mLicenseFetchType = licenseFetchType;
        L.d("initializeDrm = %s, hasInBuiltDrmSupport = %s", licenseFetchType, hasInBuiltDrmSupport());

        // Only a provisioned device with the STREAMING fetch type is accepted. Any other fetch
        // type throws WVCUnsupportedException.
        if (!hasInBuiltDrmSupport() || !isStreaming()) {
            throw new WVCUnsupportedException();
        }

        // Once hasInBuiltDrmSupport() returned true the manager exists. This check only matters if
        // that call is removed.
        if (mWidevineClassicDrmManager == null) {
            mWidevineClassicDrmManager = new WVCDrmManager(PlayerManager.getInstance().getAppContext());
        }
        mWidevineClassicDrmManager.initializeDrm(licenseFetchType, assetUri);
    }

    /**
     * Acquire content rights and should be called before playing the video.
     *
     * @param callback the {@link LicenseHandler.Callback}
     */
    public void acquireContentRights(LicenseHandler.Callback callback) {
        L.d();
        // Both conditions are checked again here, so acquiring rights before initializeDrm, or
        // after doCleanUp, is not valid.
        boolean valid = hasInBuiltDrmSupport() && isStreaming();
        if (valid) {
            if (mWidevineClassicDrmManager != null) {
                mWidevineClassicDrmManager.acquireRights(callback);
                return;
            }
        } else if (callback != null) {
            if (!hasInBuiltDrmSupport()) {
                L.e("Device does not have built-in DRM support");
                callback.onFailure(LicenseHandler.ERROR_DEVICE_DOES_SUPPORT_DRM);
            } else {
                L.e("Device is not streaming");
                callback.onFailure(LicenseHandler.ERROR_DEVICE_DOES_SUPPORT_DRM);
            }
        }
        // Reached on every path except a hand-off to the manager. This also happens after the
        // callback's onFailure has already run.
        throw new IllegalStateException(ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST);
    }

    /**
     * Sets the on drm initialize listener.
     *
     * @param drmInitializeListener the new on drm initialize listener
     */
    public void setOnDrmInitializeListener(WVCDrmOnInitializeListener drmInitializeListener) {
        this.mDrmInitializeListener = drmInitializeListener;
    }

    /**
     * Send initialized event.
     *
     * @param success the success
     */
    public void sendInitializedEvent(boolean success) {
        // Without a listener the event is dropped.
        if (mDrmInitializeListener != null) {
            mDrmInitializeListener.onInitialize(success);
        }
    }

    /**
     * Sets the on unregister listener.
     *
     * @param listener the new on unregister listener
     */
    public void setOnUnregisterListener(WVCDrmOnUnregisterListener listener) {
        this.mWVCDrmOnUnregisterListener = listener;
    }

}
