/*
 * Defines the shared state and contract for a DRM manager. Subclasses store the asset and key
 * values given to initializeDrm and keep the success and failure callbacks passed to
 * acquireRights. They also fill mLicenseRemainingTime, which getLicenseExpiryTime turns into a
 * calendar date.
 */
package com.evtetec.studios.dma.android.player.widevine;

import com.evtetec.studios.dma.android.player.support.DisneyRunnable;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class BaseDrmManager {

    protected DrmSettings.LicenseFetchType mLicenseFetchType;
    /**
     * Remaining license lifetime in seconds, kept as text; subclasses set it before calling
     * getLicenseExpiryTime here.
     */
    protected String mLicenseRemainingTime;
    protected DisneyRunnable mOnSuccess = null;
    protected DisneyRunnable mOnFailure = null;

    protected String mReleaseId;
    protected String mProtectionKey;
    protected String mGuid;
    protected String mAssetUri;

    public abstract void initializeDrm(DrmSettings.LicenseFetchType licenseFetchType, String assetUri, String releaseId, String protectionKey, String guid);

    public abstract void acquireRights(DisneyRunnable onSuccess, DisneyRunnable onFailure);

    public abstract String getLicenseStatus();

    /**
     * Adds the parsed seconds to the current time and formats month/day/year, so 86400 seconds
     * from the 10th of a month gives day 11. Calendar.MONTH counts from zero, so a January result
     * starts with 0. A value of zero or below, or a NumberFormatException, returns the fixed
     * failure text.
     */
    public String getLicenseExpiryTime() {
        try {
            int totalSeconds = StringUtils.getInt(mLicenseRemainingTime);

            if (totalSeconds > 0) {
                Date date = new Date();
                date.setTime(System.currentTimeMillis());

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                calendar.add(Calendar.SECOND, totalSeconds);

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                return "" + month + "/" + day + "/" + year;
            }
        } catch (NumberFormatException ex) {
            LogUtils.exception(ex);
        }

        return "Failed to fetch LicenseExpiryTime";
    }

    public abstract void removeRights();

    public abstract void doCleanUp();

    protected void logHashMap(HashMap<String, Object> map) {
        if (map != null) {
            for (Object o : map.keySet()) {
                String key = (String) o;
                LogUtils.drm("onEvent -> Key:" + key + " values: " + map.get(key));
            }
        }
    }
}
