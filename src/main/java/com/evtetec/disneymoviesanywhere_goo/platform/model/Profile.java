/*
 * Reads the promotional movie umid; hasReceivedPromotionalMovie is false when that value is
 * missing or empty and true otherwise.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * User profile
 *
 */
public class Profile {

    public static final String PROMOTIONAL_MOVIE_UMID = "promotionalMovieUmid";


    @SerializedName(PROMOTIONAL_MOVIE_UMID)
    private String promotionalMovieUmid;


    public boolean hasReceivedPromotionalMovie(){
        return promotionalMovieUmid != null && !promotionalMovieUmid.isEmpty();
    }

}
