/*
 * Holds one catalog title as two layers of state: fields that Gson fills from feed keys, and
 * transient prepared values that prepare() derives from them for display, playback and casting.
 * Most prepared getters (thumbnail, hero, category, rating, cast text, date strings, content item)
 * return null until prepare() has run, so callers must prepare each instance before reading them.
 * prepare() first calls updateMediaContent(), which indexes the content items and picks the
 * playback, cast, preview and captions files. It then picks images by type and asset type, maps
 * the restriction text to an enum, formats dates, builds cast text and sets the favorite and
 * collection flags. Both Java serialization and Gson skip transient fields, so any copy rebuilt
 * from either must be prepared again; getCastMovie() then packs the prepared data for a cast
 * device.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.content.Context;
import android.graphics.Bitmap;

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

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Equality and hashing use only the guid, so two instances built from different feeds or editions
 * compare equal whenever their guids match.
 */
public class Movie implements Serializable, VideoClipItem, Playable, Shareable {

    /**
     * Each key string is also the Gson name of a field below; getFields() joins nine of them into
     * one comma-separated list.
     */
    public static final String GUID = "guid";
    public static final String CONTENT = "media$content";
    public static final String CREDITS = "media$credits";
    public static final String TITLE = "title";
    public static final String CONTENT_TYPE = "DSAA$contentType";
    public static final String PREORDER_AVAILABLE = "DSAA$preorderAvailable";
    public static final String UMID = "DSAA$umid";
    public static final String UMID_EDITION = "DSAA$umid_edition";
    public static final String GENRE = "DSAA$genre";
    public static final String SORT_TITLE = "DSAA$sort_title";
    public static final String DESCRIPTION = "description";
    public static final String RATINGS = "media$ratings";
    public static final String RESTRICTION_END_DATE = "DSAA$restrictionsEndDate";
    public static final String RESTRICTION_START_DATE = "DSAA$restrictionsStartDate";
    public static final String RESTRICTION_RELEASE_DATE = "DSAA$ocadRestrictionDate";
    public static final String HDAVAILABLE = "isHdAvailable";
    public static final String LONG_SYNOPSIS = "DSAA$long_synopsis";
    public static final String THUMBNAILS = "media$thumbnails";
    public static final String MINUTES_RUNTIME = "DSAA$runtime_minutes";
    public static final String SEO_TITLE = "DSAA$seo_title";
    public static final String PREFERRED = "DSAA$preferred";
    public static final String TITLE_RESTRICTIONS = "DSAA$titleRestrictions";
    public static final String MEDIA_CHAPTERS = "plmedia$chapters";
    public static final String EXCLUSIVE_RETAILER = "DSAA$exclusiveRetailer";
    public static final String THEATRICAL_RELEASE_DATE = "DSAA$theatrical_release_date";
    public static final String HOME_RELEASE_DATE = "DSAA$homeReleaseDate";
    public static final String ADDED = "added";
    public static final String ACQUIRED = "acquired";
    public static final String NON_FEATURE_ENTITLEMENT = "DSAA$relatedPromoID";
    public static final String TRAILER_IDS = "DSAA$TrailerIds";
    public static final String FEAUTURE_TITLE = "DSAA$feature_title";

    /**
     * Null until prepare() or setPinStatus() stores a value; being transient, it is lost whenever
     * the object is serialized.
     */
    private transient Integer mPinStatus = null;

    /**
     * prepare() sets one of these from the titleRestriction text, using UNKNOWN for text that
     * matches no case; it stays null when the feed sent no restriction.
     */
    public enum DAMovieTitleRestriction {
        REGULAR,
        VAULT,
        MORATORIUM,
        COMING_SOON_TO_THEATERS,
        IN_THEATERS,
        COMING_SOON_TO_HOME,
        PRE_PURCHASE,
        RETURNING_TO_VAULT,
        UNKNOWN
    };

