/*
 * Wraps Android's DrmManagerClient to register the device with a Widevine portal, acquire or check
 * license rights for one asset, and report that asset's rights status and remaining time. The
 * constructor creates the client and runs registerPortal, which asks the DRM framework for a
 * registration status only when none is cached in shared preferences. initializeDrm records the
 * fetch type and URI in inherited fields and signals the WVCDrmHandler singleton. acquireRights
 * then builds a request from WVCDrmSettings, attaches a file descriptor for non-streaming content,
 * and either asks for rights online or checks stored rights offline, reporting to the
 * LicenseHandler callback directly or through the DRM event listener. doCleanUp clears this state
 * and drops the client.
 */
package com.evtetec.studios.android.cathoid.drm.widevineclassic;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfo;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerDrmConfiguration;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmSettings.LicenseFetchType;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import static com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmSettings.WIDEVINE_MIME_TYPE;
import static com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmSettings.WV_DRM_INFO_REQUEST_STATUS_KEY;
import static com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmSettings.WV_FILE_DESCRIPTOR_KEY;
import static com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmSettings.WV_PORTAL_KEY;
import static com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmSettings.getCGIParameters;
import static com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmSettings.getCGIParametersForOffline;

public final class WVCDrmManager extends WVCBaseDrmManager {

    /**
     * The two registration status values that count as provisioned; isLevelOneSupported and
     * isLevelThreeSupported each match exactly one of them.
     */
    private static final int DEVICE_IS_PROVISIONED = 0;
    private static final int DEVICE_IS_PROVISIONED_SD_ONLY = 2;
    /**
     * Shared-preferences key that caches the registration status across launches, so registration
     * runs only while no value is stored.
     */
    private static final String IS_DEVICE_PROVISIONED = "isDeviceProvisioned";
    private DrmManagerClient mDrmManagerClient;
    /**
     * Overwritten by registerPortal during construction; it stays -1 if nothing is cached and
     * registration yields no status, and then all three provisioning checks return false.
     */
    private int mWVDrmInfoRequestStatusKey = 0;

    /**
     * Constructor
     * @param appContext long lived context
     */
    public WVCDrmManager(final Context appContext) {
        // The client must exist before registerPortal runs, because registration sends its request
        // through it.
        mDrmManagerClient = new DrmManagerClient(appContext);
        registerPortal();
    }

    /**
     * Initialize Drm
     * @param licenseFetchType license fetch type
     * @param uri content URI
     */
    @Override
    public void initializeDrm(final LicenseFetchType licenseFetchType, final String uri) {
        // Only stores values; acquireRights reads these fields later to build and route the
        // request.
        mLicenseFetchType = licenseFetchType;
        mAssetUri = uri;
        // Reports success at once: no DRM call is made here, so this path never reports a failed
        // initialization.
        WVCDrmHandler
                .getInstance()
                .sendInitializedEvent(true);
    }

