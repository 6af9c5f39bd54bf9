/*
 * Gson fills the background, logo and text strings and the button object from the keys named by
 * the constants below. The button's label is read through getButtonText and the button itself is
 * not exposed.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the Welcome page of the onboarding screens.
 */
public class WelcomeOnboardPage {

    public static final String BACKGROUND = "background";
    public static final String LOGO = "logo";
    public static final String TEXT = "text";
    public static final String BUTTON = "button";

    @SerializedName(BACKGROUND)
    private String background;

    @SerializedName(LOGO)
    private String logo;

    @SerializedName(TEXT)
    private String text;

    /**
     * A nested object, so the label is read from it rather than from a plain string key.
     */
    @SerializedName(BUTTON)
    private TakeActionButton button;

    public String getBackground() {
        return background;
    }

    public String getLogo() {
        return logo;
    }

    public String getText() {
        return text;
    }

    /**
     * A response without a button throws NullPointerException here.
     */
    public String getButtonText() {
        return button.getText();
    }
}
