/*
 * Gson model of one browse category, with its action, category key, title and tile images; the SEO
 * key names are declared as constants alongside.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DomainCategory {
    public final static String ACTION = "action";
    public final static String CATEGORY = "category";
    public final static String TILES = "tiles";
    public final static String TITLE = "title";
    public final static String SEO_TITLE = "seoTitle";
    public final static String SEO_DESCRIPTION = "seoDescription";
    public final static String SEO_ALTTEXT = "seoAltText";

    @SerializedName(value = ACTION) private String action;
    @SerializedName(value = CATEGORY) private String category;
    @SerializedName(value = TILES) private List<DomainImage> tiles;
    @SerializedName(value = TITLE) private String title;

    public String getTitle() {
        return title;
    }

    public DomainImage getTile() {
        // Returns only the first tile. The list must be non-null and non-empty, because get(0) on
        // an empty list throws IndexOutOfBoundsException.
        return tiles.get(0);
    }

    public String getCategory() {
        return category;
    }
}
