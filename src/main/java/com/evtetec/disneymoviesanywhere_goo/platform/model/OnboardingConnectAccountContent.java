/*
 * Holds one onboarding connect screen's title, primary text and candidate top images as parsed by
 * Gson; prepare resolves each image against the media root, then keeps the single image
 * Image.findNearest chooses for the device type and density, and getTopImage returns that image.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OnboardingConnectAccountContent implements Serializable {

    public static final String TITLE_TEXT = "titleText";
    public static final String PRIMARY_COPY_TEXT = "primaryCopy";
    public static final String TOP_IMAGE = "topImages";

    @SerializedName(TITLE_TEXT)
    private String titleText;

    @SerializedName(PRIMARY_COPY_TEXT)
    private OnboardingPrimaryText primaryText;

    @SerializedName(TOP_IMAGE)
    private List<Image> images;

    private Image mPreparedImage;

    public String getTitleText() {
        return titleText;
    }

    public OnboardingPrimaryText getPrimaryText() {
        return primaryText;
    }

    public Image getTopImage() {
        return mPreparedImage;
    }


    public void prepare(boolean isTablet,
                        String screenDensity,
                        Map<String, Integer> widthOrderDensityMap,
                        String mediaRoot) {

        // With no images the top image stays null; every image is prepared before the nearest one
        // is chosen.
        if (images != null) {
            for (Image image : images) {
                image.prepare(isTablet, screenDensity, mediaRoot);
            }

            mPreparedImage = Image.findNearest(isTablet, screenDensity, widthOrderDensityMap, images);
        }
    }
}