    @SerializedName(PREORDER_AVAILABLE)
    private boolean preorderAvailable;

    @SerializedName(CONTENT_TYPE)
    private String contentType;

    @SerializedName(UMID)
    private String umid;

    @SerializedName(UMID_EDITION)
    private String umidEdition;

    @SerializedName(GUID)
    private String guid;

    @SerializedName(TITLE)
    private String title;

    @SerializedName(SORT_TITLE)
    private String sortTitle;

    @SerializedName(SEO_TITLE)
    private String seoTitle;

    @SerializedName(DESCRIPTION)
    private String description;

    @SerializedName(RATINGS)
    private ArrayList<RatingObject> ratingObjects;

    @SerializedName(RESTRICTION_RELEASE_DATE)
    private String restrictionReleaseDate;

    @SerializedName(RESTRICTION_START_DATE)
    private String restrictionStartDate;

    @SerializedName(RESTRICTION_END_DATE)
    private String restrictionEndDate;

    @SerializedName(CONTENT)
    private ArrayList<MediaContentItem> content;

    @SerializedName(CREDITS)
    private List<CastMember> credits;

    @SerializedName(THUMBNAILS)
    private List<Thumbnail> thumbnails;

    /**
     * Set by prepare() from the first prepared image of type "thumbnail", by findNearest() as a
     * fallback, by createOfflineSummary() or by copyFeatureData().
     */
    private transient Thumbnail mPreparedThumbnail;

    private transient Thumbnail mPreparedHero;

    /**
     * The image whose URL getSharedImageUrl() returns; prepare() falls back to the hero when no
     * "movie-share" asset exists.
     */
    private transient Thumbnail mMovieShare;

    private transient Thumbnail mPreparedTVBg;

    @SerializedName(MINUTES_RUNTIME)
    private String minutesRuntime;

    @SerializedName(GENRE)
    private List<String> genres;

    @SerializedName(LONG_SYNOPSIS)
    private String longSynopsis;

    /**
     * Kept as text from the feed; isHdAvailable() treats only the exact string "true" as true, so
     * "TRUE", "1" or null all give false.
     */
    @SerializedName(HDAVAILABLE)
    private String isHdAvailable;

    @SerializedName(PREFERRED)
    private boolean isPreferred;

    @SerializedName(TITLE_RESTRICTIONS)
    private String titleRestriction;

    @SerializedName(MEDIA_CHAPTERS)
    private List<DMAChapter> chapters;

    @SerializedName(THEATRICAL_RELEASE_DATE)
    private String theatricalReleaseDate;

    @SerializedName(HOME_RELEASE_DATE)
    private String homeReleaseDate;

    @SerializedName(ADDED)
    private Long added;

    @SerializedName(ACQUIRED)
    private Long acquired;

    @SerializedName(TRAILER_IDS)
    private ArrayList<String> trailerIds;

    @SerializedName(NON_FEATURE_ENTITLEMENT)
    private ArrayList<String> nonFeautureEntitlement;

    @SerializedName(EXCLUSIVE_RETAILER)
    private ArrayList<String> exclusiveRetailers;

    @SerializedName(FEAUTURE_TITLE)
    private String featureTitle;

    private transient MediaContentItem mPreparedBifFile;

    private transient MediaContentItem mPreparedCaptionsFile;

    /**
     * 0.0f when content exists but no best match was found; null while updateMediaContent() has
     * not run or content is null.
     */
    private transient Float mPreparedClipDuration;

    private transient MediaContentItem mPreparedContentItem;

    private transient MediaContentItem mPreparedChromecastContentItem;

    private transient String mPreparedTheatricalReleaseDateString;

    private transient int mPreparedTheatricalReleaseYear;

    private transient String mPreparedHomeReleaseDateString;

    private transient DAMovieTitleRestriction mPreparedDAMovieTitleRestriction;

    private transient String mPreparedRestrictionReleaseDate;

