/*
 * Holds one reward entry from a Gson-parsed response: its title, its guid, and the bonus and
 * rewards points granted, all kept as the raw strings from the JSON.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class GrantedReward {
    public static final String TITLE = "title";
    public static final String BONUS_POINTS_GRANTED = "grantedExtraPoints";
    public static final String REWARDS_POINTS_GRANTED = "grantedRewardsPoints";
    public static final String GUID = "guid";

    /**
     * Point counts are strings, so callers must parse them before doing arithmetic.
     */
    @SerializedName(TITLE) private String title;
    @SerializedName(BONUS_POINTS_GRANTED) private String bonusPointsGranted;
    @SerializedName(REWARDS_POINTS_GRANTED) private String rewardsPointsGranted;
    @SerializedName(GUID) private String guid;

    public String getTitle() {
        return title;
    }

    public String getBonusPointsGranted() {
        return bonusPointsGranted;
    }

    public String getRewardsPointsGranted() {
        return rewardsPointsGranted;
    }

    public String getGuid() {
        return guid;
    }

}
