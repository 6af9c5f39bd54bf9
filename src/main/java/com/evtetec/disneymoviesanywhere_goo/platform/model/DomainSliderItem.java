/*
 * Holds one slider entry parsed from JSON by Gson and turns its raw media assets and thumbnails
 * into ready-to-use playback, cast, captions, bif and image values. prepare() indexes mediaAssets
 * by map key, joins the genres into a category string and asks MediaAsset to pick the playback,
 * cast, captions and bif assets. prepareThumbnails() is a separate pass that sorts thumbnail URLs
 * into hero, thumb and share slots by asset type. Until the matching prepare call has run, the
 * prepared getters return null, except the bif and captions URLs, which return an empty string.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.content.Context;

import dorrarix.util.L;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.DomainPlayable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DomainSliderItem implements DomainPlayable, Shareable {

    public static final String CONTENT_TYPE = "contentType";
    public static final String DESCRIPTION = "description";
    public static final String DETAIL_RESTRICTED = "detailRestricted";
    public static final String DIGITALLY_OWNED = "digitallyOwned";
    public static final String DURATION = "duration";
    public static final String DURATION_DISPLAY = "durationDisplay";
    public static final String FAVORITE = "favorite";
    public static final String FEATURE_TITLE = "DSAA$feature_title";
    public static final String GENRE = "DSAA$genre";
    public static final String GUID = "guid";
    public static final String IMAGEURL = "imageUrl";
    public static final String MEDIA_ASSETS = "mediaAssets";
    public static final String OWNED = "owned";
    public static final String RUNTIME_MINUTES = "runtimeMinutes";
    public static final String SEOTITLE = "seoTitle";
    public static final String SORTDATE = "sortDate";
    public static final String SORTTITLE = "sortTitle";
    public static final String THUMBNAILS = "thumbnails";
    public static final String TITLE = "title";
    public static final String UMID = "umid";
    public static final String UMIDEDITION = "umidEdition";
    @SerializedName(CONTENT_TYPE)
    private String contentType;
    @SerializedName(DESCRIPTION)
    private String description;
    @SerializedName(DIGITALLY_OWNED)
    private Boolean digitallyOwned;
    @SerializedName(DURATION_DISPLAY)
    private String durationDisplay;
    @SerializedName(FAVORITE)
    private Boolean favorited;
    @SerializedName(FEATURE_TITLE)
    private String featureTitle;
    @SerializedName(GENRE)
    private List<String> genres;
    @SerializedName(GUID)
    private String guid;
    @SerializedName(IMAGEURL)
    private String imageUrl;
	@SerializedName(DETAIL_RESTRICTED)
	private Boolean detailRestricted;
    /**
     * Filled by prepare() and keyed by MediaAsset.getMapKey(), so an asset with the same key as an
     * earlier one replaces it; transient, so Gson neither reads nor writes it.
     */
    private transient Map<String, MediaAsset> mMediaContentItemMap;
    /**
     * The transient mPrepared fields hold only derived values; they are set by prepare(),
     * prepareThumbnails() or setSharedImageUrl(), never by Gson.
     */
    private transient MediaAsset mPreparedBifFile;
    private transient MediaAsset mPreparedCaptionsFile;
    private transient MediaAsset mPreparedCastContentItem;
    private transient String mPreparedCategoryString;
    private transient MediaAsset mPreparedContentItem;
    private transient String mPreparedHeroImageUrl;
    private transient String mPreparedShareImageUrl;
    private transient String mPreparedThumbImageUrl;
    @SerializedName(MEDIA_ASSETS)
    private List<MediaAsset> mediaAssets;
    @SerializedName(SEOTITLE)
    private String seoTitle;
    @SerializedName(SORTDATE)
    private String sortDate;
    @SerializedName(SORTTITLE)
    private String sortTitle;
    @SerializedName(THUMBNAILS)
    private List<DomainThumbnail> thumbnails;
    @SerializedName(TITLE)
    private String title;
    @SerializedName(UMID)
    private String umid;

    /**
     * Stays null when the JSON has no umidEdition key.
     */
    @SerializedName(UMIDEDITION)
	private String umidEdition = null;

    /**
     * Gson calls this no-arg constructor, so detailRestricted starts false and stays false unless
     * the JSON supplies the key.
     */
    public DomainSliderItem() {
		detailRestricted = false;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public boolean isFavorite() {
        return favorited;
    }

    public void setFavorite(Boolean fav) {
        this.favorited = fav;
    }

    @Override
    public boolean isInCollection() {
        return digitallyOwned;
    }

    @Override
    public String getUmidEdition() {
        return umidEdition;
    }

    @Override
    public String getUmid() {
        return umid;
    }

    @Override
    public String getSortTitle() {
        return sortTitle;
    }

    /**
     * Returns an empty string rather than null when prepare() found no bif asset or has not run;
     * getCaptionsUrl() follows the same rule.
     */
    @Override
    public String getBifUrl() {
        return mPreparedBifFile != null ? mPreparedBifFile.getUrl() : "";
    }

    @Override
    public String getCaptionsUrl() {
        return mPreparedCaptionsFile != null ? mPreparedCaptionsFile.getUrl() : "";
    }

    /**
     * Takes the part before the first colon, e.g. "95:30" gives "95", and lifts "0", as in "0:45",
     * to "1" so a short clip reports at least one minute. Without a colon, durationDisplay is
     * returned unchanged, including null.
     */
    @Override
    public String getMinutesRuntime() {
        String minutesRuntime;
        if ((this.durationDisplay != null) && (this.durationDisplay.contains(":"))) {
            minutesRuntime = this.durationDisplay.split(":")[0];
            if ("0".equals(minutesRuntime)) {
                minutesRuntime = "1";
            }
        } else {
            minutesRuntime = this.durationDisplay;
        }
        return minutesRuntime;
    }

    /**
     * Both thumbnail lookups return null for this type; image URLs come from getHeroImageUrl() and
     * getThumbImageUrl() after prepareThumbnails().
     */
    @Override
    public Thumbnail getThumbnail() {
        return null;
    }

    @Override
    public Thumbnail getThumbnail(String type, String platformType, String screenDensity, String format) {
        return null;
    }

    /**
     * Returns null unless prepare() found a cast asset. The movie takes its guid, title and
     * content type from this item and its release pid from the cast asset, with an empty subtitle,
     * rating "NR" and HD set on.
     */
    @Override
    public CastMovie getCastMovie(boolean isTablet, String deviceSystem, Map<String, Integer> densityRankMap) {
        CastMovie castMovie = null;
        if (this.mPreparedCastContentItem != null) {
            castMovie = new CastMovie();
            castMovie.setGuid(getGuid());
            castMovie.setTitle(getTitle());
            castMovie.setSubtitle("");
            castMovie.setReleasePid(this.mPreparedCastContentItem.getPid());
            castMovie.setStudio("Disney");
            castMovie.setContentType(getContentType());
            // Images are set only when thumbnails were parsed; each becomes a WebImage in list
            // order.
            if (this.thumbnails != null) {
                List<WebImage> images = new ArrayList();
                for (DomainThumbnail domainThumbnail : this.thumbnails) {
                    images.add(domainThumbnail.getWebImage());
                }
                castMovie.setImages(images);
            }
            castMovie.setRating("NR");
            // The runtime must parse as an int, e.g. "95:30" gives 95 and "0:20" gives 1.
            castMovie.setRuntimeMinutes(Integer.parseInt(getMinutesRuntime()));
            castMovie.setHd(true);
        }
        return castMovie;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public String getSortDate() {
        return sortDate;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

	public Boolean isDetailRestricted() {
		return detailRestricted;
	}

    @Override
    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public String getDurationDisplay() {
        return durationDisplay;
    }

    public List<MediaAsset> getMediaAssets() {
        return mediaAssets;
    }

    @Override
    public MediaAsset getContentItem() {
        return mPreparedContentItem;
    }

    @Override
    public MediaAsset getChromecastItem() {
        return mPreparedCastContentItem;
    }

    @Override
    public List<DMAChapter> getChapters() {
        return null;
    }

    public String getHeroImageUrl() {
        return mPreparedHeroImageUrl;
    }

    public String getThumbImageUrl() {
        return mPreparedThumbImageUrl;
    }

    /**
     * Fills the email-clip share string resource with the title from getShareTitle().
     */
    @Override
    public String getShareText(Context context) {
        return context.getString(R.string.share_text_email_clip, getShareTitle());
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getSharedImageUrl() {
        return mPreparedShareImageUrl;
    }

    @Override
    public void setSharedImageUrl(String imageUrl) {
        mPreparedShareImageUrl = imageUrl;
    }

    @Override
    public String getCategory() {
        return this.mPreparedCategoryString;
    }

    /**
     * Returns at once when mediaAssets is null, leaving the category, content, cast, captions and
     * bif values unset. Each asset's own prepare() runs before its map key is read.
     */
    public void prepare() {
        L.d();
        if (this.mediaAssets == null) return;
        this.mMediaContentItemMap = new HashMap();
        for (MediaAsset contentItem : this.mediaAssets) {
            contentItem.prepare();
            this.mMediaContentItemMap.put(contentItem.getMapKey(), contentItem);
        }
        // StringUtils.join returns null for a null genre list, which becomes "Unknown";
        // ["Action","Comedy"] gives "Action, Comedy", and an empty list gives "".
        this.mPreparedCategoryString = StringUtils.join(this.genres, ", ");
        if (this.mPreparedCategoryString == null) {
            this.mPreparedCategoryString = "Unknown";
        }
        // Picks the playback asset from the map using the device's Widevine modular and encrypted
        // HD support flags from DMAEnvironment.
        this.mPreparedContentItem = MediaAsset.findBestMatch(this.mMediaContentItemMap, DMAEnvironment.isWidevineModularSupported(), DMAEnvironment.isEncryptedHDPlaybackSupported(), true);
        this.mPreparedCastContentItem = MediaAsset.findCastMatch(mMediaContentItemMap, true);
        // Captions and bif assets are searched in the raw list, not in the keyed map.
        mPreparedCaptionsFile = MediaAsset.findCaptionsFile(mediaAssets);
        mPreparedBifFile = MediaAsset.findBifFile(mediaAssets);
    }

    /**
     * Runs separately from prepare(). It replaces mMediaContentItemMap with a new empty map; the
     * assets prepare() already chose stay in their own fields. assetType must be non-null on every
     * thumbnail, because equals is called on it. When several thumbnails fall in one slot, the
     * last one wins, and other types are ignored.
     */
    public void prepareThumbnails() {
        if (this.thumbnails == null) return;
        this.mMediaContentItemMap = new HashMap();
        for (DomainThumbnail contentItem : this.thumbnails) {
            // video-hero and movie-hero fill the hero URL; video-tile, movie-thumb and bonus-thumb
            // fill the thumb URL.
            if (contentItem.getAssetType().equals(DomainThumbnail.ASSET_TYPE_VIDEO_HERO) || contentItem.getAssetType().equals(DomainThumbnail.ASSET_TYPE_MOVIE_HERO)) {
                mPreparedHeroImageUrl = contentItem.getUrl();
            } else if (contentItem.getAssetType().equals(DomainThumbnail.ASSET_TYPE_VIDEO_TILE) || contentItem.getAssetType().equals(DomainThumbnail.ASSET_TYPE_MOVIE_THUMB) || contentItem.getAssetType().equals(DomainThumbnail.ASSET_TYPE_BONUS_THUMB)) {
                mPreparedThumbImageUrl = contentItem.getUrl();
            } else if (contentItem.getAssetType().equals(DomainThumbnail.ASSET_TYPE_MOVIE_SHARE)) {
                // A movie-share thumbnail overwrites any URL set earlier through
                // setSharedImageUrl().
                mPreparedShareImageUrl = contentItem.getUrl();
            }
        }
    }
}
