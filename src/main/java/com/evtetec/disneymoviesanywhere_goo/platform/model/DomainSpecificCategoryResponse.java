/*
 * Gson model for a category page response that exposes its title, category, hero images and item
 * list through getters. The items key is parsed into a SortableMovieList, and the action key is
 * read into a field.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DomainSpecificCategoryResponse {

    public static final String ACTION = "action";
    public static final String CATEGORY = "category";
    public static final String HEROES = "heroes";
    public static final String ITEMS = "items";
    public static final String SEO_ALTTEXT = "seoAltText";
    public static final String SEO_DESCRIPTION = "seoDescription";
    public static final String SEO_TITLE = "seoTitle";
    public static final String TITLE = "title";

    @SerializedName(ACTION)
    private String action;
    @SerializedName(CATEGORY)
    private String category;
    @SerializedName(HEROES)
    private List<DomainImage> heroes;
    @SerializedName(ITEMS)
    private SortableMovieList items;
    @SerializedName(TITLE)
    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the list parsed from the items key.
     */
    public SortableMovieList getMovies() {
        return items;
    }

    public String getCategory() {
        return category;
    }

    public List<DomainImage> getHeroes() {
        return heroes;
    }

}
