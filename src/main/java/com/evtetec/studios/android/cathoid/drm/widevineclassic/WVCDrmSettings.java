/*
 * Holds the Widevine Classic constants (MIME type, fetch-type enum, and the property key names
 * used in DrmInfoRequest maps) and builds the property map that WVCDrmManager copies into
 * rights-acquisition requests. The map draws on the player's DRM configuration, the current
 * session's licensor URL, the device's ANDROID_ID, the clock, a fresh random session ID and, when
 * one is cached, the media info's heartbeat interval. Both public builders delegate to one private
 * method, so both produce maps with the same set of keys. Each build reads the PlayerManager
 * singleton, which must already hold a configuration and a current session.
 */
package com.evtetec.studios.android.cathoid.drm.widevineclassic;

import android.content.Context;
import android.provider.Settings;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.PlayerDrmConfiguration;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.model.MediaInfo;

import java.util.HashMap;
import java.util.UUID;

public final class WVCDrmSettings {

    /**
     * WV DRM specific MIME Type
     */
    public static String WIDEVINE_MIME_TYPE = "video/wvm";

    /**
     * STREAMING fetches over the network; OFFLINE and LICENSE_REFRESH make WVCDrmManager open the
     * asset as a local file, and only LICENSE_REFRESH selects getCGIParametersForOffline.
     */
    public enum LicenseFetchType {
        STREAMING, OFFLINE, LICENSE_REFRESH
    }

    public static final String WV_ASSET_ID_KEY = "WVAssetIDKey";

    public static final String WV_ASSET_URI_KEY = "WVAssetURIKey";

    public static final String WV_CA_USER_DATA_KEY = "WVCAUserDataKey";

    public static final String WV_CLIENT_ID_KEY = "WVClientIDKey";

    public static final String WV_CLIENT_IP_KEY = "WVClientIPKey";

    public static final String WV_DEVICE_IDKEY = "WVDeviceIDKey";

    public static final String WV_DRM_INFO_REQUEST_STATUS_KEY = "WVDrmInfoRequestStatusKey";

    public static final String WV_DRM_SERVER_KEY = "WVDRMServerKey";

    public static final String WV_DRM_SERVER = "WVDRMServer";

    /**
     * Key under which WVCDrmManager sends the descriptor string of a local file.
     */
    public static final String WV_FILE_DESCRIPTOR_KEY = "FileDescriptorKey";

    public static final String WV_HEARTBEAT_PERIOD_KEY = "WVHeartbeatPeriodKey";

    public static final String WV_LICENSE_DURATION_REMAINING_KEY = "WVLicenseDurationRemainingKey";

    public static final String WV_PLAYER_DRIVEN_ADAPTATION_KEY = "WVPlayerDrivenAdaptationKey";

    public static final String WV_PORTAL_KEY = "WVPortalKey";

    /***
     * The WV_PRELOAD_TIMEOUT_KEY is used to specify the timeout in microseconds.
     */
    public static final String WV_PRELOAD_TIMEOUT_KEY = "WVPreloadTimeoutKey";
    /**
     * 30,000,000 microseconds is 30 seconds, in the unit stated for WV_PRELOAD_TIMEOUT_KEY; it is
     * sent as the decimal string "30000000".
     */
    public static final int DWV_PRELOAD_TIMEOUT = 30000000;// preload for upto 30 sec

    public static final String WV_SESSION_ID_KEY = "WVSessionIDKey";

    public static final String WV_STATUS_KEY = "WVStatusKey";

    public static final String WV_TIME_KEY = "WVTimeKey";

    public static final String WV_USE_JSON = "WVUseJSON";

    /**
     * Builds a new map on every call; the current session is dereferenced for the licensor URL, so
     * it must be non-null.
     */
    private static HashMap<String, Object> getCGIParameters(String uri, String setPolicy) {
        HashMap<String, Object> propertiesMap = new HashMap<>();

        PlayerDrmConfiguration drmConfig = PlayerManager.getInstance().getConfiguration().getDrmConfiguration();
        PlayerSession session = PlayerManager.getInstance().getCurrentSession();
        L.d("session.getWidevineLicensorUrl() = %s", session.getWidevineLicensorUrl());
        L.d("assetUri = %s", uri);

        Context ctx = PlayerManager.getInstance().getConfiguration().getAppContext();
        String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // put CGI parameters
        propertiesMap.put(WV_PORTAL_KEY, drmConfig.getWidevinePortal());
        propertiesMap.put(WV_CLIENT_ID_KEY, drmConfig.getWidevineClientId());
        propertiesMap.put(WV_CLIENT_IP_KEY, drmConfig.getWidevineClientIp());
        // Sent in whole seconds: 1,234,567 ms becomes "1234".
        propertiesMap.put(WV_TIME_KEY, (System.currentTimeMillis() / 1000) + "");
        // Random on every call, so each request carries a distinct session ID.
        propertiesMap.put(WV_SESSION_ID_KEY, UUID.randomUUID() + "");
        propertiesMap.put(WV_PLAYER_DRIVEN_ADAPTATION_KEY, "1");
        propertiesMap.put(WV_PRELOAD_TIMEOUT_KEY, "" + DWV_PRELOAD_TIMEOUT);
        propertiesMap.put(WV_USE_JSON, "0");
        // The same licensor URL is sent under both server keys.
        propertiesMap.put(WV_DRM_SERVER, session.getWidevineLicensorUrl());
        propertiesMap.put(WV_DRM_SERVER_KEY, session.getWidevineLicensorUrl());
        propertiesMap.put(WV_DEVICE_IDKEY, deviceId);

        // The heartbeat period is added only when DataCache holds media info, and the asset URI
        // only when it is non-null.
        MediaInfo mediaInfo = DataCache.getMediaInfo();
        if (mediaInfo != null) {
            propertiesMap.put(WV_HEARTBEAT_PERIOD_KEY, mediaInfo.updateLockInterval + "");
        }

        if (uri != null) {
            propertiesMap.put(WV_ASSET_URI_KEY, uri);
        }
        return propertiesMap;
    }

    /**
     * Used by WVCDrmManager for STREAMING and OFFLINE fetches.
     */
    public static HashMap<String, Object> getCGIParameters(String uri) {
        return getCGIParameters(uri, "");
    }

    /**
     * Used by WVCDrmManager only for LICENSE_REFRESH fetches.
     */
    public static HashMap<String, Object> getCGIParametersForOffline(String uri) {
        return getCGIParameters(uri, "?setpolicy=dsaa_dl");
    }
}
