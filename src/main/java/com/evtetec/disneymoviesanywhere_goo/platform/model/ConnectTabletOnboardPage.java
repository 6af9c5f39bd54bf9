/*
 * Gson-mapped tablet onboarding page that uses the same JSON keys as the phone page, except that
 * background and logo hold lists of per-device URL objects instead of single strings.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnectTabletOnboardPage {

    public static final String BACKGROUND = "background";
    public static final String LOGO = "logo";
    public static final String CHARACTER = "character";
    public static final String TEXT = "text";

    /**
     * Each list stays null when the JSON omits its key.
     */
    @SerializedName(BACKGROUND) private List<DeviceURLObject> backgrounds;
    @SerializedName(LOGO) private List<DeviceURLObject> logos;
    @SerializedName(TEXT) private String text;
    @SerializedName(CHARACTER) private String character;

    public List<DeviceURLObject> getBackgrounds() {
        return backgrounds;
    }

    public List<DeviceURLObject> getLogos() {
        return logos;
    }

    public String getText() {
        return text;
    }

    public String getCharacter() {
        return character;
    }
}
