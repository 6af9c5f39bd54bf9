/*
 * Drives the Android DrmManagerClient for classic Widevine content. When built, it registers the
 * device with the configured portal; afterwards it acquires, checks and removes rights for one
 * asset and reports the outcome through a LicenseHandler callback. initializeDrm must run first,
 * because acquiring, status, expiry and removal all read the stored asset URI and fetch type. With
 * a network available, rights are requested and the result arrives later through the listener.
 * Offline, the rights already stored are checked and the callback is answered at once. doCleanUp
 * clears the URI and fetch type and drops the client.
 */
package com.evtetec.studios.dma.android.player.drm.widevineclassic;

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

import com.evtetec.studios.dma.android.player.PlayerDrmConfiguration;
import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Utility class for in-built (Widevine) DRM engine. Any DRM activity (e.g.,
 * acquiring a license) with in-built (Widevine) DRM
 * engine should be initiated through this class.
 *
 */
public final class WVCDrmManager extends WVCBaseDrmManager {

    /**
     * Shared-preferences key that caches the registration status code, so later instances can skip
     * registration.
     */
    private static final String IS_DEVICE_PROVISIONED = "isDeviceProvisioned";
    /**
     * Codes from the registration reply: 0 backs isLevelOneSupported and 2, the SD-only code,
     * backs isLevelThreeSupported, and both count as provisioned.
     */
    private static final int DEVICE_IS_PROVISIONED = 0;
    private static final int DEVICE_IS_PROVISIONED_SD_ONLY = 2;
    private DrmManagerClient mDrmManagerClient;
    /**
     * Registration status code; registerPortal sets it during construction from preferences or
     * from the registration reply, and it is -1 when neither provides one.
     */
    private int mWVDrmInfoRequestStatusKey = 0;

    public WVCDrmManager(Context context) {
        mDrmManagerClient = new DrmManagerClient(context);
        // The client must already exist here, because registerPortal sends its registration
        // request through it.
        registerPortal();
    }

    @Override
    public void initializeDrm(WVCDrmSettings.LicenseFetchType license, String assetsUri) {
        mLicenseFetchType = license;
        mAssetUri = assetsUri;
        // Reports success to WVCDrmHandler's initialize listener unconditionally; nothing here
        // contacts the DRM engine.
        WVCDrmHandler.getInstance().sendInitializedEvent(true);
    }

