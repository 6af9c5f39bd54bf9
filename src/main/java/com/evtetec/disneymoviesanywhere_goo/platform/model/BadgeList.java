/*
 * Wraps the JSON "items" array of badges.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadgeList {

    public static final String ITEMS = "items";

    @SerializedName(ITEMS)
    private List<Badge> items;

    public List<Badge> getItems() { return items; }
}
