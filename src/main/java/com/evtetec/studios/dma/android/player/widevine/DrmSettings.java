/*
 * Builds the key/value map handed to the Widevine DRM layer to request a license, mixing fixed app
 * resource strings, per-call values (current time, random session ID) and data held in DataCache.
 * The two public entry points share one private builder and differ only in the query string
 * appended to the DRM server URL. A null asset URI, asset ID or CA user data leaves its key out of
 * the map. The device ID and heartbeat period appear only once DataCache holds a playback token or
 * media info, so a call made earlier yields a map without them.
 */
package com.evtetec.studios.dma.android.player.widevine;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.model.MediaInfo;
import com.evtetec.studios.dma.android.player.model.PlaybackToken;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Parameters sent via CGI to retrieve a license from Widevine.
 */
public final class DrmSettings {

    /**
     * MIME type for content protected with Widevine
     */
    public static String WIDEVINE_MIME_TYPE = "video/wvm";

    // Key literals of the DRM parameters
    public static final String WV_PORTAL_KEY = "WVPortalKey";
    public static final String WV_CLIENT_ID_KEY = "WVClientIDKey";
    public static final String WV_TIME_KEY = "WVTimeKey";
    public static final String WV_DRM_SERVER_KEY = "WVDRMServerKey";
    public static final String WV_DRM_SERVER = "WVDRMServer";
    public static final String WV_ASSET_URI_KEY = "WVAssetURIKey";
    public static final String WV_ASSET_ID_KEY = "WVAssetIDKey";
    public static final String WV_LICENSE_DURATION_REMAINING_KEY = "WVLicenseDurationRemainingKey";
    public static final String WV_USE_JSON = "WVUseJSON";
    public static final String WV_PLAYER_DRIVEN_ADAPTATION_KEY = "WVPlayerDrivenAdaptationKey";
    public static final String WV_PRELOAD_TIMEOUT_KEY = "WVPreloadTimeoutKey";
    public static final String WV_SESSION_ID_KEY = "WVSessionIDKey";
    public static final String WV_DEVICE_IDKEY = "WVDeviceIDKey";
    public static final String WV_CA_USER_DATA_KEY = "WVCAUserDataKey";
    public static final String WV_HEARTBEAT_PERIOD_KEY = "WVHeartbeatPeriodKey";
    public static final String WV_FILE_DESCRIPTOR_KEY = "FileDescriptorKey";
    public static final String WV_DRM_INFO_REQUEST_STATUS_KEY = "WVDrmInfoRequestStatusKey";
    public static final String WV_STATUS_KEY = "WVStatusKey";
    public static final String WV_CLIENT_IP_KEY = "WVClientIPKey";
    /**
     * Sent as a decimal string under WV_PRELOAD_TIMEOUT_KEY by the builder below.
     */
    public static final int DWV_PRELOAD_TIMEOUT = 30000000;

    /**
     * Kind of license fetch: STREAMING, OFFLINE or LICENSE_REFRESH.
     */
    public enum LicenseFetchType {
        STREAMING,
        OFFLINE,
        LICENSE_REFRESH
    }

    /**
     * Builds the parameters used to fetch a license from the Widevine DRM server.
     *
     * @param aAssetURI  Asset URI
     * @param aCAUserData Content authorization
     * @param aAssetId    Asset ID
     * @param option query string appended to the DRM server URL
     * @return map of params
     */
    private static HashMap<String, Object> getCGIParameters(final String aAssetURI,
                                                            final String aCAUserData, final String aAssetId, final String option) {
        // A new map is built on every call, so a caller may add or change entries without
        // affecting later requests.
        HashMap<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put(DrmSettings.WV_PORTAL_KEY,
                          ResourceUtils.getAppString(R.string.dwv_portal));

        propertiesMap.put(DrmSettings.WV_CLIENT_ID_KEY,
                          ResourceUtils.getAppString(R.string.dwv_client_id));

        // Client IP address
        propertiesMap.put(DrmSettings.WV_CLIENT_IP_KEY,
                          ResourceUtils.getAppString(R.string.dwv_client_ip));

        // Seconds since the epoch as a string, truncated by integer division: a clock reading of
        // 5500 ms gives "5".
        propertiesMap.put(DrmSettings.WV_TIME_KEY, System.currentTimeMillis() / 1000 + "");

        // A fresh random UUID per call, so every parameter map carries a different session ID.
        propertiesMap.put(DrmSettings.WV_SESSION_ID_KEY, UUID.randomUUID() + "");
        propertiesMap.put(DrmSettings.WV_PLAYER_DRIVEN_ADAPTATION_KEY, "1");
        propertiesMap.put(DrmSettings.WV_PRELOAD_TIMEOUT_KEY, DrmSettings.DWV_PRELOAD_TIMEOUT + "");
        propertiesMap.put(DrmSettings.WV_USE_JSON, "0");

        // The server URL is stored under two keys with the same value; an empty option leaves the
        // resource URL unchanged.
        propertiesMap.put(DrmSettings.WV_DRM_SERVER,
                          ResourceUtils.getAppString(R.string.url_dwv_drm_server_prod)
                          + option);
        propertiesMap.put(DrmSettings.WV_DRM_SERVER_KEY,
                          ResourceUtils.getAppString(R.string.url_dwv_drm_server_prod)
                          + option);

        // The device ID entry is taken from the cached playback token's token field and is skipped
        // when no token is cached.
        PlaybackToken playbackToken = DataCache.getPlaybackToken();
        if (playbackToken != null) {
            propertiesMap.put(DrmSettings.WV_DEVICE_IDKEY,
                              playbackToken.token);
        }
        MediaInfo mediaInfo = DataCache.getMediaInfo();
        if (mediaInfo != null) {
            // The update lock interval of the cached media info is sent as its string form, for
            // example 30 becomes "30".
            propertiesMap.put(DrmSettings.WV_HEARTBEAT_PERIOD_KEY,
                              mediaInfo.updateLockInterval + "");
        }

        // Optional arguments are omitted rather than stored as null values.
        if (aAssetURI != null) {
            propertiesMap.put(DrmSettings.WV_ASSET_URI_KEY, aAssetURI);
        }

        if (aAssetId != null) {
            propertiesMap.put(DrmSettings.WV_ASSET_ID_KEY, aAssetId);
        }

        if (aCAUserData != null) {
            propertiesMap.put(DrmSettings.WV_CA_USER_DATA_KEY, aCAUserData);
        }
        return propertiesMap;
    }

    public static HashMap<String, Object> getCGIParameters(final String aAssetURI,
            final String aCAUserData, final String aAssetId) {
        // An empty option keeps the plain server URL, used for streaming license requests.
        return DrmSettings.getCGIParameters(aAssetURI, aCAUserData, aAssetId, "");
    }

    public static HashMap<String, Object> getCGIParametersForOffline(final String aAssetURI,
            final String aCAUserData, final String aAssetId) {
        // The same parameters as the streaming variant, but with this query string appended
        // verbatim to both server URL entries.
        return DrmSettings.getCGIParameters(aAssetURI, aCAUserData, aAssetId, "?setpolicy=dsaa_dl");
    }
}
