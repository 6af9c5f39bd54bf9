package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Copy of a domain billboard, read from the JSON keys "title" and "text".
 */
public class BillboardDocument implements Serializable {
    public final static String TITLE = "title";
    public final static String TEXT = "text";

    @SerializedName(value = TITLE) private String title;
    @SerializedName(value = TEXT) private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
