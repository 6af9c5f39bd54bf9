/*
 * Base for the classic DRM managers. Subclasses fill in the asset URI, fetch type, callback and
 * remaining license time, and this class turns that remaining time into a calendar date.
 * getLicenseExpiryTime here reads only mLicenseRemainingTime, so an override must update it before
 * delegating.
 */
package com.evtetec.studios.dma.android.player.drm.widevineclassic;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class WVCBaseDrmManager {

    protected String mLicenseRemainingTime;
    protected String mAssetUri;
    protected LicenseHandler.Callback mCallback;
    protected WVCDrmSettings.LicenseFetchType mLicenseFetchType;

    public abstract void initializeDrm(WVCDrmSettings.LicenseFetchType liceseFetchType, String assetUri);

    public abstract void acquireRights(LicenseHandler.Callback callback);

    public abstract void removeRights();

    public abstract String getLicenseStatus();

    /**
     * Treats mLicenseRemainingTime as seconds from now: a value of 86400 yields the date one day
     * ahead as month/day/year. A value of zero or below, or one that throws NumberFormatException,
     * returns the failure text.
     */
    public String getLicenseExpiryTime() {
        String licenseExpiryTime = "Failed to fetch LicenseExpiryTime";

        try {
            int remainingTime = StringUtils.getInt(mLicenseRemainingTime);
            if (remainingTime > 0) {
                Date dateObj = new Date();
                dateObj.setTime(System.currentTimeMillis());

                Calendar c = Calendar.getInstance();
                c.setTime(dateObj);
                c.add(Calendar.SECOND, remainingTime);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Calendar.MONTH is zero-based
                licenseExpiryTime = (month + 1) + "/" + day + "/" + year;
            }
        } catch (NumberFormatException nfe) {
            L.e(nfe);
        }

        return licenseExpiryTime;
    }

    /**
     * Debug aid that logs every key and value; a null map logs nothing.
     */
    protected void logHashMap(HashMap<String, Object> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                L.d("%s =  %s", key, map.get(key));
            }
        }
    }

    public abstract void doCleanUp();

}
