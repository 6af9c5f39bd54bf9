/*
 * An ArrayList of offline Movie entries that prepares each movie for display, giving it its pin
 * status and the set of umids held in this list.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.play;

import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Offline movies cached from Database.
 */
public class OfflineMovies extends ArrayList<Movie>
{
    public void prepare(final boolean isTablet, final String screenDensity, final Map<String, Integer> screenDensityOrderMap,
            final Map<String, Integer> pinStatus, final Set<String> favorites)
    {
        // The set is built fully in a first pass, because each movie's prepare call receives the
        // whole set.
        final Set<String> downloadedUmids = new HashSet<String>();

        for (final Movie movie : this)
        {
            downloadedUmids.add(movie.getUmid());
        }

        for (final Movie movie : this)
        {
            // Pin status is looked up by umid edition; a null map gives every movie a null status.
            movie.prepare(isTablet, screenDensity, screenDensityOrderMap, pinStatus != null ? pinStatus.get(movie.getUmidEdition()) : null,
                    null, favorites, downloadedUmids);
        }
    }
}
