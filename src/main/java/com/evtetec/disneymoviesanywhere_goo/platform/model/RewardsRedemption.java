/*
 * Parses the result of a rewards redemption: the status code, message, point balances, asset and
 * link details, and the movies granted. isSuccessful treats code 0 as success, and getMovie picks
 * the one movie to show from the granted list. prepare readies every granted movie using only the
 * device type, density and ordering map.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RewardsRedemption implements Serializable {

    public static final String FEATURED_ENTITLEMENT_CODE = "Feature";
    public static final String NON_FEATURE_ENTITLEMENT_CODE = "Promo";
    public static final String MOVIE = "movies";
    public static final String POINTS = "pointBalance";
    public static final String MESSAGE = "message";
    public static final String REDIRECT_URL = "redirectUrl";
    public static final String CODE = "code";
    public static final String ASSET_ID = "assetId";
    public static final String ASSET_TYPE = "assetType";
    public static final String TX_POINTS = "txPoints";
    public static final String OFFERS_URL = "offersUrl";
    public static final String DIGITAL = "digital";

    @SerializedName(MOVIE)
    private List<Movie> movies;

    @SerializedName(POINTS)
    private int pointBalance;

    @SerializedName(MESSAGE)
    private String message;

    @SerializedName(REDIRECT_URL)
    private String redirectUrl;

    @SerializedName(CODE)
    private int code;

    @SerializedName(ASSET_ID)
    private String assetId;

    @SerializedName(ASSET_TYPE)
    private String assetType;

    @SerializedName(TX_POINTS)
    private int txPoints;

    @SerializedName(OFFERS_URL)
    private String offersUrl;

    @SerializedName(DIGITAL)
    private boolean isDigital;

    public boolean isDigital() {
        return isDigital;
    }

    public int getPointBalance() {
        return pointBalance;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getAssetId() {
        return assetId;
    }

    public int getTxPoints() {
        return txPoints;
    }

    public String getOffersUrl() {
        return offersUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * With exactly one movie, that movie is returned whatever its type. Otherwise the first
     * Feature movie wins, else the last Promo movie seen, else null. For example, Promo A, Promo B
     * gives B, and Promo A, Feature C, Promo D gives C. An empty or missing list also gives null,
     * and every content type checked must be non-null when there are several movies.
     */
    public Movie getMovie() {
        if (movies != null) {
            if (movies.size() == 1)
                return movies.get(0);

            Movie ent = null;
            Movie promo = null;
            for(Movie mov : movies) {
                if (mov.getContentType().equals(FEATURED_ENTITLEMENT_CODE)) {
                    ent = mov;
                    break;
                } else if (mov.getContentType().equals(NON_FEATURE_ENTITLEMENT_CODE)) {
                    promo = mov;
                }
            }
            return ent != null ? ent: promo;
        }

        return null;
    }

    public List<Movie> getMovies(){
        return movies;
    }

    /**
     * movies must be non-null; the four per-user inputs that OwnedMovies supplies are passed as
     * null here.
     */
    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap) {
        for (Movie movie : movies) {
            movie.prepare(isTablet, screenDensity, screenDensityOrderMap, null, null, null, null);
        }
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
