/*
 * Builds the property map handed to the Widevine Classic DRM layer, and defines the key names and
 * constants used to fill it. The private builder reads the DRM configuration, current session and
 * app context from the PlayerManager singleton, plus cached media info from DataCache, so a
 * current session and configuration must exist before it runs. Both public entry points delegate
 * to that builder, and each call returns a new map with a fresh session id and timestamp.
 */
package com.evtetec.studios.dma.android.player.drm.widevineclassic;

import android.content.Context;
import android.provider.Settings;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.PlayerDrmConfiguration;
import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.PlayerSession;
import com.evtetec.studios.dma.android.player.model.MediaInfo;

import java.util.HashMap;
import java.util.UUID;

public final class WVCDrmSettings {
    // default time period to preload playback
    public static final int DWV_PRELOAD_TIMEOUT = 30000000;

    // key identifiers for drm settings property hashmap
    public static final String WV_PORTAL_KEY = "WVPortalKey";
    /**
     * The string values, not the constant names, become the map keys, so changing a value changes
     * the key that the map's consumer looks up.
     */
    public static final String WV_CLIENT_ID_KEY = "WVClientIDKey";
    public static final String WV_CLIENT_IP_KEY = "WVClientIPKey";
    public static final String WV_SESSION_ID_KEY = "WVSessionIDKey";
    public static final String WV_TIME_KEY = "WVTimeKey";
    public static final String WV_ASSET_ID_KEY = "WVAssetIDKey";
    public static final String WV_PRELOAD_TIMEOUT_KEY = "WVPreloadTimeoutKey";
    public static final String WV_DEVICE_IDKEY = "WVDeviceIDKey";
    public static final String WV_USE_JSON = "WVUseJSON";

    public static final String WV_PLAYER_DRIVEN_ADAPTATION_KEY = "WVPlayerDrivenAdaptationKey";
    public static final String WV_HEARTBEAT_PERIOD_KEY = "WVHeartbeatPeriodKey";
    public static final String WV_CA_USER_DATA_KEY = "WVCAUserDataKey";
    public static final String WV_ASSET_URI_KEY = "WVAssetURIKey";
    public static final String WV_STATUS_KEY = "WVStatusKey";
    public static final String WV_LICENSE_DURATION_REMAINING_KEY = "WVLicenseDurationRemainingKey";
    public static final String WV_DRM_INFO_REQUEST_STATUS_KEY = "WVDrmInfoRequestStatusKey";
    
    public static final String WV_FILE_DESCRIPTOR_KEY = "FileDescriptorKey";
    public static final String WV_DRM_SERVER_KEY = "WVDRMServerKey";
    /**
     * The builder stores the same licensor URL under both this key and WV_DRM_SERVER_KEY.
     */
    public static final String WV_DRM_SERVER = "WVDRMServer";

    public static String WIDEVINE_MIME_TYPE = "video/wvm";

    public enum LicenseFetchType {
        STREAMING,      // For licenses fetched during streaming
        OFFLINE,        // For licenses fetched to be made available offline
        LICENSE_REFRESH // For licenses refreshed for offline media
    }

    /**
     * Utility method to return a HashMap containing required properties for WVM drm media
     * @return - HashMap containing drm properties. (e.g. WVDRMServerKey, WVPortalKey...  etc)
     */
    private static HashMap<String, Object> getCGIParameters(String assetUri, final String params) {
        // A new map is built on every call, so the caller owns it and may change it freely.
        final HashMap<String, Object> propertiesMap = new HashMap<>();

        // The portal, client id and client IP entries below come from this configuration object.
        final PlayerDrmConfiguration drmConfig = PlayerManager.getInstance().getConfiguration().getDrmConfiguration();

        // The session supplies the licensor URL, which is logged here and later stored under two
        // keys.
        final PlayerSession session = PlayerManager.getInstance().getCurrentSession();
        L.d("session.getWidevineLicensorUrl() = %s", session.getWidevineLicensorUrl());
        L.d("assetUri = %s", assetUri);

        final Context ctx = PlayerManager.getInstance().getConfiguration().getAppContext();
        // The device identifier is read through the app context's content resolver and stored
        // under WV_DEVICE_IDKEY.
        final String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // set drm server properties
        propertiesMap.put(WV_PORTAL_KEY, drmConfig.getWidevinePortal());
        propertiesMap.put(WV_CLIENT_ID_KEY, drmConfig.getWidevineClientId());
        propertiesMap.put(WV_CLIENT_IP_KEY, drmConfig.getWidevineClientIp());
        // Integer division drops the milliseconds, so 1700000000999 ms becomes the string
        // "1700000000".
        propertiesMap.put(WV_TIME_KEY, System.currentTimeMillis()/1000+"");
        // A new random UUID is drawn on each call, so no two maps share a session id.
        propertiesMap.put(WV_SESSION_ID_KEY, UUID.randomUUID()+"");
        propertiesMap.put(WV_PLAYER_DRIVEN_ADAPTATION_KEY, "1");
        // The constant is stored as its decimal string, "30000000".
        propertiesMap.put(WV_PRELOAD_TIMEOUT_KEY, DWV_PRELOAD_TIMEOUT+"");
        propertiesMap.put(WV_USE_JSON, "0");
        propertiesMap.put(WV_DRM_SERVER, session.getWidevineLicensorUrl());
        propertiesMap.put(WV_DRM_SERVER_KEY, session.getWidevineLicensorUrl());
        propertiesMap.put(WV_DEVICE_IDKEY, android_id);

        // The heartbeat entry is added only when media info is cached. If updateLockInterval is
        // null, the concatenation stores the literal string "null".
        final MediaInfo mediaInfo = DataCache.getMediaInfo();
        if (mediaInfo != null) {
            propertiesMap.put(WV_HEARTBEAT_PERIOD_KEY, mediaInfo.updateLockInterval + "");
        }

        // When assetUri is null the key is left out entirely rather than set to null, so readers
        // must handle its absence.
        if(assetUri != null)
            propertiesMap.put(WV_ASSET_URI_KEY, assetUri);

        return propertiesMap;
    }

    /**
     * The CGI parameters for streaming is just an empty string
     */
    public static HashMap<String, Object> getCGIParameters(String assetUri) {
        // Returns a fresh map from the shared builder.
        return getCGIParameters(assetUri, "");
    }

    /**
     * The CGI parameters for offline media
     */
    public static HashMap<String, Object> getCGIParametersForOffline(String assetUri) {
        // Also delegates to the shared builder, so it returns a map with the same entries built
        // the same way.
        return getCGIParameters(assetUri, "?setpolicy=dsaa_dl");
    }
}
