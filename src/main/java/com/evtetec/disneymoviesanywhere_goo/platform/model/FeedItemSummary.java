/*
 * Models one feed clip as Gson reads it and turns it into a playable, shareable item. After
 * deserialization, prepare() has to run with device and user data. It picks the thumbnail and hero
 * images, indexes the media content, chooses a playback item and a cast item, and sets the badge,
 * favorite and collection flags. Until then the prepared getters return null or false, while raw
 * getters such as getTitle() already work. getCastMovie() builds its cast description only from
 * the state that prepare() left behind.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.content.Context;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Playable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.VideoClipItem;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedItemSummary implements VideoClipItem, Playable, Shareable {
    public static final String SORT_TITLE = "DSAA$sort_title";
    public static final String FEAUTURE_TITLE = "DSAA$feature_title";
    public static final String GUID = "guid";
    public static final String BADGE_CATEGORY = "DSAA$badge_category";
    public static final String UMID = "DSAA$umid";
    public static final String UMID_EDITION = "DSAA$umid_edition";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String SEO_TITLE = "DSAA$seo_title";
    public static final String EXPIRATION_DATE = "media$expirationDate";
    public static final String THUMBNAILS = "media$thumbnails";
    public static final String MEDIACONTENT = "media$content";
    public static final String PLFILEDURATION = "plfile$duration";
    public static final String DETAIL_RESTRICTED = "DSAA$detail_restricted";
    public static final String THEATRICAL_RELEASE_DATE = "DSAA$theatrical_release_date";
    public static final String HOME_RELEASE_DATE = "DSAA$homeReleaseDate";
    @SerializedName(PLFILEDURATION)
    private Float clipDuration;
    @SerializedName(TITLE)
    private String title;
    @SerializedName(SORT_TITLE)
    private String sortTitle;
    @SerializedName(DESCRIPTION)
    private String description;
    @SerializedName(EXPIRATION_DATE)
    private Integer expirationDate;
    @SerializedName(THUMBNAILS)
    private List<Thumbnail> thumbnails;
    @SerializedName(BADGE_CATEGORY)
    private String badgeCategory;
    @SerializedName(UMID)
    private String umid;
    @SerializedName(UMID_EDITION)
    private String umidEdition;
    @SerializedName(GUID)
    private String guid;
    @SerializedName(MEDIACONTENT)
    private List<MediaContentItem> mediaContent;
    @SerializedName(FEAUTURE_TITLE)
    private String featureTitle;
    @SerializedName(SEO_TITLE)
    private String seoTitle;
    /**
     * Stays false when the key is missing, because Gson builds the object through the no-argument
     * constructor; an explicit JSON null leaves it null, and isDetailRestricted() returns that as
     * is.
     */
    @SerializedName(DETAIL_RESTRICTED)
    private Boolean detailRestricted = false;
    @SerializedName(THEATRICAL_RELEASE_DATE)
    private String theatricalReleaseDate;
    @SerializedName(HOME_RELEASE_DATE)
    private String homeReleaseDate;
    /**
     * Transient fields are skipped by Gson and by Java serialization, and they are filled only by
     * prepare() and the setters.
     */
    private transient String mSharedImageUrl;
    private transient Map<String, MediaContentItem> mMediaContentItemMap;
    private transient Integer mPreparedExpirationDate;
    private transient Thumbnail mPreparedThumbnail;
    private transient Thumbnail mPreparedHero;
    private transient MediaContentItem mPreparedContentItem;
    private transient MediaContentItem mPreparedChromecastContentItem;
    private transient Badge mPreparedBadge;
    private transient boolean mFavorite = false;
    private transient boolean mInCollection = false;

    public FeedItemSummary() {
    }

    public Boolean isDetailRestricted() {
        return detailRestricted;
    }

    @Override
    public MediaContentItem getContentItem() {
        return mPreparedContentItem;
    }

    /**
     * Clips carry no chapters, so callers get null here.
     */
    @Override
    public List<DMAChapter> getChapters() {
        return null;
    }

    @Override
    public String getContentType() {
        return "Extra";
    }

    @Override
    public String getCategory() {
        return "Extra";
    }

    /**
     * Divides clipDuration by 60 and rounds to the nearest whole number, so 150 gives 2.5 and then
     * "3"; getCastMovie() parses this string back into an int.
     */
    @Override
    public String getMinutesRuntime() {
        return Integer.valueOf(Math.round(clipDuration / 60)).toString();
    }

    public String getSEOTitle() {
        return seoTitle;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    @Override
    public void setSharedImageUrl(String url) {
        mSharedImageUrl = url;
    }

    @Override
    public String getSharedImageUrl() {
        return mSharedImageUrl;
    }

    @Override
    public String getShareText(Context context) {
        return context.getString(R.string.share_text_email_clip, getShareTitle());
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getUmid() {
        return umid;
    }

    @Override
    public String getUmidEdition() {
        return umidEdition;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSortTitle() {
        return sortTitle;
    }

    @Override
    public Float getClipDuration() {
        return clipDuration;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Returns the value prepare() copied, which is null before prepare() and also when the feed
     * sent 0.
     */
    @Override
    public Integer getExpirationDate() {
        return mPreparedExpirationDate;
    }

    public String getBadgeCategory() {
        return badgeCategory;
    }

    public Badge getBadge() {
        return mPreparedBadge;
    }

    @Override
    public Thumbnail getThumbnail() {
        return mPreparedThumbnail;
    }

    @Override
    public String getBifUrl() {
        return "";
    }

    @Override
    public String getCaptionsUrl() {
        return "";
    }

    /**
     * Searches the raw thumbnail list rather than the prepared picks, so it works before prepare()
     * as well.
     */
    @Override
    public Thumbnail getThumbnail(final String assetType, final String tag, final String imageType, final String imageSize) {
        return Thumbnail.find(thumbnails, assetType, tag, imageType, imageSize);
    }

    @Override
    public Thumbnail getHero() {
        return mPreparedHero;
    }

    public MediaContentItem getMediaContentItem() {
        return mPreparedContentItem;
    }

    @Override
    public MediaContentItem getChromecastItem() {
        return mPreparedChromecastContentItem;
    }

    @Override
    public boolean isFavorite() {
        return mFavorite;
    }

    @Override
    public boolean isInCollection() {
        return mInCollection;
    }

    @Override
    public void setFavorite(final boolean favorite) {
        mFavorite = favorite;
    }

    public void prepare(final boolean isTablet,
                        final String screenDensity,
                        final Map<String, Integer> screenDensityOrderMap,
                        final Badge badge,
                        final Set<String> favorites,
                        final Set<String> entitlements) {
        // An expiration of 0 is normalised to null, so getExpirationDate() never returns 0.
        mPreparedExpirationDate = expirationDate;
        if ((mPreparedExpirationDate != null) && (mPreparedExpirationDate == 0)) {
            mPreparedExpirationDate = null;
        }
        // Every thumbnail gets its own prepare() call. The loop does not stop at the first hit, so
        // when several of the same type pass, the last one in the list is kept.
        if (thumbnails != null) {
            for (Thumbnail thumbnail : thumbnails) {
                if (thumbnail.prepare(isTablet, screenDensity) && (thumbnail.getType() != null)) {
                    if (thumbnail.getType().equals("thumbnail")) {
                        mPreparedThumbnail = thumbnail;
                    } else if (thumbnail.getType().equals("hero")) {
                        mPreparedHero = thumbnail;
                    }
                }
            }
        }
        // The nearest-density search over all thumbnails runs only when no thumbnail passed the
        // exact check above; the hero below follows the same rule.
        if ((mPreparedThumbnail == null) && (thumbnails != null)) {
            mPreparedThumbnail = Thumbnail.findNearest(isTablet,
                    screenDensity,
                    screenDensityOrderMap,
                    "thumbnail",
                    thumbnails);
        }
        if ((mPreparedHero == null) && (thumbnails != null)) {
            mPreparedHero = Thumbnail.findNearest(isTablet,
                    screenDensity,
                    screenDensityOrderMap,
                    "hero",
                    thumbnails);
        }

        // Each item is prepared and then keyed by getMapKey(), so an item whose key repeats an
        // earlier one replaces it in the map. The map and the chosen items are only rebuilt when
        // mediaContent is not null.
        if (mediaContent != null) {
            mMediaContentItemMap = new HashMap<>();
            for (MediaContentItem mediaContentItem : mediaContent) {
                mediaContentItem.prepare();
                mMediaContentItemMap.put(mediaContentItem.getMapKey(), mediaContentItem);
            }
            // The playback pick is passed the encrypted-playback capabilities that DMAEnvironment
            // reports for this device, while the cast pick is made without those flags being
            // passed.
            mPreparedContentItem = MediaContentItem.findBestMatch(mMediaContentItemMap, DMAEnvironment.isWidevineModularSupported(), DMAEnvironment.isEncryptedHDPlaybackSupported(), true);
            mPreparedChromecastContentItem = MediaContentItem.findChromecastMatch(mMediaContentItemMap, true);
            // When DMAPlatform.get() returns the platform compared here, playback uses the same
            // item chosen for casting, which may be null.
            if (DMAPlatform.get() == DMAPlatform.AMAZON_TV) {
                mPreparedContentItem = mPreparedChromecastContentItem;
            }


            if (mPreparedContentItem != null) {
                L.d("title: %s, encryption: %s, quality: %s",
                        getTitle(),
                        mPreparedContentItem.getEncryptionType(),
                        mPreparedContentItem.getQualityType());
            }
            if (mPreparedChromecastContentItem != null) {
                L.d("chromecast title: %s, encryption: %s, quality: %s",
                        getTitle(),
                        mPreparedChromecastContentItem.getEncryptionType(),
                        mPreparedChromecastContentItem.getQualityType());
            }
        }

        // The badge is stored as given, including null; FeedItemSummaryList.prepare() looks it up
        // by badge category.
        mPreparedBadge = badge;

        // Both flags are only ever switched on here, never off. Calling prepare() again with sets
        // that no longer hold the guid or umid leaves an earlier true value in place, and a null
        // set leaves the flag unchanged.
        if ((favorites == null) || (!favorites.contains(guid))) {
        } else {
            mFavorite = true;
        }

        if ((entitlements == null) || (!entitlements.contains(umid))) {
        } else {
            mInCollection = true;
        }
    }

    @Override
    public CastMovie getCastMovie(final boolean isTablet,
                                  final String screenDensity,
                                  final Map<String, Integer> screenDensityOrderMap) {

        // Returns null when prepare() has not run or found no cast item, since the release pid
        // comes from that item.
        CastMovie castMovie =  null;
        if (mPreparedChromecastContentItem == null) {
            return castMovie;
        }

        castMovie = new CastMovie();
        castMovie.setGuid(getGuid());
        castMovie.setTitle(getTitle());
        castMovie.setSubtitle("");
        castMovie.setReleasePid(mPreparedChromecastContentItem.getPid());
        castMovie.setStudio("Disney");
        castMovie.setContentType(getContentType());
        // The image list starts with the nearest-density hero and then adds each thumbnail that
        // has a URL and whose asset types include both movie-hero and tv1080p.
        if (thumbnails != null) {
            List<WebImage> movieThumbnails = new ArrayList<>();
            Thumbnail movieThumb = Thumbnail.findNearest(isTablet,
                    screenDensity,
                    screenDensityOrderMap,
                    "hero",
                    thumbnails);
            if (movieThumb != null) {
                movieThumbnails.add(movieThumb.getWebImage());
            }
            for (Thumbnail thumbnail : thumbnails) {
                if (thumbnail.getUrl() != null && thumbnail.getAssetTypes().contains("movie-hero") && thumbnail.getAssetTypes().contains("tv1080p")) {
                    movieThumbnails.add(thumbnail.getWebImage());
                    L.i("chromecast image: " + thumbnail.getUrl());
                }
            }
            castMovie.setImages(movieThumbnails);
        }
        // Rating, studio, subtitle and the HD flag are fixed values rather than data from the
        // feed.
        castMovie.setRating("NR");
        castMovie.setRuntimeMinutes(Integer.parseInt(getMinutesRuntime()));
        // The release date is read in yyyy-MM-dd form. A null or unparseable value makes parse()
        // throw, the exception is dropped, and the cast item is returned without a theatrical
        // release date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date theatricalReleaseDateObj = sdf.parse(theatricalReleaseDate);
            castMovie.setTheatricalReleaseDate(theatricalReleaseDateObj);
        } catch (Exception e) {
        }
        castMovie.setHd(true);

        return castMovie;
    }

    public String getTheatricalReleaseDate() {
        return theatricalReleaseDate;
    }

    public String getHomeReleaseDate() {
        return homeReleaseDate;
    }
}
