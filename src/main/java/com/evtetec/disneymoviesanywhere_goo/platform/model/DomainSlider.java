/*
 * Gson model of one slider row: its type and title, a call-to-action read from the action key, and
 * its movies read from the items key as a SortableMovieList. The getters return the parsed values
 * unchanged, or null where a key was absent.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class DomainSlider {
    public final static String TYPE = "type";
    public final static String TITLE = "title";
    public final static String ACTION = "action";
    public final static String ITEMS = "items";

    @SerializedName(value = TYPE) private String type;
    @SerializedName(value = TITLE) private String title;
    @SerializedName(value = ACTION) private CallToAction action;
    @SerializedName(value = ITEMS) private SortableMovieList items;

    public String getTitle() {
        return title;
    }

    public SortableMovieList getItems() {
        return items;
    }

    public CallToAction getAction() {
        return action;
    }

    public String getType() {
        return type;
    }
}
