package com.evtetec.studios.android.cathoid.drm.widevineclassic;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The Class WVCBaseDrmManager.
 */
public abstract class WVCBaseDrmManager {
    
    /** The asset uri. */
    protected String mAssetUri;
    
    /** The license fetch type. */
    protected WVCDrmSettings.LicenseFetchType mLicenseFetchType;
    
    /** The license remaining time in seconds. */
    protected String mLicenseRemainingTime;
    
    /** The callback. */
    protected LicenseHandler.Callback mCallback;

    /**
     * Initialize drm.
     *
     * @param licenseFetchType the license fetch type
     * @param assetUri the asset uri
     */
    public abstract void initializeDrm(WVCDrmSettings.LicenseFetchType licenseFetchType, String assetUri);

    /**
     * Do clean up.
     */
    public abstract void doCleanUp();

    /**
     * Acquire rights.
     *
     * @param callback the callback
     */
    public abstract void acquireRights(LicenseHandler.Callback callback);

    /**
     * Removes the rights.
     */
    public abstract void removeRights();

    /**
     * Gets the license status.
     *
     * @return the license status
     */
    public abstract String getLicenseStatus();

    /**
     * Gets the license expiry time.
     *
     * @return the license expiry time
     */
    public String getLicenseExpiryTime() {
        try {
            // mLicenseRemainingTime is a count of seconds held as a string. A
            // NumberFormatException from parsing leads to the failure text.
            int licenseExpiresInSec = StringUtils.getInt(mLicenseRemainingTime);
            // Zero or negative remaining time gives the failure text instead of a date.
            if (licenseExpiresInSec > 0) {
                final Date expiryTimeStamp = new Date();
                final Calendar calendar = Calendar.getInstance();
                expiryTimeStamp.setTime(System.currentTimeMillis());
                calendar.setTime(expiryTimeStamp);
                calendar.add(Calendar.SECOND, licenseExpiresInSec);
                final int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based
                final int monthValue = calendar.get(Calendar.MONTH) + 1;
                final int dayOfMonth = calendar.get(Calendar.DATE);
                // Formatted as month/day/year without zero padding. For example, "86400" gives the
                // date one day after now.
                return monthValue + "/" + dayOfMonth + "/" + year;
            }
        } catch (NumberFormatException e) {
            L.e(e);
        }
        return "Failed to fetch LicenseExpiryTime";
    }

    /**
     * Log hash map.
     *
     * @param map the map
     */
    protected void logHashMap(final HashMap<String, Object> map) {
        // A null map logs nothing.
        if (map != null) {
            for (final String key : map.keySet()) {
                L.d("%s =  %s", key, map.get(key));
            }
        }
    }
}
