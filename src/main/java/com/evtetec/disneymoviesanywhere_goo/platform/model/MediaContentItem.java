/*
 * Models one media file entry deserialized from JSON by Gson and classifies it for playback.
 * prepare() reads the asset-type strings to set an encryption type, a quality type and the
 * playback URL, and takes the first release. These derived values live only in transient fields,
 * so the getters and isValid() depend on prepare() having run. getMapKey() turns an
 * encryption/quality pair into a string key. The static findBestMatch() and findChromecastMatch()
 * look such keys up in a caller-built map in a fixed preference order, while findBifFile() and
 * findCaptionsFile() scan a list by raw asset type.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.evtetec.common.utils.logging.L;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * holds parsed information about the file
 */
public class MediaContentItem implements Serializable {

    /**
     * These int values form the first half of every map key, so changing one changes the keys
     * built from it. ENCRYPTION_UKNOWN is 0, the state of an unprepared item, and isValid()
     * rejects it.
     */
    public static final int ENCRYPTION_UKNOWN = 0;
    public static final int ENCRYPTION_UNENCRYPTED = 1;
    public static final int ENCRYPTION_WIDEVINE_CLASSIC = 2;
    public static final int ENCRYPTION_WIDEVINE_DASH = 3;
    public static final int ENCRYPTION_PLAYREADY = 4;
    public static final int ENCRYPTION_THUMBNAIL_LOW_RES = 5;

    /**
     * These form the second half of a map key; QUALITY_UNKNOWN is 0 and isValid() rejects it.
     */
    public static final int QUALITY_UNKNOWN = 0;
    public static final int QUALITY_SD = 1;
    public static final int QUALITY_HD = 2;
    public static final int QUALITY_HD_PLUS = 3;
    public static final int QUALITY_THUMBNAIL_LOW_RES = 4;

    /**
     * Only the first release is used, by prepare(); a null or empty list leaves mRelease null.
     */
    @SerializedName("plfile$releases")
    private List<Release> releases;

    @SerializedName("widevineLaUrl")
    private String widevineLaUrl;

    @SerializedName("playreadyLaUrl")
    private String playReadyLaUrl;

    @SerializedName("plfile$duration")
    private Float duration;

    @SerializedName("plfile$url")
    private String url;

    @SerializedName("plfile$streamingUrl")
    private String streamingUrl;

    @SerializedName("plfile$assetTypes")
    private List<String> assetTypes;

    @SerializedName("plfile$protectionKey")
    private String protectionKey;

    /**
     * Gson skips transient fields, so these four fields get values only from prepare().
     */
    private transient int mEncryptionType = ENCRYPTION_UKNOWN;

    private transient int mQualityType = QUALITY_UNKNOWN;

    private transient String mUrl;

    private transient Release mRelease;

    public String getProtectionKey() {
        return protectionKey;
    }

    public class Release implements Serializable {
        @SerializedName("plrelease$pid")
        private String pid;

        public String getPid() {
            return pid;
        }
    }

    /**
     * Needs a known encryption, a known quality and a non-null streamingUrl; only an unencrypted
     * item may lack a release. Example: an ENCRYPTION_WIDEVINE_DASH item with an empty release
     * list is invalid because mRelease is null.
     */
    public boolean isValid() {
        return mEncryptionType != ENCRYPTION_UKNOWN &&
                mQualityType != QUALITY_UNKNOWN &&
                mUrl != null &&
                (mEncryptionType == ENCRYPTION_UNENCRYPTED || mRelease != null);
    }

    /**
     * True only for the classic, DASH and PlayReady types; unknown, unencrypted and low-res
     * thumbnail items count as not encrypted.
     */
    public boolean isEncrypted() {
        return mEncryptionType != ENCRYPTION_UKNOWN &&
                mEncryptionType != ENCRYPTION_UNENCRYPTED &&
                mEncryptionType != ENCRYPTION_THUMBNAIL_LOW_RES;
    }

    public int getEncryptionType() {
        return mEncryptionType;
    }

    public int getQualityType() {
        return mQualityType;
    }

    public boolean isSD() {
        return mQualityType == QUALITY_SD;
    }

    public boolean isHD() {
        return mQualityType == QUALITY_HD;
    }

