/*
 * Wraps a Gson-deserialized movie list that may arrive under either the entries or the elements
 * key, and builds a prepared list from it. prepare() picks the source list and may truncate it. It
 * then works out HD entitlement and pin status for each movie and calls that movie's own prepare()
 * before collecting it. getMovies() and getSingleMovie() read the prepared list, create() builds
 * an already-prepared instance, and the static sort() orders any movie list in place.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MovieList {

    public static final String ENTRIES = "entries";
    public static final String ELEMENTS = "elements";

    public static final String SORT_BY_TITLE = "title";
    public static final String SORT_BY_RELEASE_DATE = "release_date";

    /**
     * A null sort title becomes the empty string, so such movies sort first in ascending order.
     * String.compareTo is case-sensitive, so Zoo sorts before apple.
     */
    private static final Comparator<Movie> TITLE_ASC_COMPARATOR = new Comparator<Movie>() {

        @Override
        public int compare(Movie lhs, Movie rhs) {
            String rhsval = rhs.getSortTitle() == null ? "" : rhs.getSortTitle();
            String lhsval = lhs.getSortTitle() == null ? "" : lhs.getSortTitle();
            return lhsval.compareTo(rhsval);
        }

    };

    private static final Comparator<Movie> TITLE_DESC_COMPARATOR = new Comparator<Movie>() {

        @Override
        public int compare(Movie lhs, Movie rhs) {
            return TITLE_ASC_COMPARATOR.compare(rhs, lhs);
        }

    };

    /**
     * Uses the theatrical date, falling back to the home date, and compares them as plain strings.
     * Dated movies come before undated ones, and two undated movies fall back to title order,
     * which needs non-null titles. The DESC comparators swap the arguments, so undated movies come
     * first there.
     */
    private static final Comparator<Movie> RELEASE_ASC_COMPARATOR = new Comparator<Movie>() {

        @Override
        public int compare(Movie lhs, Movie rhs) {
            String rhsval = rhs.getTheatricalReleaseDate() != null ? rhs.getTheatricalReleaseDate() : rhs.getHomeReleaseDate();
            String lhsval = lhs.getTheatricalReleaseDate() != null ? lhs.getTheatricalReleaseDate() : lhs.getHomeReleaseDate();
            if (rhsval == null || lhsval == null) {
                if (lhsval == null && rhsval == null) {
                    return lhs.getTitle().compareTo(rhs.getTitle());
                }
                return lhsval == null ? 1 : -1;
            }
            return lhsval.compareTo(rhsval);
        }

    };

    private static final Comparator<Movie> RELEASE_DESC_COMPARATOR = new Comparator<Movie>() {

        @Override
        public int compare(Movie lhs, Movie rhs) {
            return RELEASE_ASC_COMPARATOR.compare(rhs, lhs);
        }

    };

    @SerializedName(ENTRIES)
    private List<Movie> entries;

    @SerializedName(ELEMENTS)
    private List<Movie> elements;

    private transient List<Movie> mPreparedMovies;

    public static MovieList create(List<Movie> movies) {
        MovieList movieList = new MovieList();
        movieList.entries = movies;
        movieList.mPreparedMovies = movies;
        return movieList;
    }

    public boolean isEmpty() {
        return (entries == null || entries.isEmpty()) && (elements == null || elements.isEmpty()) && (mPreparedMovies == null || mPreparedMovies.isEmpty());
    }

    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap, Map<String, Integer> pinStatusMap, Set<String> favorites, Set<String> entitlements) {
        prepare(isTablet, screenDensity, screenDensityOrderMap, pinStatusMap, favorites, entitlements, null, null);
    }

    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap, Map<String, Integer> pinStatusMap, Set<String> favorites, Set<String> entitlements, Integer maxCount) {
        prepare(isTablet, screenDensity, screenDensityOrderMap, pinStatusMap, favorites, entitlements, maxCount, null);
    }

    /**
     * Uses entries whenever it is non-null, even if it is empty. Example: maxCount 10 with 4
     * movies prepares 4, and null prepares all of them. Zero or a negative count prepares nothing
     * but still replaces the prepared list with an empty one.
     */
    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap, Map<String, Integer> pinStatusMap, Set<String> favorites, Set<String> entitlements, Integer maxCount, Map<String, Integer> hdEntitlementMap) {
        List<Movie> movies = entries != null ? entries : elements;
        if (movies != null) {
            mPreparedMovies = new ArrayList<>();
            if (maxCount == null || maxCount >= movies.size()) {
                maxCount = movies.size();
            }

            for (int i = 0; i < maxCount; i++) {
                Movie movie = movies.get(i);
                Integer entitlementLevel = hdEntitlementMap == null ? null : hdEntitlementMap.get(movie.getUmid());
                // Without an entitlement map, HD is assumed; otherwise level 6 means HD
                boolean hasHDEntitlement = hdEntitlementMap == null || (entitlementLevel == null ? false : entitlementLevel == 6);

                // Pin status is looked up by umidEdition while entitlement uses umid; a missing
                // key passes null.
                movie.prepare(isTablet, screenDensity, screenDensityOrderMap, pinStatusMap == null ? null : pinStatusMap.get(movie.getUmidEdition()), null, favorites, entitlements, hasHDEntitlement);
                mPreparedMovies.add(movie);
            }
        }
    }

    public List<Movie> getMovies() {
        return mPreparedMovies;
    }

    public Movie getSingleMovie() {
        // Needs a non-empty list: it reads index 0 of the prepared list if present, otherwise of
        // entries, otherwise of elements.
        return mPreparedMovies != null ? mPreparedMovies.get(0) : entries != null ? entries.get(0) : elements.get(0);
    }

    /**
     * Sorts the given list in place and returns the same instance. Any criterion other than title
     * sorts by release date, and a null criterion throws from the switch.
     */
    public static List<Movie> sort(List<Movie> movieList, String criterion, boolean ascending) {
        Comparator<Movie> comparator = null;
        switch (criterion) {
            case SORT_BY_TITLE:
                comparator = ascending ? TITLE_ASC_COMPARATOR : TITLE_DESC_COMPARATOR;
                break;
            case SORT_BY_RELEASE_DATE:
            default:
                comparator = ascending ? RELEASE_ASC_COMPARATOR : RELEASE_DESC_COMPARATOR;
                break;
        }
        if (movieList != null && comparator != null) {
            Collections.sort(movieList, comparator);
        }
        return movieList;
    }
}