    private transient String mPreparedRestrictionStartDate;

    private transient String mPreparedRestrictionEndDate;

    private transient RatingObject.Rating mPreparedRating;

    private transient String mPreparedCastString;

    private transient String mPreparedCategoryString;

    private transient boolean mFavorite = false;

    private transient boolean mInCollection = false;

    /**
     * Keyed by each item's getMapKey(); if two items share a key, the later one in the content
     * list replaces the earlier.
     */
    private transient Map<String, MediaContentItem> mMediaContentItemMap;

    private transient String mSharedImageUrl;

    private transient WeakReference<Bitmap> mSharedImage;

    /**
     * Builds a light instance from stored summary columns with no content, credits or thumbnail
     * list. The thumbnail is set directly so getThumbnail() works without prepare(); a later
     * prepare() keeps it, because it neither overwrites a set thumbnail nor runs the image loop
     * when the list is null.
     */
    public static Movie createOfflineSummary(
            String umid,
            String umid_edition,
            String guid,
            String title,
            String sort_title,
            String icon,
            String release_date,
            String home_release_date,
            String seo_title) {
        Movie movie = new Movie();
        movie.umid = umid;
        movie.umidEdition = umid_edition;
        movie.title = title;
        movie.sortTitle = sort_title;
        movie.guid = guid;
        movie.mPreparedThumbnail = Thumbnail.createOfflineSummary(icon);
        movie.theatricalReleaseDate = release_date;
        movie.homeReleaseDate = home_release_date;
        movie.seoTitle = seo_title;
        return movie;
    }

    /**
     * Builds a placeholder with only a title and umid. The non-null added and release values mean
     * that if it is prepared, "0" fails the date parse and gives an empty date string, while the
     * year step parses "0" and gives 0.
     */
    public static Movie createDummy(String umid, String title) {
        Movie dummy = new Movie();
        dummy.title = title;
        dummy.umid = umid;
        dummy.added = 0L;
        dummy.theatricalReleaseDate = "0";
        return dummy;
    }

    /**
     * Same as the full overload with a null HD entitlement, which the content matching receives
     * unchanged.
     */
    public void prepare(boolean isTablet, String screenDensity,
                        Map<String, Integer> screenOrderDensityMap, Integer pinStatus,
                        Boolean exclusiveRetailersEnabled,
                        Set<String> favorites, Set<String> entitlements) {
        prepare(isTablet, screenDensity, screenOrderDensityMap, pinStatus, exclusiveRetailersEnabled,
                favorites, entitlements, null);
    }

