/*
 * Gson model of the tablet welcome page, filled through the SerializedName keys; the button label
 * is read from the nested button object rather than stored as its own string.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tablet variant of the welcome page: background and logo arrive as per-device URL lists under the
 * same JSON keys.
 */
public class WelcomeTabletOnboardPage {

    public static final String BACKGROUND = "background";
    public static final String LOGO = "logo";
    public static final String TEXT = "text";
    public static final String BUTTON = "button";

    @SerializedName(BACKGROUND)
    private List<DeviceURLObject> backgrounds;

    @SerializedName(LOGO)
    private List<DeviceURLObject> logos;

    @SerializedName(TEXT)
    private String text;

    @SerializedName(BUTTON)
    private TakeActionButton button;

    /**
     * Null when the JSON has no "background" key.
     */
    public List<DeviceURLObject> getBackgrounds() {
        return backgrounds;
    }

    public List<DeviceURLObject> getLogos() {
        return logos;
    }

    public String getText() {
        return text;
    }

    /**
     * The JSON must hold a "button" object; without it the field stays null and this call throws
     * NullPointerException.
     */
    public String getButtonText() {
        return button.getText();
    }
}
