/*
 * Holds the movie-details response that Gson deserializes, with one private field per JSON key and
 * a getter for each field. The public string constants are JSON key names, and each annotated
 * field takes its key from one of them, so changing a constant's value changes which JSON key that
 * field reads. A field whose key is absent stays null, including the Boolean, Long, Integer and
 * Double wrappers. Callers must therefore null-check these values rather than expect false or
 * zero.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieDetailsDomainResponse {

    /**
     * Any class can read these constants, so changing one affects the bindings here and any code
     * that looks up keys by name.
     */
    public static final String GUID = "guid";

    public static final String TITLE = "title";
    public static final String SEO_TITLE = "seoTitle";
    public static final String SORT_TITLE = "sortTitle";
    public static final String DESCRIPTION = "description";
    public static final String LONG_SYNOPSIS = "longSynopsis";
    public static final String CONTENT_TYPE = "contentType";
    public static final String AVAILABLE_DATE = "availableDate";
    public static final String RELEASE_DATE = "releaseDate";
    public static final String DIRECTOR = "director";
    public static final String CREDITS = "credits";
    public static final String RATING_RESTRICTED = "ratingRestricted";
    public static final String GENRES = "genres";
    public static final String OWNED = "owned";
    public static final String ENTITLEMENT_LEVEL = "entitlementLevel";
    public static final String ADAM_ID = "adamId";
    public static final String UMID = "umid";
    public static final String UMID_EDITION = "umidEdition";
    public static final String RATING = "rating";
    public static final String WORKFLOW = "workflow";
    public static final String SLIDERS = "sliders";
    public static final String USER_STATE = "userState";
    public static final String SHARING_INFO = "sharingInfo";
    public static final String EXPIRATION_DATE = "expirationDate";
    public static final String FAVORITE = "favorite";
    public static final String THUMBNAILS = "thumbnails";

    public static final String DURATION_DISPLAY = "durationDisplay";
    public static final String DURATION = "duration";
    public static final String RUNTIME_MINUTES = "runtimeMinutes";
    public static final String PURCHASE_DISCLAIMER = "purchaseDisclaimer";
    public static final String CHAPTERS = "chapters";
    public static final String TRAILERS = "trailers";
    public static final String BONUS_FEATURES = "bonusFeatures";
    public static final String REWARDS = "rewards";
    public static final String MEDIA_ASSETS = "mediaAssets";
    public static final String OFFERS = "offers";
    public static final String ACTIONS = "actions";

    @SerializedName(GUID)
    private String guid;

    @SerializedName(TITLE)
    private String title;

    @SerializedName(SEO_TITLE)
    private String seoTitle;

    @SerializedName(SORT_TITLE)
    private String sortTitle;

    @SerializedName(CONTENT_TYPE)
    private String contentType;

    @SerializedName(DESCRIPTION)
    private String description;

    @SerializedName(LONG_SYNOPSIS)
    private String longSynopsis;

    /**
     * Dates arrive as Long numbers and are stored unconverted; this class does not interpret their
     * unit.
     */
    @SerializedName(AVAILABLE_DATE)
    private Long availableDate;

    @SerializedName(RELEASE_DATE)
    private Long releaseDate;

    @SerializedName(DIRECTOR)
    private String director;

    @SerializedName(CREDITS)
    private String credits;

    @SerializedName(RATING)
    private String rating;

    /**
     * null here means the key was missing, which callers must tell apart from an explicit false;
     * owned and favorite behave the same way.
     */
    @SerializedName(RATING_RESTRICTED)
    private Boolean ratingRestricted;

    @SerializedName(GENRES)
    private List<String> genres;

    @SerializedName(OWNED)
    private Boolean owned;

    @SerializedName(FAVORITE)
    private Boolean favorite;

    @SerializedName(EXPIRATION_DATE)
    private Long expirationDate;

    /**
     * Kept as the raw server number, with no mapping to named levels in this class.
     */
    @SerializedName(ENTITLEMENT_LEVEL)
    private Integer entitlementLevel;

    @SerializedName(ADAM_ID)
    private String adamId;

    @SerializedName(UMID)
    private String umid;

    @SerializedName(UMID_EDITION)
    private String umidEdition;

    /**
     * A list of plain strings, returned unchanged by getWorkflow().
     */
    @SerializedName(WORKFLOW)
    private List<String> workflow;

    /**
     * Gson builds nested DomainSlider objects from the array elements; the field is null if the
     * key is absent and empty if the array is empty.
     */
    @SerializedName(SLIDERS)
    private List<DomainSlider> sliders;

    @SerializedName(USER_STATE)
    private DomainUserState userState;

    @SerializedName(DURATION_DISPLAY)
    private String durationDisplay;

    /**
     * duration, durationDisplay and runtimeMinutes are three separate server values; nothing here
     * derives one from another, so they can disagree.
     */
    @SerializedName(DURATION)
    private Double duration;

    @SerializedName(RUNTIME_MINUTES)
    private Integer runtimeMinutes;

    @SerializedName(PURCHASE_DISCLAIMER)
    private String purchaseDisclaimer;

    @SerializedName(ACTIONS)
    private List<CallToAction> actions;

    public Long getAvailableDate() {
        return availableDate;
    }

    public Long getReleaseDate() {
        return releaseDate;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public Double getDuration() {
        return duration;
    }

    public String getDurationDisplay() {
        return durationDisplay;
    }

    public Integer getRuntimeMinutes() {
        return runtimeMinutes;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public Boolean getOwned() {
        return owned;
    }

    public String getGuid() {
        return guid;
    }

    public String getLongSynopsis() {
        return longSynopsis;
    }

    public String getTitle() {
        return title;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public String getUmid() {
        return umid;
    }

    public String getUmidEdition() {
        return umidEdition;
    }

    public String getAdamId() {
        return adamId;
    }

    /**
     * Returns the deserialized list itself rather than a copy, so edits by a caller change this
     * response; getActions(), getGenres() and getSliders() behave the same way.
     */
    public List<String> getWorkflow() {
        return workflow;
    }

    public List<CallToAction> getActions() {
        return actions;
    }

    public String getCredits() {
        return credits;
    }

    public String getDirector() {
        return director;
    }

    public Integer getEntitlementLevel() {
        return entitlementLevel;
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getRating() {
        return rating;
    }

    public List<DomainSlider> getSliders() {
        return sliders;
    }

    public DomainUserState getUserState() {
        return userState;
    }

    public String getPurchaseDisclaimer() {
        return purchaseDisclaimer;
    }

    public Boolean getRatingRestricted() {
        return ratingRestricted;
    }
}
