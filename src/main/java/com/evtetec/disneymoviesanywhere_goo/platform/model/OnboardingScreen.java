/*
 * Describes one onboarding screen as parsed by Gson: two call-to-action elements, a primary text
 * block, a title graphic and a background image. Only the two images are prepared; prepare hands
 * each of them the device type, density and media root. The getters return the objects as parsed.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OnboardingScreen {

    public static final String LEARN_MORE_DATA = "linkCTA";
    public static final String SIGN_IN_DATA = "signinCTA";
    public static final String TITLE_IMAGE = "titleGraphic";
    public static final String BACKGROUND_IMAGE = "backgroundImage";
    public static final String PRIMARY_TEXT = "primaryCopyText";


    @SerializedName(LEARN_MORE_DATA)
    private OnboardingElementData learnMoreData;

    @SerializedName(SIGN_IN_DATA)
    private OnboardingElementData signInData;

    @SerializedName(PRIMARY_TEXT)
    private OnboardingPrimaryText primaryText;

    @SerializedName(TITLE_IMAGE)
    private Image titleImage;

    @SerializedName(BACKGROUND_IMAGE)
    private Image backgroundImage;


    public OnboardingElementData getLearnMoreData() {
        return learnMoreData;
    }

    public OnboardingElementData getSignInData() {
        return signInData;
    }

    public OnboardingPrimaryText getPrimaryText() {
        return primaryText;
    }

    public Image getTitleImage() {
        return titleImage;
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public void prepare(boolean isTablet,
                        String screenDensity,
                        Map<String, Integer> widthDensityMap,
                        String mediaRoot) {

        // Both images must be present in the JSON, because a null background or title graphic
        // throws NullPointerException here; the background is prepared first.
        backgroundImage.prepare(isTablet, screenDensity, mediaRoot);
        titleImage.prepare(isTablet, screenDensity, mediaRoot);
    }
}
