/*
 * Gson model of a favorites response: a list of favorite guids and the movie list. prepare()
 * passes the favorite guid set and optional rating and entitlement data to MovieList.prepare().
 * getMovieList() returns null until prepare() has run on a non-null list.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteMovies {

    public static final String FAVORITES = "favorites";
    public static final String MOVIE_LIST = "movieList";

    @SerializedName(FAVORITES)
    private List<Guid> favoriteGuidList;
    private transient MovieList mPreparedMovieList;

    @SerializedName(MOVIE_LIST)
    private MovieList movieList;
    
    public boolean isEmpty() {
		return movieList == null || movieList.isEmpty();
    }

    public void prepare(boolean isTablet, String deviceSystem, Map<String, Integer> densityRankMap) {
		// Passes null for the PIN rating map and the entitled umid set.
		prepare(isTablet, deviceSystem, densityRankMap, null, null);
    }

    /**
     * Returns early when the movieList key was absent, leaving mPreparedMovieList null. Otherwise
     * it passes the favorites set, which is null when there is no favorites key.
     */
    public void prepare(boolean isTablet, String deviceSystem, Map<String, Integer> densityRankMap, Map<String, Integer> pinUmidToRatingMap, Set<String> entitledUmids) {
        if (movieList == null)
        	return;

		movieList.prepare(isTablet, deviceSystem, densityRankMap, pinUmidToRatingMap, getFavoriteGuids(), entitledUmids);
		this.mPreparedMovieList = movieList;
    }

    /**
     * Builds a new set on each call. It returns null rather than an empty set when favorites was
     * absent; duplicate guids collapse.
     */
    public Set<String> getFavoriteGuids() {
        Set<String> set = null;
        if (favoriteGuidList != null) {
            set = new HashSet<>() ;
            for (Guid guid : favoriteGuidList) {
                set.add(guid.getGuid());
            }
        }
        return set;
    }

    public MovieList getMovieList() {
        return mPreparedMovieList;
    }

}