    @Override
    public void acquireRights(LicenseHandler.Callback callback) {
        L.d();

        // Kept in the field so the listener below, which fires later on a framework callback, uses
        // the callback current at that time.
        mCallback = callback;

        // Each call builds a new listener that replaces the previous one on the client. On the
        // network path, success is reported only when an info-processed event arrives, and failure
        // on any error event.
        WVCDrmListener drmListener = new WVCDrmListener() {

            @Override
            public void onEvent(DrmManagerClient client, DrmEvent event) {

                super.onEvent(client, event);

                if (event.getType() == DrmEvent.TYPE_DRM_INFO_PROCESSED && mCallback != null) {
                    LicenseHandler.Result result = new LicenseHandler.Result();
                    // The result carries the asset URI itself as the URL to play.
                    result.url = mAssetUri;
                    mCallback.onSuccess(result);
                }
            }

            // Every error event ends in ERROR_RIGHTS_ACQUISITION_FAILURE; the readable text from
            // super is logged but not passed to the callback.
            @Override
            public void onError(DrmManagerClient client, DrmErrorEvent event) {
                super.onError(client, event);

                if (mCallback != null) {
                    L.e("DrmInBuiltManager.acquireRights: " + eventMessage);
                    mCallback.onFailure(LicenseHandler.ERROR_RIGHTS_ACQUISITION_FAILURE);
                }
            }
        };

        FileInputStream fis = null;

        // The listeners are attached before the request below is sent, so they are in place for
        // any event it triggers.
        mDrmManagerClient.setOnErrorListener(drmListener);
        mDrmManagerClient.setOnEventListener(drmListener);
        mDrmManagerClient.setOnInfoListener(drmListener);

        // The request is built before the fetch-type check so the local-file branch can add its
        // descriptor to the same request.
        DrmInfoRequest drmInfoRequest = getDrmInfoRequest(mLicenseFetchType, mAssetUri);
        // Any fetch type other than STREAMING is treated as a local file: the asset URI is opened
        // as a path and its descriptor is added to the request.
        if (mLicenseFetchType != WVCDrmSettings.LicenseFetchType.STREAMING) {
            try {
                fis = new FileInputStream(mAssetUri);
                FileDescriptor fd = fis.getFD();

                // An invalid descriptor closes the stream and returns before any request is sent.
                if (fd.valid() == false) {
                    L.d("Downloaded content FD is invalid");
                    fis.close();
                    return;
                }

                drmInfoRequest.put("FileDescriptorKey", fd.toString());
                L.d("FD: " + mAssetUri);

            } catch (FileNotFoundException e) {
                if (mCallback != null) {
                    mCallback.onFailure(LicenseHandler.ERROR_RIGHTS_ACQUISITION_FAILURE);
                }

                L.e(e);
                return;
            } catch (IOException e) {
                if (mCallback != null) {
                    mCallback.onFailure(LicenseHandler.ERROR_RIGHTS_ACQUISITION_FAILURE);
                }

                L.e(e);
                return;
            }
        }

        // Network availability picks the path: online sends the acquisition request and waits for
        // listener events, while offline falls back to the rights already stored on the device.
        if (NetworkUtils.isNetworkAvailable(PlayerManager.getInstance().getAppContext())) {
            L.d("canHandle: " + canHandle(mAssetUri));

            // The return code is only logged; the outcome reaches the callback through the
            // listener.
            int result = mDrmManagerClient.acquireRights(drmInfoRequest);
            L.d("acquireRights: " + (result == DrmManagerClient.ERROR_NONE));
        } else { // If network not available, check from local rights
            // Every status except RIGHTS_VALID reports ERROR_RIGHTS_ACQUISITION_FAILURE, and a
            // status outside these four calls neither callback method.
            switch (mDrmManagerClient.checkRightsStatus(mAssetUri)) {
                case DrmStore.RightsStatus.RIGHTS_VALID:
                    L.d("checkRightsStatus: RIGHTS_VALID");

                    if (mCallback != null) {
                        LicenseHandler.Result result = new LicenseHandler.Result();
                        result.url = mAssetUri;
                        mCallback.onSuccess(result);
                    }

                    break;
                case DrmStore.RightsStatus.RIGHTS_EXPIRED:
                    L.e("RIGHTS_EXPIRED");

                    if (mCallback != null) {
                        mCallback.onFailure(LicenseHandler.ERROR_RIGHTS_ACQUISITION_FAILURE);
                    }

                    break;
                case DrmStore.RightsStatus.RIGHTS_INVALID:
                    L.e("RIGHTS_INVALID");

                    if (mCallback != null) {
                        mCallback.onFailure(LicenseHandler.ERROR_RIGHTS_ACQUISITION_FAILURE);
                    }

                    break;
                case DrmStore.RightsStatus.RIGHTS_NOT_ACQUIRED:
                    L.e("RIGHTS_NOT_ACQUIRED");

                    if (mCallback != null) {
                        mCallback.onFailure(LicenseHandler.ERROR_RIGHTS_ACQUISITION_FAILURE);
                    }

                    break;
                default:
                    break;
            }
        }

        // Both the online and offline branches reach this point, so the stream opened for a local
        // file is closed after the request or status check.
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
        // Maps the stored rights status to its constant's name; the empty string comes back when
        // there is no client or the status matches none of the four.
        String licenseStatus = "";

        if (mDrmManagerClient != null) {
            int result = mDrmManagerClient.checkRightsStatus(mAssetUri);

            String rightsVaild = "RIGHTS_VALID";
            String rightsExpired = "RIGHTS_EXPIRED";
            String rightsInvalid = "RIGHTS_INVALID";
            String rightsNotAcquired = "RIGHTS_NOT_ACQUIRED";

            switch (result) {
                case DrmStore.RightsStatus.RIGHTS_VALID:
                    licenseStatus = rightsVaild;
                    break;
                case DrmStore.RightsStatus.RIGHTS_INVALID:
                    licenseStatus = rightsInvalid;
                    break;
                case DrmStore.RightsStatus.RIGHTS_EXPIRED:
                    licenseStatus = rightsExpired;
                    break;
                case DrmStore.RightsStatus.RIGHTS_NOT_ACQUIRED:
                    licenseStatus = rightsNotAcquired;
                    break;
            }
        }

        return licenseStatus;
    }

    @Override
    public String getLicenseExpiryTime() {
        if (mDrmManagerClient != null) {
            // A null constraint set leaves mLicenseRemainingTime unchanged, so the base class
            // works from the previous value.
            ContentValues cv = mDrmManagerClient.getConstraints(mAssetUri, 0);

            if (cv != null) {
                // String concatenation turns each column value, including a missing one, into text
                // for logging.
                String licenseStartTime = "" + cv.get(DrmStore.ConstraintsColumns.LICENSE_START_TIME);
                String licenseExpiryTime = "" + cv.get(DrmStore.ConstraintsColumns.LICENSE_EXPIRY_TIME);
                String licenseAvailableTime = "" + cv.get(DrmStore.ConstraintsColumns.LICENSE_AVAILABLE_TIME);

                L.d("startTime: " + licenseStartTime + " expiryTime: " + licenseExpiryTime + " availableTime: "
                        + licenseAvailableTime);

                // Only the available time is kept; the base class reads it as seconds remaining
                // and converts it to a date.
                mLicenseRemainingTime = licenseAvailableTime;
            }
        }

        // Always delegates, so with no client or no constraints the base computes the date from
        // whatever mLicenseRemainingTime already holds.
        return super.getLicenseExpiryTime();
    }