    /**
     * To acquire the content rights
     * @param callback refernce to the callback
     */
    @Override
    public void acquireRights(LicenseHandler.Callback callback) {
        L.d();
        // Kept in an inherited field so the anonymous listener, which fires later on framework
        // threads, reports to the most recent caller.
        mCallback = callback;
        WVCDrmListener wvDrmListener = new WVCDrmListener() {

            @Override
            public void onEvent(DrmManagerClient client, DrmEvent event) {
                super.onEvent(client, event);
                // Only TYPE_DRM_INFO_PROCESSED counts as success and hands the same asset URI back
                // for playback; every other event type is ignored.
                switch (event.getType()) {
                    case DrmEvent.TYPE_DRM_INFO_PROCESSED:
                        if (mCallback != null) {
                            LicenseHandler.Result result = new LicenseHandler.Result();
                            result.url = mAssetUri;
                            mCallback.onSuccess(result);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(DrmManagerClient client, DrmErrorEvent event) {
                // Any error event from the client fails the request with code 2.
                super.onError(client, event);
                if (mCallback != null) {
                    L.e("DrmInBuiltManager.acquireRights: " + eventMessage);
                    mCallback.onFailure(2);
                }
            }
        };

        FileInputStream fis = null;

        // One listener receives error, event and info callbacks, and it is registered before the
        // request is sent so no asynchronous reply is missed.
        mDrmManagerClient.setOnErrorListener(wvDrmListener);
        mDrmManagerClient.setOnEventListener(wvDrmListener);
        mDrmManagerClient.setOnInfoListener(wvDrmListener);

        // Built before the file branch so the file descriptor can be added to this same request.
        DrmInfoRequest drmInfoRequest = getDrmInfoRequest(mLicenseFetchType, mAssetUri);

        // Cannot allow for offline playback if it is not yet downloaded
        if (mLicenseFetchType != LicenseFetchType.STREAMING) {
            try {
                fis = new FileInputStream(mAssetUri);
                FileDescriptor fd = fis.getFD();
                if (fd.valid()) {
                    drmInfoRequest.put(WV_FILE_DESCRIPTOR_KEY, fd.toString());
                    L.d("FD: " + mAssetUri);
                } else {
                    // An invalid descriptor closes the stream and returns without calling the
                    // callback.
                    L.d("Downloaded content FD is invalid");
                    fis.close();
                    return;
                }
            } catch (FileNotFoundException e) {
                // A missing local file reports code 2 and returns before any DRM call is made.
                if (mCallback != null) {
                    mCallback.onFailure(2);
                }
                L.e(e);
                return;
            } catch (IOException e) {
                if (mCallback != null) {
                    mCallback.onFailure(2);
                }
                L.e(e);
                return;
            }
        }

        // With a network, rights are requested from the license server; the returned status is
        // only logged, and the outcome arrives through the listener above.
        if (NetworkUtils.isNetworkAvailable(PlayerManager.getInstance().getAppContext())) {
            L.d("canHandle: " + canHandle(mAssetUri));
            int status = mDrmManagerClient.acquireRights(drmInfoRequest);
            L.d("acquireRights: " + (status == 0));
        } else {
            // Without a network, the rights already stored for the URI decide the result
            // synchronously: RIGHTS_VALID succeeds, the other three listed statuses fail with code
            // 2, and any other value leaves the callback uncalled.
            int status = mDrmManagerClient.checkRightsStatus(mAssetUri);
            switch (status) {
                case DrmStore.RightsStatus.RIGHTS_EXPIRED:
                    L.e("RIGHTS_EXPIRED");
                    if (mCallback != null) {
                        mCallback.onFailure(2);
                    }
                    break;
                case DrmStore.RightsStatus.RIGHTS_INVALID:
                    L.e("RIGHTS_INVALID");
                    if (mCallback != null) {
                        mCallback.onFailure(2);
                    }
                    break;
                case DrmStore.RightsStatus.RIGHTS_NOT_ACQUIRED:
                    L.e("RIGHTS_NOT_ACQUIRED");
                    if (mCallback != null) {
                        mCallback.onFailure(2);
                    }
                    break;
                case DrmStore.RightsStatus.RIGHTS_VALID:
                    L.d("checkRightsStatus: RIGHTS_VALID");
                    if (mCallback != null) {
                        LicenseHandler.Result result = new LicenseHandler.Result();
                        result.url = mAssetUri;
                        mCallback.onSuccess(result);
                    }
                    break;
            }

        }

        // The stream stays open until the request has been sent, because the request carries its
        // descriptor.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                L.e(e);
            }
        }
    }

    @Override
    public String getLicenseStatus() {
        // Returns an empty string once doCleanUp has nulled the client, or when the framework
        // reports a status outside the four listed values.
        if (mDrmManagerClient == null) {
            return "";
        }
        switch (mDrmManagerClient.checkRightsStatus(mAssetUri)) {
            case DrmStore.RightsStatus.RIGHTS_VALID:
                return "RIGHTS_VALID";
            case DrmStore.RightsStatus.RIGHTS_INVALID:
                return "RIGHTS_INVALID";
            case DrmStore.RightsStatus.RIGHTS_EXPIRED:
                return "RIGHTS_EXPIRED";
            case DrmStore.RightsStatus.RIGHTS_NOT_ACQUIRED:
                return "RIGHTS_NOT_ACQUIRED";
            default:
                return "";
        }
    }

    @Override
    public String getLicenseExpiryTime() {
        if (mDrmManagerClient != null) {
            // Prefixing each value with an empty string turns a missing column into the text
            // "null" instead of throwing; only the remaining time is kept, and the base
            // implementation is called after it is set.
            ContentValues contentValues = mDrmManagerClient.getConstraints(mAssetUri, DrmStore.Action.DEFAULT);
            if (contentValues != null) {
                String startTime = "" + contentValues.get(DrmStore.ConstraintsColumns.LICENSE_START_TIME);
                String expiryTime = "" + contentValues.get(DrmStore.ConstraintsColumns.LICENSE_EXPIRY_TIME);
                String remainingTime = "" + contentValues.get(DrmStore.ConstraintsColumns.LICENSE_AVAILABLE_TIME);
                L.d("startTime: " + startTime + " expiryTime: " + expiryTime + " availableTime: " + remainingTime);
                mLicenseRemainingTime = remainingTime;
            }
        }
        return super.getLicenseExpiryTime();
    }

    /**
     * To remove licence rights
     */
    @Override
    public void removeRights() {
        if (mDrmManagerClient != null) {
            // After doCleanUp the client is null and this does nothing.
            mDrmManagerClient.removeRights(mAssetUri);
        }
    }

    /**
     * A way to handle cleanup
     */
    @SuppressLint("NewApi")
    @Override
    public void doCleanUp() {
        L.d();
        // Fields are cleared first so later calls do not reuse the old asset; release is called
        // only when DeviceUtils reports KitKat or above, and on older versions the client
        // reference is just dropped.
        mLicenseFetchType = null;
        mAssetUri = null;
        if (mDrmManagerClient != null) {
            L.d("Attempting release");
            if (DeviceUtils.isOsKitKatOrAbove()) {
                L.d("Above KitKat, releasing...");
                mDrmManagerClient.release();
            }
        }
        mDrmManagerClient = null;
    }

    private void registerPortal() {
        L.d();

        // A default of -1 means nothing is cached, and any stored value, even a non-provisioned
        // one, skips registration. On a first launch a registration request carrying the
        // configured portal is sent; if the reply's status parses to 0, the key becomes 0, is
        // cached, and isProvisionedDevice returns true on this and every later launch.
        mWVDrmInfoRequestStatusKey = SharedPrefUtils.getInt(IS_DEVICE_PROVISIONED, -1);
        PlayerDrmConfiguration playerDrmConfiguration = PlayerManager.getInstance().getConfiguration().getDrmConfiguration();
        try {
            if (mWVDrmInfoRequestStatusKey < 0) {
                DrmInfoRequest drmInfoRequest = new DrmInfoRequest(
                        DrmInfoRequest.TYPE_REGISTRATION_INFO, WIDEVINE_MIME_TYPE
                );
                drmInfoRequest.put(WV_PORTAL_KEY, playerDrmConfiguration.getWidevinePortal());
                DrmInfo drmInfo = mDrmManagerClient.acquireDrmInfo(drmInfoRequest);
                String mWVDrmInfoRequestStatusValue = (String) drmInfo.get(WV_DRM_INFO_REQUEST_STATUS_KEY);
                // A null or empty status leaves the key at -1 and caches nothing, so the next
                // construction retries; exceptions, such as a null DrmInfo, are logged and leave
                // the key unchanged too.
                if (mWVDrmInfoRequestStatusValue != null && !mWVDrmInfoRequestStatusValue.equals("")) {
                    mWVDrmInfoRequestStatusKey = StringUtils.getInt(mWVDrmInfoRequestStatusValue);
                    SharedPrefUtils.updateSharedPref(IS_DEVICE_PROVISIONED, mWVDrmInfoRequestStatusKey);
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
        L.d(IS_DEVICE_PROVISIONED + ": " + isProvisionedDevice()
                + " mWVDrmInfoRequestStatusKey: " + mWVDrmInfoRequestStatusKey);
    }

    /**
     * To check if it is provisioned device
     * @return true if device is provisioned
     */
    public boolean isProvisionedDevice() {
        L.d("mWVDrmInfoRequestStatusKey: " + mWVDrmInfoRequestStatusKey);
        // True for either provisioned status; -1 or any other value gives false.
        return mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED
                || mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED_SD_ONLY;
    }

    /**
     * Check whether three level is supported or not
     * @return true if level three is supported
     */
    public boolean isLevelThreeSupported() {
        return mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED_SD_ONLY;
    }

    /**
     * Check whether level one is supported or not
     * @return true if level one is supported
     */
    public boolean isLevelOneSupported() {
        return mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED;
    }

    /**
     *  To check if the plugin can handle the content
     * @param mediaUri content URI
     * @return true if plugin can handle the content
     */
    public boolean canHandle(final String mediaUri) {
        // Asks the framework whether a plugin for the Widevine MIME type accepts this URI;
        // acquireRights uses the answer only for logging.
        return mDrmManagerClient.canHandle(mediaUri, WIDEVINE_MIME_TYPE);
    }

    /**
     * LICENSE_REFRESH selects the offline parameter set, while STREAMING and OFFLINE both use the
     * plain one, and every map entry is copied into the request.
     */
    private DrmInfoRequest getDrmInfoRequest(LicenseFetchType playbackType, String assetUri) {
        DrmInfoRequest rightsAcquisitionInfo = new DrmInfoRequest(
                DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, WIDEVINE_MIME_TYPE
        );

        HashMap<String, Object> propertiesMap;
        if (playbackType == LicenseFetchType.LICENSE_REFRESH) {
            propertiesMap = getCGIParametersForOffline(assetUri);
        } else {
            propertiesMap = getCGIParameters(assetUri);
        }

        for(String key : propertiesMap.keySet()) {
            rightsAcquisitionInfo.put(key, propertiesMap.get(key));
        }

        logHashMap(propertiesMap);
        return rightsAcquisitionInfo;
    }
}
