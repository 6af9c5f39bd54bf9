/*
 * Keeps the points and days to expiry, from JSON or from the constructor, and offers the points
 * clamped to a five-digit range and split into single-digit strings.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class the represents the number of points the user has earned by watching movies.
 */

public class RewardsBalance {
    public static final int MAX_POINTS = 99999;
    public static final int MIN_POINTS = 0;
    public static final String POINTS = "points";
    public static final String EXPIRE_DAYS = "expireDays";

    @SerializedName(POINTS)
    private int points;

    @SerializedName(EXPIRE_DAYS)
    private Integer expireDays;

    public RewardsBalance(int points, Integer expireDays) {
        this.points = points;
        this.expireDays = expireDays;
    }
    /**
     * Clamps into 0..99999, so -5 gives 0 and 150000 gives 99999.
     */
    public int getPoints() {
        if (points < MIN_POINTS) {
            return MIN_POINTS;
        }
        if (MAX_POINTS < points) {
            return MAX_POINTS;
        }
        return points;
    }

    public String[] getDigits() {
        // Zero-pads to five places, so 42 becomes 00042 and then 0,0,0,4,2; the lookahead keeps a
        // leading empty string out of the result.
        String paddedPoints = String.format("%05d", getPoints());
        // split into single characters
        return paddedPoints.split("(?!^)");
    }
}
