/*
 * Gson model of one media asset: a stream in some encryption and quality, or an extra such as
 * captions or thumbnail video. prepare() must be called after deserialization to work out the
 * encryption and quality codes from the asset type strings, copy the streaming URL and take the
 * first release. isValid(), isEncrypted(), getUrl(), getPid() and getMapKey() all depend on those
 * derived values. The static finders pick one asset, either from a map keyed by getMapKey()
 * ("encryption-quality") through a fixed fallback order based on device support and HD
 * entitlement, or from a list by asset type.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.evtetec.common.utils.logging.L;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MediaAsset {
    /**
     * These match the quality codes listed below: 2 is HD and 3 is HD plus.
     */
    public static final int QUALITY_HD = 2;
    public static final int QUALITY_HD_PLUS = 3;

    @SerializedName("assetTypes")
    private List<String> assetTypes;

    @SerializedName("releases")
    private List<Release> releases;

    @SerializedName("bitrate")
    private long bitrate;

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("url")
    private String url;

    @SerializedName("streamingUrl")
    private String streamingUrl;

    @SerializedName("format")
    private String format;

    @SerializedName("widevineLaUrl")
    private String widevineLaUrl;

    @SerializedName("playreadyLaUrl")
    private String playReadyLaUrl;

    @SerializedName("protectionKey")
    private String protectionKey;

    /**
     * The derived fields are transient, so Gson neither reads nor writes them and they are set
     * only by prepare().
     */
    private transient String mUrl;
    // Encryption: 0 = unknown, 1 = unencrypted, 2 = Widevine, 3 = Widevine DASH, 4 = PlayReady, 5 = thumbnail video
    private transient int mEncryptionType = 0;
    // Quality: 0 = unknown, 1 = SD, 2 = HD, 3 = HD plus, 4 = thumbnail video
    private transient int mQualityType = 0;
    private transient Release mRelease;

    public void prepare() {
        // Only the first release is used. It is null when the releases list is missing or empty.
        mRelease = ((releases != null) && !releases.isEmpty() ? releases.get(0) : null);

        // With no asset types, both codes stay 0 and the URL stays null, so the asset is invalid.
        if (assetTypes != null) {
            mEncryptionType = getEncryptionTypeFromAssetTypes();
            mQualityType = getQualityFromAssetTypes();
            mUrl = streamingUrl;
        }
    }

    /**
     * An asset is valid when both codes are known, it has a URL, and it has a release unless it is
     * unencrypted. A Widevine HD asset with no releases is therefore invalid.
     */
    public boolean isValid() {
        return ((mEncryptionType != 0) &&
                (mQualityType != 0) &&
                (mUrl != null) &&
                ((mEncryptionType == 1) || (mRelease != null)));
    }

    /**
     * Only codes 2, 3 and 4 (Widevine, Widevine DASH and PlayReady) count as encrypted. Unknown,
     * unencrypted and thumbnail video do not.
     */
    public boolean isEncrypted() {
        return ((mEncryptionType != 0) &&
                (mEncryptionType != 1) &&
                (mEncryptionType != 5));
    }

    protected String getMapKey() {
        return getMapKey(getEncryptionType(), getQualityType());
    }

    /**
     * Builds the map key, for example encryption 3 with quality 2 gives "3-2".
     */
    protected static String getMapKey(int encryptionType, int qualityType) {
        return (String.valueOf(encryptionType) + '-' + String.valueOf(qualityType));
    }

    public int getEncryptionType() {
        return mEncryptionType;
    }

    public int getQualityType() {
        return mQualityType;
    }

    public boolean isHD() {
        return mQualityType == QUALITY_HD;
    }

    public boolean isHdPlus() {
        return mQualityType == QUALITY_HD_PLUS;
    }

    public String getPid() {
        return mRelease != null ? mRelease.getPid() : null;
    }

    /**
     * The first type in list order that names an encryption wins, and other types are skipped.
     * Unlike the others, the thumbnail type is compared case-sensitively.
     */
    private int getEncryptionTypeFromAssetTypes() {
        int encryptionType = 0;
        for (String assetType : assetTypes) {
            if ("Widevine".equalsIgnoreCase(assetType)) {
                encryptionType = 2;
                break;
            }
            if ("WV-Dash".equalsIgnoreCase(assetType)) {
                encryptionType = 3;
                break;
            }
            else if ("Unencrypted".equalsIgnoreCase(assetType)) {
                encryptionType = 1;
                break;
            }
            else if ("PlayReady".equalsIgnoreCase(assetType)) {
                encryptionType = 4;
                break;
            }
            else if ("Thumbnail Video Low-res".equals(assetType)) {
                encryptionType = 5;
                break;
            }
        }
        return encryptionType;
    }

    /**
     * The quality is found by its own first-match scan, separate from the encryption scan. ["SD",
     * "HDPlus"] gives 1 because SD comes first, and ["Widevine", "HD"] gives encryption 2 with
     * quality 2, key "2-2".
     */
    private int getQualityFromAssetTypes() {
        int quality = 0;
        for (String assetType : assetTypes) {
            if ("HDPlus".equalsIgnoreCase(assetType)) {
                quality = 3;
                break;
            }
            if ("HD".equalsIgnoreCase(assetType)) {
                quality = 2;
                break;
            }
            if ("SD".equalsIgnoreCase(assetType)) {
                quality = 1;
                break;
            }
            if ("Thumbnail Video Low-res".equalsIgnoreCase(assetType)) {
                quality = 4;
                break;
            }
        }
        return quality;
    }

    /**
     * Tries the keys in this order and returns the first asset found, or null. Unencrypted HD plus
     * then HD when entitlement is null or true; Widevine DASH HD plus then HD only when
     * entitlement is true and both capabilities are present; Widevine DASH SD when modular is
     * supported; Widevine SD; unencrypted SD. PlayReady assets are never chosen here.
     */
    public static MediaAsset findBestMatch(Map<String, MediaAsset> mediaContentItemMap, boolean isWidevineModularSupported, boolean isEncryptedHDPlaybackSupported, Boolean hasHDEntitlement) {
        L.d("isWidevineModularSupported = %s, isEncryptedHDPlaybackSupported = %s, hasHDEntitlement = %s", isWidevineModularSupported, isEncryptedHDPlaybackSupported, hasHDEntitlement);

        MediaAsset bestMatch = null;

        if ((hasHDEntitlement == null) || hasHDEntitlement) {
            if ((bestMatch = mediaContentItemMap.get(getMapKey(1, 3))) == null) {
                bestMatch = mediaContentItemMap.get(getMapKey(1, 2));
            }
        }

        // A null entitlement allows unencrypted HD above but not encrypted HD here. Example:
        // entitlement false, modular supported and the keys "3-3" and "2-1" in the map: both HD
        // steps are skipped, "3-1" is missing, and "2-1" is returned.
        if ((bestMatch == null) && (hasHDEntitlement != null) && hasHDEntitlement && isWidevineModularSupported && isEncryptedHDPlaybackSupported) {
            if ((bestMatch = mediaContentItemMap.get(getMapKey(3, 3))) == null) {
                bestMatch = mediaContentItemMap.get(getMapKey(3, 2));
            }
        }

        if ((bestMatch == null) && isWidevineModularSupported) {
            bestMatch = mediaContentItemMap.get(getMapKey(3, 1));
        }

        if (bestMatch == null) {
            bestMatch = mediaContentItemMap.get(getMapKey(2, 1));
        }

        if (bestMatch == null) {
            bestMatch = mediaContentItemMap.get(getMapKey(1, 1));
        }

        return bestMatch;
    }

    /**
     * Picks an asset for casting. Unencrypted HD plus, HD and SD come first when entitlement is
     * null or true. PlayReady HD plus and HD follow only when entitlement is true, and PlayReady
     * SD comes last. With entitlement false, unencrypted SD is never tried.
     */
    public static MediaAsset findCastMatch(Map<String, MediaAsset> mediaContentItemMap, Boolean hasHDEntitlement) {
        MediaAsset match = null;

        if ((hasHDEntitlement == null) || hasHDEntitlement) {
            if ((match = mediaContentItemMap.get(getMapKey(1, 3))) != null)
                return match;

            if ((match = mediaContentItemMap.get(getMapKey(1, 2))) != null)
                return match;

            if ((match = mediaContentItemMap.get(getMapKey(1, 1))) != null)
                return match;
        }

        if ((hasHDEntitlement != null) && hasHDEntitlement) {
            if ((match = mediaContentItemMap.get(getMapKey(4, 3))) != null)
                return match;

            if ((match = mediaContentItemMap.get(getMapKey(4, 2))) != null)
                return match;

        }

        if ((match = mediaContentItemMap.get(getMapKey(4, 1))) != null)
            return match;

        // Reaching this line means the last lookup found nothing, so the result is null.
        return match;
    }

    /**
     * Returns the first item whose types contain "SMPTE" exactly (case-sensitive), or null. Each
     * item must have non-null asset types.
     */
    public static MediaAsset findCaptionsFile(List<MediaAsset> items) {
        MediaAsset match = null;

        for (MediaAsset item : items) {
            if (item.assetTypes.contains("SMPTE")) {
                match = item;
                break;
            }
        }

        return match;
    }

    /**
     * Returns the first item whose types contain the thumbnail video type exactly, or null. Each
     * item must have non-null asset types.
     */
    public static MediaAsset findBifFile(List<MediaAsset> items) {
        MediaAsset match = null;

        for (MediaAsset item : items) {
            if (item.assetTypes.contains("Thumbnail Video Low-res")) {
                match = item;
                break;
            }
        }

        return match;
    }

    public List<String> getAssetTypes() {
        return assetTypes;
    }

    public List<Release> getReleases() {
        return releases;
    }

    public long getBitrate() {
        return bitrate;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFormat() {
        return format;
    }

    /**
     * Returns the streaming URL copied by prepare(), not the "url" field. It is null before
     * prepare() runs or when there are no asset types.
     */
    public String getUrl() {
        return mUrl;
    }

    public String getWidevineLaUrl() {
        return widevineLaUrl;
    }

    public String getPlayReadyLaUrl() {
        return playReadyLaUrl;
    }

    /**
     * Returns an empty string rather than null when the JSON has no protection key.
     */
    public String getProtectionKey() {
        return (protectionKey == null ? "" : protectionKey);
    }

    /**
     * Only the pid of a release is read. MediaAsset uses it through the first release.
     */
    public class Release implements Serializable {
        public static final String PID = "pid";

        @SerializedName(PID)
        private String pid;

        public String getPid() {
            return pid;
        }
    }
}
