/*
 * Holds the server's feature flags and feature texts, parsed from JSON by Gson through the keys
 * declared at the top. Most flags are primitive booleans that read false when their key is absent.
 * The exceptions are sunset, which stays null, and the two fields given initial values.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppFeatures implements Serializable {

    private static final String EXCLUSIVE_RETAILER_ENABLED = "exclusiveRetailerEnabled";
    private static final String FREE_MOVIE_ENABLED = "freeMovieEnabled";
    private static final String RATING = "rating";
    /**
     * The JSON key differs from the constant name: DMR points are driven by "showRewardsMoments".
     */
    private static final String DMR_POINTS_ENABLED = "showRewardsMoments";
    private static final String SUNSET = "sunset";
    public static final String FEATURED_LEGAL_TEXT = "featuredLegalText";
    public static final String PREPURCHASE_TEXT = "prepurchaseText";
    public static final String SHOW_MOVIE_DISCOVER = "showMovieDiscover";
    public static final String SUNSET_FORWARDING_TITLE = "sunsetForwardingTitle";
    public static final String SUNSET_FORWARDING_TEXT = "sunsetForwardingText";
    public static final String DETAIL_RESTRICTION_MESSAGE_TITLE = "detailRestrictionMessageTitle";
    public static final String DETAIL_RESTRICTION_MESSAGE_BODY = "detailRestrictionMessageBody";
    public static final String FIRE_TV_PLAYBACK_LICENSE = "firetvPlaybackLicense";
    public static final String ENABLE_EXOPLAYER = "enableExoPlayer";

    /**
     * Starts as an empty string rather than null; Gson builds the object through its no-argument
     * constructor, so this value remains when the key is missing.
     */
    @SerializedName(FIRE_TV_PLAYBACK_LICENSE)
    private String fireTvLicenseUrl = "";

    @SerializedName(EXCLUSIVE_RETAILER_ENABLED)
    private boolean exclusiveRetailerEnabled;

    @SerializedName(FREE_MOVIE_ENABLED)
    private boolean freeMovieEnabled;

    @SerializedName(RATING)
    private boolean ratingEnabled;

    /**
     * Boxed so that an absent key stays null; callers that unbox isSunset() without a null check
     * will throw.
     */
    @SerializedName(SUNSET)
    private Boolean sunset;

    @SerializedName(DETAIL_RESTRICTION_MESSAGE_TITLE)
    private String detailRestrictionMessageTitle;

    @SerializedName(DETAIL_RESTRICTION_MESSAGE_BODY)
    private String detailRestrictionMessageBody;

    @SerializedName(DMR_POINTS_ENABLED)
    private boolean showRewardsMoments;

    @SerializedName(FEATURED_LEGAL_TEXT)
    private String featuredLegalText;

    @SerializedName(PREPURCHASE_TEXT)
    private String prepurchaseText;

    @SerializedName(SHOW_MOVIE_DISCOVER)
    private boolean showMovieDiscover;

    @SerializedName(SUNSET_FORWARDING_TITLE)
    private String sunsetForwardingTitle;

    @SerializedName(SUNSET_FORWARDING_TEXT)
    private String sunsetForwardingText;

    /**
     * Defaults to enabled, unlike the other flags, so ExoPlayer stays on unless the server sends
     * false.
     */
    @SerializedName(ENABLE_EXOPLAYER)
    private boolean exoplayerEnabled = true;

    public String getFireTvLicenseUrl() { return fireTvLicenseUrl; }

    public boolean isExoplayerEnabled() { return exoplayerEnabled; }

    public boolean isRatingEnabled() { return ratingEnabled; }

    public boolean isFreeMovieEnabled() { return freeMovieEnabled; }

    public Boolean isSunset() { return sunset; }

    public boolean isExclusiveRetailerEnabled() { return exclusiveRetailerEnabled; }

    public String getDetailRestrictionMessageTitle() { return detailRestrictionMessageTitle; }

    public String getDetailRestrictionMessageBody() {
        return detailRestrictionMessageBody;
    }

    public boolean isDMRPointsEnabled() {
        return showRewardsMoments;
    }

    public String getFeaturedLegalText() {
        return featuredLegalText;
    }

    public String getPrepurchaseText() {
        return prepurchaseText;
    }

    public boolean getShowMovieDiscover() { return showMovieDiscover; }

    public String getSunsetForwardingTitle() { return sunsetForwardingTitle; }

    public String getSunsetForwardingText() { return sunsetForwardingText; }

}