    public boolean isHdPlus() {
        return mQualityType == QUALITY_HD_PLUS;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getWidevineLaUrl() {
        return widevineLaUrl;
    }

    public String getPlayReadyLaUrl() {
        return playReadyLaUrl;
    }

    public String getPid() {
        return mRelease != null ? mRelease.getPid() : null;
    }

    public Float getDuration() {
        return duration;
    }

    /**
     * Call after deserialization and before reading derived values. When assetTypes is null only
     * mRelease is set, so a fresh item keeps unknown types and fails isValid().
     */
    public void prepare() {
        mRelease = releases != null && !releases.isEmpty() ? releases.get(0) : null;
        if (assetTypes != null) {
            mEncryptionType = getEncryptionTypeFromAssetTypes();
            mQualityType = getQualityFromAssetTypes();
            mUrl = streamingUrl;
        }
    }

    /**
     * Returns the first list entry that names a known encryption, ignoring case, and skips the
     * others. Example: for HD, wv-dash, Unencrypted it skips HD and returns
     * ENCRYPTION_WIDEVINE_DASH without reaching Unencrypted; with no known entry it returns
     * ENCRYPTION_UKNOWN.
     */
    private int getEncryptionTypeFromAssetTypes() {
        int encryptionType = ENCRYPTION_UKNOWN;
        for (String assetType : assetTypes) {
            if ("Widevine".equalsIgnoreCase(assetType)) {
                encryptionType = ENCRYPTION_WIDEVINE_CLASSIC;
                break;
            } else if ("WV-Dash".equalsIgnoreCase(assetType)) {
                encryptionType = ENCRYPTION_WIDEVINE_DASH;
                break;
            } else if ("Unencrypted".equalsIgnoreCase(assetType)) {
                encryptionType = ENCRYPTION_UNENCRYPTED;
                break;
            } else if ("PlayReady".equalsIgnoreCase(assetType)) {
                encryptionType = ENCRYPTION_PLAYREADY;
                break;
            } else if ("Thumbnail Video Low-res".equalsIgnoreCase(assetType)) {
                encryptionType = ENCRYPTION_THUMBNAIL_LOW_RES;
                break;
            }
        }
        return encryptionType;
    }

    /**
     * Same first-match scan, but with case-sensitive equals, so hd is not recognised while HD is.
     * The list order decides: for SD, HDPlus the result is QUALITY_SD.
     */
    private int getQualityFromAssetTypes() {
        int qualityType = QUALITY_UNKNOWN;
        for (String assetType : assetTypes) {
            if ("HDPlus".equals(assetType)) {
                qualityType = QUALITY_HD_PLUS;
                break;
            } else if ("HD".equals(assetType)) {
                qualityType = QUALITY_HD;
                break;
            } else if ("SD".equals(assetType)) {
                qualityType = QUALITY_SD;
                break;
            } else if ("Thumbnail Video Low-res".equals(assetType)) {
                qualityType = QUALITY_THUMBNAIL_LOW_RES;
                break;
            }
        }
        return qualityType;
    }

    /**
     * Gives 0-0 until prepare() has set the types.
     */
    protected String getMapKey() {
        return MediaContentItem.getMapKey(getEncryptionType(), getQualityType());
    }

    /**
     * Example: ENCRYPTION_WIDEVINE_DASH (3) with QUALITY_HD (2) gives 3-2.
     */
    protected static String getMapKey(int encryptionType, int qualityType) {
        return encryptionType + "-" + qualityType;
    }

    /**
     * Reads the raw assetTypes with an exact, case-sensitive match, so prepare() need not have
     * run, but every file's assetTypes must be non-null. Returns the first match or null.
     */
    public static MediaContentItem findBifFile(List<MediaContentItem> files) {
        MediaContentItem bifFile = null;
        for (MediaContentItem file : files) {
            if(file.assetTypes.contains("Thumbnail Video Low-res")){
                bifFile = file;
                break;
            }
        }
        return bifFile;
    }

    /**
     * Same scan for the SMPTE type, with the same non-null requirement.
     */
    public static MediaContentItem findCaptionsFile(List<MediaContentItem> files) {
        MediaContentItem bifFile = null;
        for (MediaContentItem file : files) {
            if(file.assetTypes.contains("SMPTE")){
                bifFile = file;
                break;
            }
        }
        return bifFile;
    }

    /**
     * Returns the first file present among keys built by getMapKey(), or null if none is present;
     * the caller's map must use that key form. The entitlement flag has three states: null allows
     * the unencrypted HD lookups but not the encrypted HD ones, which need a known true.
     */
    public static MediaContentItem findBestMatch(Map<String, MediaContentItem> map,
                                                 boolean isWidevineModularSupported,
                                                 boolean isEncryptedHDPlaybackSupported,
                                                 Boolean hasHDEntitlement) {

        MediaContentItem mediaContentItem = null;

        L.d("isWidevineModularSupported = %s, isEncryptedHDPlaybackSupported = %s, hasHDEntitlement = %s",
                isWidevineModularSupported, isEncryptedHDPlaybackSupported, hasHDEntitlement);

        // If user has HD entitlement (or it is unknown), try to forward unencrypted HD+ first, then unencrypted HD.
        if (hasHDEntitlement == null || hasHDEntitlement) {

            // Check unencrypted HD+ first
            mediaContentItem = map.get(getMapKey(ENCRYPTION_UNENCRYPTED, QUALITY_HD_PLUS));

            if (mediaContentItem != null) {
                return mediaContentItem;
            }

            // Check unencrypted HD next
            mediaContentItem = map.get(getMapKey(ENCRYPTION_UNENCRYPTED, QUALITY_HD));

            if (mediaContentItem != null) {
                return mediaContentItem;
            }
        }

        // If we know that the user has HD entitlement AND the device supports Widevine Modular
        // AND the device supports encrypted HD playback, try encrypted HD+, then encrypted HD.
        if (hasHDEntitlement != null && hasHDEntitlement && isWidevineModularSupported && isEncryptedHDPlaybackSupported) {

            mediaContentItem = map.get(getMapKey(ENCRYPTION_WIDEVINE_DASH, QUALITY_HD_PLUS));

            if (mediaContentItem != null) {
                return mediaContentItem;
            }

            // Check encrypted HD next
            mediaContentItem = map.get(getMapKey(ENCRYPTION_WIDEVINE_DASH, QUALITY_HD));

            if (mediaContentItem != null) {
                return mediaContentItem;
            }
        }

        // Check encrypted SD if the device supports Widevine Modular
        if (isWidevineModularSupported) {

            // Example: entitlement false with modular support skips both HD blocks, so the lookups
            // are 3-1, then 2-1, then 1-1.
            mediaContentItem = map.get(getMapKey(ENCRYPTION_WIDEVINE_DASH, QUALITY_SD));

            if (mediaContentItem != null) {
                return mediaContentItem;
            }
        }


        // If no higher rights, no modular support, or no file found yet, go to Widevine Classic

        if (mediaContentItem == null) {
            mediaContentItem = map.get(getMapKey(ENCRYPTION_WIDEVINE_CLASSIC, QUALITY_SD));

            if (mediaContentItem != null) {
                return mediaContentItem;
            }

        }

        // If there is only unencrypted SD, just forward that
        mediaContentItem = map.get(getMapKey(ENCRYPTION_UNENCRYPTED, QUALITY_SD));

        if (mediaContentItem != null) {
            return mediaContentItem;
        }

        return null;
    }

    /**
     * Same first-present lookup, limited to unencrypted and ENCRYPTION_PLAYREADY files. With
     * hasHDEntitlement false, both of the first two blocks are skipped, so only 4-1 is looked up
     * and even an unencrypted SD file is not returned. With null, all three unencrypted keys are
     * tried but PlayReady HD+ and HD are not.
     */
    public static MediaContentItem findChromecastMatch(Map<String, MediaContentItem> map,
                                                       Boolean hasHDEntitlement) {
        // If user has HD entitlement, try to forward unencrypted HD+ first,
        // then unencrypted HD
        if (hasHDEntitlement == null || hasHDEntitlement) {
            // Check unencrypted HD+ first
            MediaContentItem mediaContentItem = map.get(getMapKey(ENCRYPTION_UNENCRYPTED,
                    QUALITY_HD_PLUS));
            if (mediaContentItem != null) {
                return mediaContentItem;
            }

            // Check unencrypted HD next
            mediaContentItem = map.get(getMapKey(ENCRYPTION_UNENCRYPTED,
                    QUALITY_HD));
            if (mediaContentItem != null) {
                return mediaContentItem;
            }

            mediaContentItem = map.get(getMapKey(ENCRYPTION_UNENCRYPTED, QUALITY_SD));
            if (mediaContentItem != null) {
                return mediaContentItem;
            }
        }

        if (hasHDEntitlement != null && hasHDEntitlement) {
            MediaContentItem mediaContentItem = map.get(getMapKey(
                    ENCRYPTION_PLAYREADY,
                    QUALITY_HD_PLUS
            ));
            if (mediaContentItem != null) {
                return mediaContentItem;
            }

            mediaContentItem = map.get(getMapKey(
                    ENCRYPTION_PLAYREADY,
                    QUALITY_HD
            ));
            if (mediaContentItem != null) {
                return mediaContentItem;
            }
        }

        MediaContentItem mediaContentItem = map.get(getMapKey(
                ENCRYPTION_PLAYREADY,
                QUALITY_SD
        ));
        if (mediaContentItem != null) {
            return mediaContentItem;
        }

        return null;
    }
}
