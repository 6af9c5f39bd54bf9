/*
 * Parses the reward billboards, the reward categories and the media root they share.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Model Class representing the list of billboard images and the complete list of movies offered
 * for Digital Rewards.
 */
public class Rewards {

    public static final String MEDIA_ROOT = "mediaRootUrl";
    public static final String BILLBOARDS = "items";
    public static final String CATEGORIES = "itemsPlus";

    @SerializedName(MEDIA_ROOT)
    private String mediaRootUrl;

    @SerializedName(BILLBOARDS)
    private List<Billboard> billboards;

    @SerializedName(CATEGORIES)
    private List<Feed> categories;

    /**
     * Null until prepare runs, then the same list as billboards; getBillboards returns null before
     * that.
     */
    private transient List<Billboard> mPreparedBillboards;

    public List<Billboard> getBillboards() {
        return mPreparedBillboards;
    }

    public List<Feed> getCategories() {
        return categories;
    }

    public void prepare(boolean isTablet,
                        String screenDensity,
                        Map<String, Integer> WidthOrderMap) {

        // Preparation happens only once: later calls, even with a different device type or
        // density, leave the first result in place. The billboards list must be non-null, and
        // categories are returned unprepared.
        if (mPreparedBillboards == null) {
            for (Billboard billboard : billboards) {
                billboard.prepare(isTablet, screenDensity, WidthOrderMap, mediaRootUrl);
            }

            mPreparedBillboards = billboards;
        }
    }
}
