/*
 * Holds a movie search result read by Gson from the JSON key "Search". prepare hands each movie
 * the device and user context, and only then exposes the list through getMovies, which returns
 * null until prepare has run on a non-null list.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchList {
    public static final String ENTRIES = "Search";

    @SerializedName(ENTRIES)
    private List<Movie> entries;

    private transient List<Movie> mPreparedMovies;

    public void prepare(
        boolean isTablet,
        String screenDensity,
        final Map<String,Integer> screenDensityOrderMap,
        final Map<String,Integer> unpinDateMap,
        final Set<String> favoritesSet,
        final Set<String> entitlementsSet)
    {
        if (entries != null) {
            for (Movie entry : entries) {
                // Each movie gets only its own unpin entry, looked up by its umid edition; a null
                // map passes null instead.
                entry.prepare(isTablet, screenDensity, screenDensityOrderMap,
                              unpinDateMap != null ? unpinDateMap.get(entry.getUmidEdition()) : null,
                              null, favoritesSet, entitlementsSet);
            }
            mPreparedMovies = entries;
        }
    }

    public List<Movie> getMovies() {
        return mPreparedMovies;
    }
}
