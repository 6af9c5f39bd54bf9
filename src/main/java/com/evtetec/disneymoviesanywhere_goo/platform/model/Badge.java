/*
 * A labelled badge parsed from JSON whose textual colour must be turned into an Android colour int
 * before use. generateColorValue or setColorValue fills colorValue, which stays 0 until then.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class Badge {

    public static final String CATEGORY = "category";
    public static final String CAPTION = "caption";
    public static final String COLOR = "color";

    @SerializedName(CATEGORY)
    private String category;

    @SerializedName(CAPTION)
    private String caption;

    @SerializedName(COLOR)
    private String color;

    /**
     * Transient, so Gson never fills it; it holds a packed ARGB int.
     */
    private transient int colorValue;

    public String getCategory() { return category; }

    public String getCaption() { return caption; }

    public String getColor() { return color; }

    public int getColorValue() { return colorValue; }

    public void setColorValue(int colorValue) { this.colorValue = colorValue; }

    /**
     * Uses only the first space-separated token, so "#FF0000 #00FF00" parses "#FF0000".
     * Color.parseColor throws IllegalArgumentException for unrecognised text, and a null color
     * throws NullPointerException.
     */
    public void generateColorValue() { this.colorValue = Color.parseColor(this.color.split(" ")[0]); }
}
