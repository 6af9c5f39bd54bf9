/*
 * Gson-mapped offer with a name, description, link and a map of image URLs keyed by filter;
 * prepare(Context) picks the image whose key matches the app's image_filter string resource, and
 * getImageUrl returns that pick.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.content.Context;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class Offer implements Serializable {

    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String IMAGES = "images";
    public static final String URL = "url";

    @SerializedName(NAME)
    private String name;

    @SerializedName(DESCRIPTION)
    private String description;

    @SerializedName(IMAGES)
    private HashMap<String, String> images;

    @SerializedName(URL)
    private String url;

    /**
     * Null until prepare finds a matching key, and the images map must be non-null when prepare
     * runs; transient, so neither Java serialization nor Gson's default settings keep it.
     */
    private transient String mImageUrl;

    public void prepare(Context context) {

        String oneFilter = context.getString(R.string.image_filter);
        if(images.containsKey(oneFilter)) {
            mImageUrl = images.get(oneFilter);
        }
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getOffersUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
