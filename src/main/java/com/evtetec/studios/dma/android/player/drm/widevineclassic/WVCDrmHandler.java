package com.evtetec.studios.dma.android.player.drm.widevineclassic;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.drm.LicenseHandler;

/**
 * Primary utility class for in-built (Widevine) DRM engine. This class provides in-built DRM functionality
 * to the DorraRix apps.
 */
public final class WVCDrmHandler {

    private static final String ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST = "initialize(...) method must be called before using this method";

    /**
     * Single process-wide instance, so all DRM state below is shared by every caller.
     */
    private static final WVCDrmHandler sInstance = new WVCDrmHandler();
    private WVCDrmOnInitializeListener mDrmInitializeListener;
    private WVCDrmOnUnregisterListener mWVCDrmOnUnregisterListener;
    private WVCDrmManager mWidevineClassicDrmManager;
    private WVCDrmSettings.LicenseFetchType mLicenseFetchType;

    private WVCDrmHandler() {
    }

    public static WVCDrmHandler getInstance() {
        synchronized (WVCDrmHandler.class) {
            return sInstance;
        }
    }

    /**
     * Cleans up the in-built DRM:
     * <ol>
     * <li>Releases the DRM manager</li>
     * <li>Resets the license fetch type and the listeners</li>
     * </ol>
     */
    public void doCleanUp() {
        // The manager is cleaned up before the reference is dropped, so its DrmManagerClient gets
        // released.
        if (mWidevineClassicDrmManager != null) {
            mWidevineClassicDrmManager.doCleanUp();
            mWidevineClassicDrmManager = null;
        }

        // Reset local data
        mLicenseFetchType = null;

        setOnDrmInitializeListener(null);
        setOnUnregisterListener(null);
    }

    /**
     * Checks is player has built-in DRM support or not.
     *
     * @return true - if it has DRM support in build
     */
    public boolean hasInBuiltDrmSupport() {
        // Creates the manager on first use; its constructor runs portal registration. The manager
        // is kept for later calls. Any exception while creating or querying it counts as no
        // built-in support.
        boolean isDeviceProvisioned = false;
        try {
            if (mWidevineClassicDrmManager == null) {
                mWidevineClassicDrmManager = new WVCDrmManager(PlayerManager.getInstance().getAppContext());
            }
            isDeviceProvisioned = mWidevineClassicDrmManager.isProvisionedDevice();
        } catch (Exception e) {
            // any failure means no in-built DRM support
        }
        return isDeviceProvisioned;
    }

    public boolean isStreaming() {
        return mLicenseFetchType == WVCDrmSettings.LicenseFetchType.STREAMING;
    }

    /**
     * Initialize the in-built DRM. Only supported when the device has built-in DRM support
     * and the license is fetched for streaming.
     *
     * @param license   the license fetch type, e.g. {@link WVCDrmSettings.LicenseFetchType#STREAMING}
     *                  for streaming media content.
     * @param assetsUri the content uri
     *
     * @throws WVCUnsupportedException if the device has no built-in DRM support or is not streaming
     */
    public void initializeDrm(WVCDrmSettings.LicenseFetchType license, String assetsUri) throws WVCUnsupportedException {
        // Stored before the check so that isStreaming() sees it. It stays set even when the
        // exception below is thrown.
        mLicenseFetchType = license;
        L.d("initializeDrm = %s, hasInBuiltDrmSupport = %s", license, hasInBuiltDrmSupport());

        if (hasInBuiltDrmSupport() && isStreaming()) {
            if (mWidevineClassicDrmManager == null) {
                mWidevineClassicDrmManager = new WVCDrmManager(PlayerManager.getInstance().getAppContext());
            }

            mWidevineClassicDrmManager.initializeDrm(mLicenseFetchType, assetsUri);
        } else {
            throw new WVCUnsupportedException();
        }
    }

    /**
     * If device has built-in DRM support and is streaming, it acquires the rights for the content.
     * Otherwise the callback is notified of the failure.
     *
     * @param callback notified of the result
     *
     * @throws IllegalStateException if the rights could not be acquired
     */
    public void acquireContentRights(LicenseHandler.Callback callback) {
        L.d();

        // A successful hand-off returns right away. Every other path ends in the
        // IllegalStateException, including after onFailure has already been called.
        if (hasInBuiltDrmSupport() && isStreaming()) {
            if (mWidevineClassicDrmManager != null) {
                mWidevineClassicDrmManager.acquireRights(callback);
                return;
            }
        } else if (callback != null) {
            int error = LicenseHandler.ERROR_UKNOWN;
            if (hasInBuiltDrmSupport() == false) {
                error = LicenseHandler.ERROR_DEVICE_DOES_SUPPORT_DRM;
                L.e("Device does not have built-in DRM support");
            } else { // not streaming
                error = LicenseHandler.ERROR_DEVICE_DOES_SUPPORT_DRM;
                L.e("Device is not streaming");
            }
            callback.onFailure(error);
        }
        throw new IllegalStateException(ERROR_INITIALIZE_METHOD_NOT_CALLED_FIRST);
    }

    /**
     * Set listener to gets notified when DRM is being initialized.
     *
     * @param listener
     */
    public void setOnDrmInitializeListener(WVCDrmOnInitializeListener listener) {
        mDrmInitializeListener = listener;
    }

    /**
     * Does nothing when no listener is set; doCleanUp clears the listener.
     */
    public void sendInitializedEvent(boolean isInitialized) {
        if (mDrmInitializeListener != null) {
            mDrmInitializeListener.onInitialize(isInitialized);
        }
    }

    /**
     * Set listener to gets notified on DRM unregister.
     *
     * @param listener
     */
    public void setOnUnregisterListener(WVCDrmOnUnregisterListener listener) {
        mWVCDrmOnUnregisterListener = listener;
    }
}
