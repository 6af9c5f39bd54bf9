/*
 * Prepares each owned movie with the shared device and favorites inputs.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Model class that tells the app which Movies the user is presently entitled to view.
 */
public class OwnedMovies extends ArrayList<Movie> {

    public void prepare(boolean isTablet,
                        String screenDensity,
                        Map<String, Integer> screenDensityOrderMap,
                        Map<String, Integer> pinStatusMap,
                        Set<String> favorites) {

        // Built in a full first pass so that the prepare call of every movie, even the first one,
        // sees all owned umids; duplicate umids collapse to one entry.
        Set<String> entitlements = new HashSet<>();
        for (Movie owned : this) {
            entitlements.add(owned.getUmid());
        }

        // Pin status comes from the map by umid edition, and is null when the map is null or lacks
        // that key.
        for (Movie owned : this) {
            owned.prepare(isTablet,
                    screenDensity,
                    screenDensityOrderMap,
                    pinStatusMap != null ? pinStatusMap.get(owned.getUmidEdition()) : null,
                    null,
                    favorites,
                    entitlements);
        }
    }
}