    public void prepare(boolean isTablet, String screenDensity,
                        Map<String, Integer> screenOrderDensityMap, Integer pinStatus,
                        Boolean exclusiveRetailersEnabled, Set<String> favorites,
                        Set<String> entitlements, Boolean hasHDEntitlement) {

        // StringUtils.join returns null for a null genre list, which becomes "Unknown"; an empty
        // list gives "". For example, ["Comedy", "Family"] gives "Comedy, Family".
        mPreparedCategoryString = StringUtils.join(genres, ", ");
        if(mPreparedCategoryString == null) {
            mPreparedCategoryString = "Unknown";
        }

        mPinStatus = pinStatus;

        // Runs before the image and text steps, so the playback, cast, preview and captions
        // choices reflect the current environment flags on every prepare() call.
        updateMediaContent(DMAEnvironment.isWidevineModularSupported(),
                DMAEnvironment.isEncryptedPlaybackSupported(), hasHDEntitlement);

        if (thumbnails != null) {
            for (Thumbnail thumb : thumbnails) {

                // Only images whose own prepare() succeeds for this screen and that carry a type
                // count here. The first "thumbnail" is kept and never replaced, including one set
                // earlier, while each later "hero" overwrites the previous one, so the last hero
                // wins.
                if (thumb.prepare(isTablet, screenDensity) && thumb.getType() != null) {
                    if (thumb.getType().equals("thumbnail") && mPreparedThumbnail == null) {
                        mPreparedThumbnail = thumb;
                    } else if (thumb.getType().equals("hero")) {
                        mPreparedHero = thumb;
                    }
                }

                // Pick the TV background and share images by their asset types.
                if (thumb.getUrl() != null) {
                    if(thumb.getAssetTypes().contains("movie-hero") &&
                            thumb.getAssetTypes().contains("tv1080p")) {
                        mPreparedTVBg = thumb;
                        L.i("chromecast image: " + thumb.getUrl());
                    } else if(thumb.getAssetTypes().contains("movie-share")) {
                        mMovieShare = thumb;
                        setSharedImageUrl(mMovieShare.getUrl());
                    }
                }

            }

            // Make sure a thumbnail was set.
            if (mPreparedThumbnail == null) {
                // Fallback when no image passed the typed check above; findNearest() receives the
                // density-order map along with the screen values to choose among all images of
                // that type.
                mPreparedThumbnail = Thumbnail.findNearest(isTablet,
                        screenDensity, screenOrderDensityMap, "thumbnail", thumbnails);
            }

            if (mPreparedHero == null) {
                mPreparedHero = Thumbnail.findNearest(isTablet,
                        screenDensity, screenOrderDensityMap, "hero", thumbnails);
            }

            if(mMovieShare == null) {
                // Falls back to the hero, which may itself be null. In this case
                // setSharedImageUrl() is not called, so mSharedImageUrl keeps any earlier value.
                mMovieShare = mPreparedHero;
            }
        }

        if (titleRestriction != null) {

            // The match is exact and case-sensitive: "Vault" gives VAULT, but "vault" or "In
            // Theaters" gives UNKNOWN.
            switch(titleRestriction) {
                case "Regular":
                    mPreparedDAMovieTitleRestriction = DAMovieTitleRestriction.REGULAR;
                    break;
                case "Vault":
                    mPreparedDAMovieTitleRestriction = DAMovieTitleRestriction.VAULT;
                    break;
                case "Moratorium":
                    mPreparedDAMovieTitleRestriction = DAMovieTitleRestriction.MORATORIUM;
                    break;
                case "Coming Soon Home":
                    mPreparedDAMovieTitleRestriction = DAMovieTitleRestriction.COMING_SOON_TO_HOME;
                    break;
                case "Coming Soon Theater":
                    mPreparedDAMovieTitleRestriction = DAMovieTitleRestriction.COMING_SOON_TO_THEATERS;
                    break;
                case "InTheaters":
                    mPreparedDAMovieTitleRestriction = DAMovieTitleRestriction.IN_THEATERS;
                    break;
                case "Returning To Vault":
                    mPreparedDAMovieTitleRestriction = DAMovieTitleRestriction.RETURNING_TO_VAULT;
                    break;
                default:
                    mPreparedDAMovieTitleRestriction = DAMovieTitleRestriction.UNKNOWN;
                    break;
            }

        }

        // Only the first rating entry is used. An empty list gives the unknown rating, while a
        // null list leaves mPreparedRating null, which getRatingKey() cannot handle.
        if (ratingObjects != null) {

            if (!ratingObjects.isEmpty()) {
                mPreparedRating = ratingObjects.get(0).getRating();
            } else {
                mPreparedRating = RatingObject.Rating.DAMovieRatingUnknown;
            }

        }

        // Turns ISO-style text into long form in the default locale, for example "2016-03-04" into
        // "March 4, 2016". Any parse failure gives "", while a null source leaves the string null.
        // Reusing one formatter with applyPattern() switches it from parsing to formatting.
        if (homeReleaseDate != null) {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = input.parse(homeReleaseDate); //parse input
                input.applyPattern("MMMM d, yyyy"); //set output format
                mPreparedHomeReleaseDateString = input.format(date); //format output
            } catch (Exception e) {
                mPreparedHomeReleaseDateString = "";
            }
        }

