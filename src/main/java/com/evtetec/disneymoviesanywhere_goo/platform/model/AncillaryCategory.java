/*
 * A named group of movies parsed from JSON whose prepare readies every movie for the device,
 * density and the user's pinned, queued and owned editions.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AncillaryCategory implements Serializable {

    public static final String NAME = "name";
    public static final String ENTRIES = "entries";

    @SerializedName(NAME)
    private String name;

    @SerializedName(ENTRIES)
    private List<Movie> entries;

    public String getName() { return name; }

    public List<Movie> getEntries() { return entries; }

    /**
     * Precondition: entries must be non-null, or the loop throws NullPointerException.
     */
    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityUrlDepthOrderMap, Map<String, Integer> pinnedContentMap, Set<String> queuedEditions, Set<String> ownedEditions) {
        for (Movie movie : entries) {
            // The pin value is looked up by the movie's UMID edition, so a movie absent from
            // pinnedContentMap, or a null map, gets a null pin.
            movie.prepare(isTablet, screenDensity, screenDensityUrlDepthOrderMap, pinnedContentMap != null ? pinnedContentMap.get(movie.getUmidEdition()) : null, null, queuedEditions, ownedEditions, true);
        }
    }
}
