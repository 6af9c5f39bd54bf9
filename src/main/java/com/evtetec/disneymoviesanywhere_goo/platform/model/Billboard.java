/*
 * Deprecated billboard banner parsed from JSON, with images, up to three call-to-action buttons,
 * text, a type and a path. prepare selects the one image to show and prepares each action present;
 * getImage returns null until prepare has run.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Deprecated
public class Billboard implements Serializable {

    public static final String PATH = "BillboardPath";
    public static final String TYPE = "BillboardType";

    /**
     * Values the "BillboardType" key can hold, returned from getType for the caller to branch on.
     */
    public static final String BILLBOARDTYPE_STANDARD_USER = "STANDARD_USER";
    public static final String BILLBOARDTYPE_PLAY = "PLAY";
    public static final String BILLBOARDTYPE_DEEP_LINK = "DEEP_LINK_1_0_11";
    public static final String BILLBOARDTYPE_LINK_ACCOUNT = "LINK_ACCOUNT";
    public static final String BILLBOARDTYPE_LOGIN = "LOGIN";



    public static final String IMAGES = "Images";
    public static final String PRIMARY_ACTION = "PrimaryCTA";
    public static final String SECONDARY_ACTION = "SecondaryCTA";
    public static final String IMAGE_ACTION = "ImageCTA";

    public static final String NAME = "name";
    /**
     * The text may come under either "text" or "Text"; both are bound and getText picks one.
     */
    public static final String TEXT = "text";
    public static final String TEXT2 = "Text";

    @SerializedName(IMAGES)
    private List<Image> images;

    @SerializedName(PRIMARY_ACTION)
    private BillboardAction primaryAction;

    @SerializedName(SECONDARY_ACTION)
    private BillboardAction secondaryAction;

    @SerializedName(IMAGE_ACTION)
    private BillboardAction imageAction;

    @SerializedName(NAME)
    private String name;

    @SerializedName(TYPE)
    private String type;

    @SerializedName(TEXT)
    private BillboardText text;

    @SerializedName(TEXT2)
    private BillboardText text2;

    @SerializedName(PATH)
    private String path;

    private transient Image mPreparedImage;

    public Image getImage() { return mPreparedImage; }
    public BillboardAction getSecondaryAction() { return secondaryAction; }
    public BillboardAction getPrimaryAction() { return primaryAction; }
    public BillboardAction getImageAction() { return imageAction; }
    /**
     * Prefers "text", and falls back to "Text" only when "text" is missing; if both are missing it
     * returns null.
     */
    public BillboardText getText() {
        if (text == null && text2 != null) {
            return text2;
        } else {
            return text;
        }
    }
    public String getType() { return type; }
    public String getName() { return name; }
    public String getPath() { return path; }

    /**
     * Precondition: images must be non-null, or the loop throws NullPointerException.
     */
    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityUrlDepthOrderMap, String billboardRootURL) {

        // Takes the first image whose own prepare accepts this device and density; later images
        // are not tried once one matches.
        for (Image image : images) {
            if (image.prepare(isTablet, screenDensity, billboardRootURL)) {
                mPreparedImage = image;
                break;
            }
        }

        // The nearest-match fallback runs only while no image is chosen. A second prepare call
        // where no image matches therefore keeps the image chosen earlier.
        if (mPreparedImage == null) {
            mPreparedImage = Image.findNearest(isTablet, screenDensity, screenDensityUrlDepthOrderMap, images);
        }

        // Each action is optional in the JSON, so each is prepared only when present.
        if(primaryAction != null){
            primaryAction.prepare();
        }

        if(imageAction != null){
            imageAction.prepare();
        }

        if(secondaryAction != null){
            secondaryAction.prepare();
        }
    }
}