    @Override
    public void removeRights() {
        // Removes rights for the stored asset URI; nothing happens once doCleanUp has dropped the
        // client.
        if (mDrmManagerClient != null) {
            mDrmManagerClient.removeRights(mAssetUri);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void doCleanUp() {
        L.d();

        // Forgets the asset and fetch type so that a later initializeDrm starts fresh.
        mLicenseFetchType = null;
        mAssetUri = null;

        if (mDrmManagerClient != null) {
            L.d("Attempting release");

            // release is called only when DeviceUtils reports KitKat or above, but the reference
            // is dropped in either case.
            if (DeviceUtils.isOsKitKatOrAbove()) {
                L.d("Above KitKat, releasing...");

                mDrmManagerClient.release();
            }
        }

        mDrmManagerClient = null;
    }

    private void registerPortal() {
        L.d();

        // A status already stored in preferences is reused; the default of -1 marks that none has
        // been cached.
        mWVDrmInfoRequestStatusKey = SharedPrefUtils.getInt(IS_DEVICE_PROVISIONED, -1);

        PlayerDrmConfiguration drmConfig = PlayerManager.getInstance().getConfiguration().getDrmConfiguration();

        try {
            // Only a negative status sends the portal registration request, so once a non-negative
            // code is cached the device is not registered again.
            if (mWVDrmInfoRequestStatusKey < 0) {
                DrmInfoRequest request = new DrmInfoRequest(DrmInfoRequest.TYPE_REGISTRATION_INFO,
                        WVCDrmSettings.WIDEVINE_MIME_TYPE);
                // The portal value comes from the player's DRM configuration.
                request.put("WVPortalKey", drmConfig.getWidevinePortal());
                DrmInfo drmInfo = mDrmManagerClient.acquireDrmInfo(request);
                // The reply carries the status as a string; if it is absent or empty, the status
                // stays -1 and nothing is cached, so the next instance tries registration again.
                String WVDrmInfoRequestStatusKey = (String) drmInfo.get("WVDrmInfoRequestStatusKey");

                if (WVDrmInfoRequestStatusKey != null && !WVDrmInfoRequestStatusKey.equals("")) {
                    mWVDrmInfoRequestStatusKey = StringUtils.getInt(WVDrmInfoRequestStatusKey);
                    SharedPrefUtils.updateSharedPref(IS_DEVICE_PROVISIONED, mWVDrmInfoRequestStatusKey);
                }
            }
        } catch (Exception e) {
            // a failed registration leaves the device unprovisioned
            L.e(e);
        }

        L.d("IS_DEVICE_PROVISIONED: " + isProvisionedDevice() + " mWVDrmInfoRequestStatusKey: "
                + mWVDrmInfoRequestStatusKey);
    }

    /**
     * Check is device provisioned(provisioned in L1 or L3 ) or not using
     * isDeviceProvisioned Key of SharedPreference
     *
     * @return true if device is provisioned(L1 or L3).
     */

    public boolean isProvisionedDevice() {
        L.d("mWVDrmInfoRequestStatusKey: " + mWVDrmInfoRequestStatusKey);
        // For example, a cached code of 2 counts as provisioned and so does 0, while -1 or any
        // other code does not.
        return mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED
                || mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED_SD_ONLY;
    }

    /**
     * Checks at what security level the device has been provisioned.
     *
     * @return true if device has been provisioned for security level 3.
     */
    public boolean isLevelThreeSupported() {
        return mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED_SD_ONLY;
    }

    public boolean isLevelOneSupported() {
        return mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED;
    }

    /**
     * Asks the client whether it handles the path as Widevine content; acquireRights only logs the
     * answer.
     */
    public boolean canHandle(String path) {
        return mDrmManagerClient.canHandle(path, WVCDrmSettings.WIDEVINE_MIME_TYPE);
    }

    private DrmInfoRequest getDrmInfoRequest(WVCDrmSettings.LicenseFetchType playbackType, String assetUri) {
        DrmInfoRequest rightsAcquisitionInfo = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO,
                WVCDrmSettings.WIDEVINE_MIME_TYPE);
        HashMap<String, Object> propertiesMap;

        // LICENSE_REFRESH takes the offline parameter set from WVCDrmSettings; every other fetch
        // type, STREAMING included, takes the standard set.
        if (playbackType == WVCDrmSettings.LicenseFetchType.LICENSE_REFRESH) {
            propertiesMap = WVCDrmSettings.getCGIParametersForOffline(assetUri);
        } else {
            propertiesMap = WVCDrmSettings.getCGIParameters(assetUri);
        }

        // Every parameter is copied into the rights acquisition request unchanged.
        for (String key : propertiesMap.keySet()) {
            rightsAcquisitionInfo.put(key, propertiesMap.get(key));
        }

        logHashMap(propertiesMap);
        return rightsAcquisitionInfo;
    }

}
