/*
 * Top-level Gson result for onboarding, holding the page set under onboardingSteps and the user
 * state under userState; each is null when its key is absent, and the two are exposed read-only
 * through the getters.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class OnboardingResponse {

    private static final String ONBOARDING_STEPS = "onboardingSteps";
    private static final String USER_STATE = "userState";

    @SerializedName(ONBOARDING_STEPS)
    private OnboardingSteps onboardingSteps;

    @SerializedName(USER_STATE)
    private DomainUserState userState;

    public OnboardingSteps getOnboardingSteps() {
        return onboardingSteps;
    }

    public DomainUserState getUserState() {
        return userState;
    }
}
