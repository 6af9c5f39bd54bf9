/*
 * Holds the redeem page's background, logo, text and character as plain strings taken straight
 * from the JSON keys of the same names, plus the button object, all read by Gson.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the Redeem page of the onboarding screens.
 */
public class RedeemOnboardPage {

    public static final String BACKGROUND = "background";
    public static final String LOGO = "logo";
    public static final String TEXT = "text";
    public static final String CHARACTER = "character";
    public static final String BUTTON = "button";

    @SerializedName(BACKGROUND)
    private String background;

    @SerializedName(LOGO)
    private String logo;

    @SerializedName(TEXT)
    private String text;

    @SerializedName(CHARACTER)
    private String character;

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

    public String getCharacter() {
        return character;
    }

    /**
     * Reads the text through the nested button, so the JSON must contain a button object or this
     * throws NullPointerException.
     */
    public String getButtonText() {
        return button.getText();
    }
}
