package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * A call to action of an onboarding screen; its title is the button label.
 */
public class OnboardingElementData {

    public static final String TITLE = "title";

    @SerializedName(TITLE)
    private String title;

    public String getTitle() {
        return title;
    }
}
