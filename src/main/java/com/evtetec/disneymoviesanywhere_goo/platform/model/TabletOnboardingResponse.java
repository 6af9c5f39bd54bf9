/*
 * Gson-mapped response pairing the tablet onboarding pages from "onboardingSteps" with the user's
 * state from "userState"; each getter returns null if its key is missing.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class TabletOnboardingResponse {

	private static final String ONBOARDING_STEPS = "onboardingSteps";
	private static final String USER_STATE = "userState";

	@SerializedName(ONBOARDING_STEPS)
	private TabletOnboardingSteps onboardingSteps;
	@SerializedName(USER_STATE)
	private DomainUserState userState;

	public TabletOnboardingSteps getOnboardingSteps() {
		return onboardingSteps;
	}

	public DomainUserState getUserState() {
		return userState;
	}
}
