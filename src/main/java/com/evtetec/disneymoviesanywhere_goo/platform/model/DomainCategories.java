/*
 * Gson wrapper for the category list, with a lookup for the category that holds all movies.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DomainCategories {
    public final static String CATEGORIES = "categories";
    private static final String ALL_MOVIES_CATEGORY = "all";

    @SerializedName(value = CATEGORIES) private List<DomainCategory> categories;

    public List<DomainCategory> getCategories() {
        return categories;
    }

    public DomainCategory getAllMoviesCategory() {
        // Returns the first category whose name equals "all" ignoring case, so "All" also matches.
        // A null name just fails the test, and the method returns null when nothing matches.
        for (DomainCategory next : categories) {
            if (ALL_MOVIES_CATEGORY.equalsIgnoreCase(next.getCategory())) {
                return next;
            }
        }

        return null;
    }
}