        if (theatricalReleaseDate != null) {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = input.parse(theatricalReleaseDate);
                input.applyPattern("MMMM d, yyyy"); //set output format
                mPreparedTheatricalReleaseDateString = input.format(date);
            } catch (Exception e) {
                mPreparedTheatricalReleaseDateString = "";
            }
        }

        // Takes the part before the first dash, so "1994-06-15" gives 1994. On failure the
        // previous value stays, which is 0 for a new instance.
        if (theatricalReleaseDate != null) {
            try {
                mPreparedTheatricalReleaseYear =
                        Integer.parseInt(theatricalReleaseDate.split("-")[0]);
            } catch (Exception e) {}
        }

        // Actors are joined in credit order. Only the last director seen is kept, and credits with
        // other roles are dropped.
        if (credits != null) {
            ArrayList<String> castArray = new ArrayList<String>();
            String directorString = null;

            for (CastMember member : credits) {
                if (member.getRole().equalsIgnoreCase("actor")) {
                    castArray.add(member.getValue());
                } else if (member.getRole().equalsIgnoreCase("director")) {
                    directorString = member.getValue();
                }
            }

            mPreparedCastString = StringUtils.join(castArray, ", ");

            if(directorString != null) {
                // For example, actors A and B with director C give "A, B\n\nDirected by C". With
                // no actors the text starts with two blank lines.
                mPreparedCastString = String.format("%s\n\nDirected by %s",
                        mPreparedCastString, directorString);
            }
        }

        // Favorites are matched by guid and entitlements by umid. These steps only set the flags
        // to true, so a prepare() with a smaller set does not clear a flag set earlier;
        // setFavorite() and setIsInCollection() can clear them.
        if(favorites != null && favorites.contains(guid)) {
            mFavorite = true;
        }

        if(entitlements != null && entitlements.contains(umid)) {
            mInCollection = true;
        }

        if(restrictionReleaseDate != null) {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = input.parse(restrictionReleaseDate);
                input.applyPattern("MMMM d, yyyy"); //set output format
                mPreparedRestrictionReleaseDate = input.format(date);
            } catch (Exception e) {
                mPreparedRestrictionReleaseDate = "";
            }
        }

        // The start date uses the short month and no year, while the end date below uses the full
        // month, so "2016-12-01" becomes "Dec 1" here and "December 1" there.
        if(restrictionStartDate != null) {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = input.parse(restrictionStartDate);
                input.applyPattern("MMM d"); //set output format
                mPreparedRestrictionStartDate = input.format(date);
            } catch (Exception e) {
                mPreparedRestrictionStartDate = "";
            }
        }

        if(restrictionEndDate != null) {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = input.parse(restrictionEndDate);
                input.applyPattern("MMMM d"); //set output format
                mPreparedRestrictionEndDate = input.format(date);
            } catch (Exception e) {
                mPreparedRestrictionEndDate = "";
            }
        }
    }

    /**
     * With null content every prepared content value keeps its previous state. Otherwise each item
     * is prepared, indexed by key, and searched for the best playback match, the cast match, the
     * preview file and the captions file.
     */
    public void updateMediaContent(boolean isWidevineAcceptable, boolean isHDAcceptable,
                                   Boolean hasHDEntitlement) {
        if (this.content != null) {
            mMediaContentItemMap = new HashMap<>();

            for (MediaContentItem item : this.content) {
                item.prepare();
                mMediaContentItemMap.put(item.getMapKey(), item);
            }

            mPreparedContentItem = MediaContentItem.findBestMatch(mMediaContentItemMap,
                    isWidevineAcceptable, isHDAcceptable, hasHDEntitlement);

            // If findBestMatch() returns null the duration becomes 0.0f. A match whose
            // getDuration() is null would throw here.
            mPreparedClipDuration = mPreparedContentItem == null ? 0.0f :
                    mPreparedContentItem.getDuration().floatValue();

            mPreparedBifFile = MediaContentItem.findBifFile(this.content);

            mPreparedCaptionsFile = MediaContentItem.findCaptionsFile(this.content);
            L.d("captions url = %s", this.getCaptionsUrl());

            mPreparedChromecastContentItem =
                    MediaContentItem.findChromecastMatch(mMediaContentItemMap, hasHDEntitlement);

            // On that platform the playback item is replaced by the cast match, even when the cast
            // match is null.
            if(DMAPlatform.get() == DMAPlatform.AMAZON_TV) {
                this.mPreparedContentItem = mPreparedChromecastContentItem;
            }
        }
    }

    /**
     * Copies the displayed identity of a feature onto this entry: title, raw image list, release
     * dates, their formatted strings and the thumbnail. The feature should already be prepared, or
     * the copied strings and thumbnail are null. Hero, year, rating and cast text are not copied.
     */
    public void copyFeatureData(Movie feature) {
        this.title = feature.title;
        this.thumbnails = feature.thumbnails;

        this.theatricalReleaseDate = feature.theatricalReleaseDate;
        this.mPreparedTheatricalReleaseDateString = feature.mPreparedTheatricalReleaseDateString;

        this.homeReleaseDate = feature.homeReleaseDate;
        this.mPreparedHomeReleaseDateString = feature.mPreparedHomeReleaseDateString;

        this.mPreparedThumbnail = feature.getThumbnail();
    }

    /**
     * A null guid makes an instance equal only to itself. hashCode() gives 0 in that case, which
     * keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Movie) || this.guid == null) {
            return false;
        }
        return this.guid.equals(((Movie)obj).getGuid());
    }

    @Override
    public int hashCode() {
        return guid != null ? guid.hashCode() : 0;
    }

    @Override
    public MediaContentItem getContentItem() {
        return mPreparedContentItem;
    }

    @Override
    public MediaContentItem getChromecastItem() {
        return mPreparedChromecastContentItem;
    }

    @Override
    public String getSharedImageUrl() {
        // Reads the share thumbnail chosen in prepare, and falls back to the value stored by
        // setSharedImageUrl when prepare set no share image or hero.
        return mMovieShare != null ? mMovieShare.getUrl() : mSharedImageUrl;
    }

    @Override
    public void setSharedImageUrl(String sharedImageUrl) {
        mSharedImageUrl = sharedImageUrl;
    }

    public boolean isHdAvailable() {
        return "true".equals(isHdAvailable);
    }

    public boolean isPreorderAvailable() {
        return preorderAvailable;
    }

    @Override
    public List<DMAChapter> getChapters() {
        return chapters;
    }

    public boolean isPreferred() {
        return isPreferred;
    }

    @Override
    public String getCategory() {
        return mPreparedCategoryString;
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
    public String getDescription() {
        return description;
    }

    @Override
    public Float getClipDuration() {
        return mPreparedClipDuration;
    }

    @Override
    public void setFavorite(boolean isfavorite) {
        mFavorite = isfavorite;
    }

    @Override
    public Thumbnail getHero() {
        return mPreparedHero;
    }

    /**
     * Always null for this type.
     */
    @Override
    public Integer getExpirationDate() {
        return null;
    }

    @Override
    public String getShareText(Context context) {
        // Fills the share template resource with the title and the SEO title, either of which may
        // be null.
        return context.getString(R.string.share_text_email_movie, getShareTitle(), getSEOTitle());
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    public String getLongSynopsis() {
        return longSynopsis;
    }

    @Override
    public String getMinutesRuntime() {
        return minutesRuntime;
    }

    public int getMilliSecondsRuntime() {
        // The runtime is text in minutes, so "120" gives 120 × 1000 × 60 = 7,200,000. Null or
        // non-numeric text throws NumberFormatException, and values above 35,791 minutes overflow
        // int.
        return Integer.parseInt(this.minutesRuntime) * 1000 * 60;
    }

    public String getSEOTitle() {
        return seoTitle;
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
        // Every colon becomes a slash, so "a:b:c" is returned as "a/b/c".
        return umidEdition != null ? umidEdition.replace(':', '/') : null;
    }

    public List<String> getExclusiveRetailers() {
        return exclusiveRetailers;
    }

    public String getCast() {
        return mPreparedCastString;
    }

    public String getTheatricalReleaseDateString() {
        return mPreparedTheatricalReleaseDateString;
    }

    public String getHomeReleaseDateString() {
        return mPreparedHomeReleaseDateString;
    }

    public DAMovieTitleRestriction getTitleRestriction() {
        return mPreparedDAMovieTitleRestriction;
    }

    public String getPreparedRestrictionReleaseDate() {
        return mPreparedRestrictionReleaseDate;
    }

    public String getPreparedRestrictionStartDate() {
        return mPreparedRestrictionStartDate;
    }

    public String getPreparedRestrictionEndDate() {
        return mPreparedRestrictionEndDate;
    }

    public RatingObject.Rating getRating() {
        return mPreparedRating;
    }

    public String getRatingKey() {
        String movieRating = null;
        // Requires a prepared non-null rating, because switching on a null enum throws. Ratings
        // not listed give null.
        switch (mPreparedRating) {
            case DAMovieRatingTVPG:
                movieRating = "TVPG";
                break;
            case DAMovieRatingPG:
                movieRating = "PG";
                break;
            case DAMovieRatingPG13:
                movieRating = "PG13";
                break;
            case DAMovieRatingUnknown:
                movieRating = "NR";
                break;
            default:
                movieRating = null;
                break;
        }

        return movieRating;
    }


    public List<Thumbnail> getThumbnails() {
        return thumbnails;
    }

    @Override
    public Thumbnail getThumbnail() {
        return mPreparedThumbnail;
    }

    @Override
    public String getBifUrl() {
        // Returns "" rather than null when updateMediaContent() found no preview file or never
        // ran. getCaptionsUrl() works the same way for captions.
        return mPreparedBifFile != null ? mPreparedBifFile.getUrl() : "";
    }

    @Override
    public String getCaptionsUrl() {
        return mPreparedCaptionsFile != null ? mPreparedCaptionsFile.getUrl() : "";
    }

    public Thumbnail getTVBg() {
        return mPreparedTVBg;
    }

    public ArrayList<String> getTrailerIds() {
        return trailerIds;
    }

    @Override
    public Thumbnail getThumbnail(String category,
                                  String subCategory,
                                  String resolution,
                                  String size) {
        // Searches the raw image list, not the prepared picks, so it works without prepare() but
        // returns whatever find() gives for a null list.
        return Thumbnail.find(thumbnails, category, subCategory, resolution, size);
    }

    @Override
    public boolean isFavorite() {
        return mFavorite;
    }

    @Override
    public boolean isInCollection() {
        return mInCollection;
    }

    public boolean isAvailableForPurchaseOn(String platformID) {
        // A missing or empty retailer list means the title can be bought on any platform;
        // otherwise the ID must appear in the list.
        return exclusiveRetailers == null ||
                exclusiveRetailers.isEmpty() ||
                exclusiveRetailers.contains(platformID);
    }

    public void setIsInCollection(boolean attachedToUser) {
        mInCollection = attachedToUser;
    }

    public Integer getPinStatus() {
        return mPinStatus;
    }

    public void setPinStatus(Integer pinStatus) {
        mPinStatus = pinStatus;
    }

    public static String getFields() {
        // Gives the nine keys with no spaces, for use as a comma-separated field list.
        return CONTENT_TYPE + "," + TITLE + "," + GUID + "," + UMID + "," + UMID_EDITION + ","
        + THUMBNAILS + "," + THEATRICAL_RELEASE_DATE + "," + RATINGS + "," + MINUTES_RUNTIME;
    }

    public String getTheatricalReleaseDate() {
        return theatricalReleaseDate;
    }

    public int getTheatricalReleaseYear() {
        // 0 until prepare() parses a year, and also when the year text is not numeric.
        return mPreparedTheatricalReleaseYear;
    }

    public String getHomeReleaseDate() {
        return homeReleaseDate;
    }

    public Long getAddedDate() {
        return added;
    }

    public Long getAcquiredDate() {
        return acquired;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public ArrayList<String> getNFEGuids() {
        return nonFeautureEntitlement;
    }

    public boolean hasNonFeatureEntitlement() {
        // True for any non-empty list of related IDs.
        return this.nonFeautureEntitlement != null && nonFeautureEntitlement.size() >= 1;
    }

    @Override
    public CastMovie getCastMovie(boolean isTablet, String screenDensity,
                                  Map<String, Integer> screenDensityOrderMap) {
        CastMovie castMovie = null;
        // Without a cast match from updateMediaContent() there is nothing to play, so no cast
        // object is built.
        if(mPreparedChromecastContentItem == null) {
            return null;
        }

        castMovie = new CastMovie();
        castMovie.setGuid(this.getGuid());
        castMovie.setTitle(this.getTitle());
        castMovie.setSubtitle("");
        castMovie.setReleasePid(this.mPreparedChromecastContentItem.getPid());
        castMovie.setStudio("Disney");
        castMovie.setContentType(getContentType());

        if(thumbnails != null) {
            List<WebImage> movieThumbnails = new ArrayList<>();
            // The image order is fixed: the hero nearest to this screen, then an mdpi phone hero,
            // then the nearest thumbnail, and then every "movie-hero" image tagged "chromecast".
            // The middle two are added only when the first hero exists, and the same image can
            // appear twice.
            Thumbnail movieThumb = Thumbnail.findNearest(isTablet, screenDensity,
                    screenDensityOrderMap, "hero", thumbnails);

            if(movieThumb != null) {
                movieThumbnails.add(movieThumb.getWebImage());

                Thumbnail notificationThumb = Thumbnail.findNearest(false, "mdpi",
                        screenDensityOrderMap, "hero", thumbnails);

                if(notificationThumb != null) {
                    movieThumbnails.add(notificationThumb.getWebImage());
                }

                Thumbnail extendedNotificationThumb = Thumbnail.findNearest(false,
                        screenDensity, screenDensityOrderMap, "thumbnail", thumbnails);

                if(extendedNotificationThumb != null) {
                    movieThumbnails.add(extendedNotificationThumb.getWebImage());
                }

            }

            for (Thumbnail thumb : thumbnails) {
                if (thumb.getUrl() != null &&
                        thumb.getAssetTypes().contains("movie-hero") &&
                        thumb.getAssetTypes().contains("chromecast") ) {
                    movieThumbnails.add(thumb.getWebImage());
                    L.i("cast hero image: " + thumb.getUrl());
                }
            }

            castMovie.setImages(movieThumbnails);
        }

        // Uses the enum constant name, or null when no rating was prepared.
        castMovie.setRating(getRating() != null ? getRating().toString() : null);

        // A null or non-numeric runtime throws out of this method, unlike the date below, whose
        // parse failure is caught and leaves the cast date unset.
        castMovie.setRuntimeMinutes(Integer.parseInt(getMinutesRuntime()));
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = input.parse(theatricalReleaseDate);
            castMovie.setTheatricalReleaseDate(date);
        } catch(Exception e) {}

        // HD is reported only for titles in the user's collection whose chosen playback item is HD
        // or HD+.
        castMovie.setHd(isInCollection() && getContentItem() != null &&
                (getContentItem().isHD() || getContentItem().isHdPlus()));

        return castMovie;
    }
}
