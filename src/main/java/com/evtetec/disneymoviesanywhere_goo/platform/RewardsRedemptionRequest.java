/*
 * Carries a reward code and a fields string in final fields set by the constructor, with no
 * getters.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

public class RewardsRedemptionRequest {
    private final String rewardCode;
    private final String fields;

    public RewardsRedemptionRequest(String code, String fields) {
        this.rewardCode = code;
        this.fields = fields;
    }
}
