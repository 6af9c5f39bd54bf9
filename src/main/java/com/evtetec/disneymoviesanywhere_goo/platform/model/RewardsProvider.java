/*
 * Holds the HD, SD and extra point amounts for a rewards provider exactly as the JSON strings give
 * them. Nothing here parses them into numbers, and a missing key leaves null.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model Class for rewards providers
 *
 */
public class RewardsProvider {
    public static final String HD_POINTS = "hdPoints";
    public static final String SD_POINTS = "sdPoints";
    public static final String EXTRA_POINTS = "extraPoints";

    @SerializedName(HD_POINTS)
    private String hdPoints;

    @SerializedName(SD_POINTS)
    private String sdPoints;

    @SerializedName(EXTRA_POINTS)
    private String extraPoints;

    public String getHdPoints() {
        return hdPoints;
    }

    public String getSdPoints() {
        return sdPoints;
    }

    public String getExtraPoints() {
        return extraPoints;
    }
}
