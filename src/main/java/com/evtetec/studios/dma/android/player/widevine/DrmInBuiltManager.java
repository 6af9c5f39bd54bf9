/*
 * Drives Android's DrmManagerClient for Widevine content. Construction creates the client and runs
 * a provisioning registration whose status code is cached in shared preferences;
 * isProvisionedDevice reads that code. initializeDrm stores the asset and key values and signals
 * DrmHandler's listener. acquireRights then builds a rights request, adding a file descriptor for
 * non-streaming content, and either requests rights online or checks stored rights offline,
 * reporting through the callbacks. doCleanUp nulls the client; the status, expiry and remove
 * methods check for a null client.
 */
package com.evtetec.studios.dma.android.player.widevine;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfo;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.cast.CastApplication;
import com.evtetec.studios.dma.android.player.support.DisneyRunnable;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public final class DrmInBuiltManager extends BaseDrmManager {

    /**
     * Status codes from the registration reply that count as provisioned; any other value,
     * including the -1 default, does not.
     */
    private static final int DEVICE_IS_PROVISIONED = 0;
    private static final int DEVICE_IS_PROVISIONED_SD_ONLY = 2;
    private static final String IS_DEVICE_PROVISIONED = "isDeviceProvisioned";

    private DrmManagerClient mDrmManagerClient;
    /**
     * Set by registerPortal during construction, from the stored preference or the registration
     * reply; it stays -1 if neither gives a value.
     */
    private int mWVDrmInfoRequestStatusKey = 0;

    /**
     * The client must exist before registerPortal runs, because registerPortal uses it.
     */
    public DrmInBuiltManager() {
        mDrmManagerClient = new DrmManagerClient(DataCache.getContext());
        registerPortal();
    }

    public void initializeDrm(DrmSettings.LicenseFetchType licenseFetchType, String assetsUri, String releaseId, String protectionKey, String guid) {
        this.mLicenseFetchType = licenseFetchType;
        this.mAssetUri = assetsUri;
        this.mReleaseId = releaseId;
        this.mProtectionKey = protectionKey;
        this.mGuid = guid;
        // Initialization is reported as successful every time; none of the values are checked.
        DrmHandler.getInstance().sendInitializedEvent(true);
    }

    public void acquireRights(DisneyRunnable onSuccess, DisneyRunnable onFailure) {

        L.d();

        // Stored in fields so the listener below reads the current callbacks when it fires; a
        // later acquireRights call replaces them.
        this.mOnSuccess = onSuccess;
        this.mOnFailure = onFailure;

        DrmListener drmListener = new DrmListener() {

            @Override
            public void onEvent(DrmManagerClient client, DrmEvent event) {
                // The parent call sets eventMessage, which onError passes to the failure callback.
                // Only TYPE_DRM_INFO_PROCESSED counts as success here.
                super.onEvent(client, event);
                if (event.getType() == DrmEvent.TYPE_DRM_INFO_PROCESSED) {
                    if (mOnSuccess != null) {
                        mOnSuccess.run(mAssetUri);
                    }
                }
            }

            @Override
            public void onError(DrmManagerClient client, DrmErrorEvent event) {
                super.onError(client, event);

                if (mOnFailure != null) {
                    mOnFailure.run(eventMessage);
                }
            }
        };

        FileInputStream fis = null;

        // The listeners are registered before the request is sent, so no callback is missed.
        mDrmManagerClient.setOnErrorListener(drmListener);
        mDrmManagerClient.setOnEventListener(drmListener);
        mDrmManagerClient.setOnInfoListener(drmListener);

        DrmInfoRequest dRequest = getDrmInfoRequest(mLicenseFetchType, mAssetUri, mReleaseId, mProtectionKey);

        // For downloaded or refreshed content, the local file at mAssetUri is opened and the
        // string form of its descriptor is added under FileDescriptorKey. Streaming requests carry
        // only the CGI parameters.
        if (mLicenseFetchType != DrmSettings.LicenseFetchType.STREAMING) {
            try {
                fis = new FileInputStream(mAssetUri);
                FileDescriptor fd = fis.getFD();

                // An invalid descriptor ends the call without running either callback.
                if (!fd.valid()) {
                    L.d("Downloaded content FD is invalid");
                    fis.close();
                    return;
                }

                dRequest.put("FileDescriptorKey", fd.toString());
                L.d("FD: " + mAssetUri);

            } catch (FileNotFoundException ex) {
                // A failure to open the file or get its descriptor reports an empty message to the
                // failure callback and stops before any rights request.
                if (mOnFailure != null) {
                    mOnFailure.run("");
                }
                LogUtils.exception(ex);
                return;
            } catch (IOException ex) {
                if (mOnFailure != null) {
                    mOnFailure.run("");
                }
                LogUtils.exception(ex);
                return;
            }
        }

        // Online, the result arrives later through the listener, and the return code is only
        // logged. Offline, the stored rights are checked at once and mapped to a callback; for
        // example, RIGHTS_EXPIRED runs onFailure with "RIGHTS_EXPIRED".
        if (NetworkUtils.isNetworkAvailable(CastApplication.getAppContext())) {
            L.d("canHandle: " + canHandle(mAssetUri));
            int rxCode = mDrmManagerClient.acquireRights(dRequest);
            L.d("acquireRights: " + (rxCode == DrmManagerClient.ERROR_NONE));

        } else {
            int rightsStatus = mDrmManagerClient.checkRightsStatus(mAssetUri);

            switch (rightsStatus) {
                case DrmStore.RightsStatus.RIGHTS_VALID:
                    L.d("checkRightsStatus: RIGHTS_VALID");
                    if (mOnSuccess != null) {
                        mOnSuccess.run(mAssetUri);
                    }
                    break;

                case DrmStore.RightsStatus.RIGHTS_EXPIRED:
                    if (mOnFailure != null) {
                        mOnFailure.run("RIGHTS_EXPIRED");
                    }
                    break;
                case DrmStore.RightsStatus.RIGHTS_INVALID:
                    if (mOnFailure != null) {
                        mOnFailure.run("RIGHTS_INVALID");
                    }
                    break;

                // There is no default branch, so an unlisted status runs neither callback.
                case DrmStore.RightsStatus.RIGHTS_NOT_ACQUIRED:
                    if (mOnFailure != null) {
                        mOnFailure.run("RIGHTS_NOT_ACQUIRED");
                    }
            }
        }

        // The stream is closed only after the rights request or check has been made.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException ex) {
                LogUtils.exception(ex);
            }
        }
    }

    /**
     * Maps the client's rights status for mAssetUri to the constant's name; an unlisted status or
     * a released client gives an empty string.
     */
    public String getLicenseStatus() {

        if (mDrmManagerClient != null) {

            int rightsStatus = mDrmManagerClient.checkRightsStatus(mAssetUri);

            switch (rightsStatus) {
                case DrmStore.RightsStatus.RIGHTS_VALID:
                    return "RIGHTS_VALID";
                case DrmStore.RightsStatus.RIGHTS_EXPIRED:
                    return "RIGHTS_EXPIRED";
                case DrmStore.RightsStatus.RIGHTS_INVALID:
                    return "RIGHTS_INVALID";
                case DrmStore.RightsStatus.RIGHTS_NOT_ACQUIRED:
                    return "RIGHTS_NOT_ACQUIRED";
            }
        }
        return "";
    }

    public String getLicenseExpiryTime() {

        String startTime;
        String expiryTime;
        String availableTime;

        if (mDrmManagerClient != null) {

            // The constraints for the default action supply the license times. Only
            // LICENSE_AVAILABLE_TIME is kept, as the remaining seconds that the base class turns
            // into a date. If the client or the constraints are null, the previously stored value
            // is used.
            ContentValues licenseProperties = mDrmManagerClient.getConstraints(mAssetUri, DrmStore.Action.DEFAULT);

            if (licenseProperties != null) {

                startTime = "" + licenseProperties.get(DrmStore.ConstraintsColumns.LICENSE_START_TIME);

                expiryTime = "" + licenseProperties.get(DrmStore.ConstraintsColumns.LICENSE_EXPIRY_TIME);

                availableTime = "" + licenseProperties.get(DrmStore.ConstraintsColumns.LICENSE_AVAILABLE_TIME);

                L.d("startTime: " + startTime + " expiryTime: " + expiryTime + " availableTime: " + availableTime);

                mLicenseRemainingTime = availableTime;
            }

        }
        return super.getLicenseExpiryTime();
    }

    public void removeRights() {

        if (mDrmManagerClient != null) {
            mDrmManagerClient.removeRights(mAssetUri);
        }
    }

    /**
     * Release is called only on KitKat or above; on older versions the client reference is simply
     * dropped. The stored asset values are cleared as well.
     */
    @SuppressLint("NewApi")
    public void doCleanUp() {

        L.d();

        mLicenseFetchType = null;
        mGuid = null;
        mAssetUri = null;
        mProtectionKey = null;
        mReleaseId = null;

        if (mDrmManagerClient != null) {
            L.d("Attempting release");
            if (DeviceUtils.isOsKitKatOrAbove()) {
                L.d("Above KitKat, releasing...");
                mDrmManagerClient.release();
            }
        }

        mDrmManagerClient = null;

    }

    @SuppressWarnings("AccessStaticViaInstance")
    private void registerPortal() {

        L.d();

        // The cached code is -1 when absent, so registration with the portal runs only until a
        // non-empty status has been stored once.
        mWVDrmInfoRequestStatusKey = SharedPrefUtils.getInt(IS_DEVICE_PROVISIONED, -1);

        if (mWVDrmInfoRequestStatusKey < 0) {

            DrmInfoRequest drmInfoRequest = new DrmInfoRequest(DrmInfoRequest.TYPE_REGISTRATION_INFO,
                    DrmSettings.WIDEVINE_MIME_TYPE);

            // The portal value comes from the app's R.string.dwv_portal resource.
            drmInfoRequest.put("WVPortalKey", ResourceUtils.getAppString(R.string.dwv_portal));

            DrmInfo drmInfo = this.mDrmManagerClient.acquireDrmInfo(drmInfoRequest);

            String requestStatusKey = (String) drmInfo.get("WVDrmInfoRequestStatusKey");

            // An empty or missing status leaves the code at -1, so the device counts as
            // unprovisioned and registration runs again at the next construction.
            if (requestStatusKey != null && !requestStatusKey.equals("")) {
                mWVDrmInfoRequestStatusKey = StringUtils.getInt(requestStatusKey);
                SharedPrefUtils.updateSharedPref(IS_DEVICE_PROVISIONED,
                        mWVDrmInfoRequestStatusKey);
            }

        }

        L.d("IS_DEVICE_PROVISIONED: " + isProvisionedDevice()
                + " mWVDrmInfoRequestStatusKey: " + mWVDrmInfoRequestStatusKey);

    }

    public boolean isProvisionedDevice() {

        L.d("mWVDrmInfoRequestStatusKey: " + mWVDrmInfoRequestStatusKey);

        return mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED ||
                mWVDrmInfoRequestStatusKey == DEVICE_IS_PROVISIONED_SD_ONLY;
    }

    public boolean canHandle(String path) {
        return mDrmManagerClient.canHandle(path, DrmSettings.WIDEVINE_MIME_TYPE);
    }

    /**
     * LICENSE_REFRESH uses the offline parameter set and every other type uses the standard one.
     * Each map entry is copied into a Widevine rights-acquisition request and then logged.
     */
    private DrmInfoRequest getDrmInfoRequest(DrmSettings.LicenseFetchType playbackType, String assetUri, String releaseId, String protectionId) {

        DrmInfoRequest rightsAcquisitionInfo = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, DrmSettings.WIDEVINE_MIME_TYPE);
        HashMap<String, Object> map;

        L.d("releasePid: " + releaseId + " protectionId: " + protectionId);

        if (playbackType == DrmSettings.LicenseFetchType.LICENSE_REFRESH) {
            map = DrmSettings.getCGIParametersForOffline(assetUri, releaseId, protectionId);
        } else {
            map = DrmSettings.getCGIParameters(assetUri, releaseId, protectionId);
        }

        for (String key : map.keySet()) {
            Object value = map.get(key);
            rightsAcquisitionInfo.put(key, value);
        }

        logHashMap(map);

        return rightsAcquisitionInfo;
    }

}
