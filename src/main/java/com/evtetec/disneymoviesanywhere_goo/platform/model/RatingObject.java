/*
 * Turns a raw rating string and its scheme into one of the Rating constants. getRating normalizes
 * the rating and matches it only against the codes of its own scheme. Any other scheme or code
 * falls back to DAMovieRatingUnknown.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingObject implements Serializable {

    public static final String RATING = "rating";
    public static final String SCHEME = "scheme";

    public enum Rating {
        DAMovieRatingG,
        DAMovieRatingPG,
        DAMovieRatingPG13,
        DAMovieRatingTVY,
        DAMovieRatingTVY7,
        DAMovieRatingTVY7FV,
        DAMovieRatingTVG,
        DAMovieRatingTVPG,
        DAMovieRatingTV14,
        DAMovieRatingUnknown,
    }

    @SerializedName(RATING)
    private String rating;

    @SerializedName(SCHEME)
    private String scheme;

    public Rating getRating() {
        // Uppercasing and dropping hyphens turns, for example, pg-13 into PG13 and TV-Y7-FV into
        // TVY7FV; rating and scheme must both be non-null here.
        String ratingWithoutSymbol = rating.toUpperCase().replace("-", "");

        // Scheme matching is exact and case-sensitive; a code from the other scheme, such as TV-G
        // under urn:mpaa, falls out of the switch and yields Unknown.
        if (scheme.equals("urn:mpaa"))
        {
            switch (ratingWithoutSymbol) {
                case "G":
                    return Rating.DAMovieRatingG;
                case "PG":
                    return Rating.DAMovieRatingPG;
                case "PG13":
                    return Rating.DAMovieRatingPG13;
            }
        }
        else if (scheme.equals("urn:v-chip"))
        {
            switch (ratingWithoutSymbol) {
                case "TVY":
                    return Rating.DAMovieRatingTVY;
                case "TVY7":
                    return Rating.DAMovieRatingTVY7;
                case "TVY7FV":
                    return Rating.DAMovieRatingTVY7FV;
                case "TVG":
                    return Rating.DAMovieRatingTVG;
                case "TVPG":
                    return Rating.DAMovieRatingTVPG;
                case "TV14":
                    return Rating.DAMovieRatingTV14;
            }
        }
        return Rating.DAMovieRatingUnknown;
    }

    public String getScheme() {
        return scheme;
    }
}
