/*
 * Wraps a rewards response that Gson fills with a list of GrantedReward entries and a total points
 * string; either is null when its key is missing.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GrantedRewards {
    public static final String REWARDS = "rewards";
    public static final String TOTALPOINTS = "total";

    @SerializedName(REWARDS) private List<GrantedReward> grantedRewardList;
    @SerializedName(TOTALPOINTS) private String totalPoints;

    public List<GrantedReward> getRewards() {
        return grantedRewardList;
    }

    public String getTotalpoints() {
        return totalPoints;
    }

}
