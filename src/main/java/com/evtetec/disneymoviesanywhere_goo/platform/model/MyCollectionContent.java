/*
 * Holds the billboard items and media root URL of a collection-screen response, and picks the
 * billboard for a signed-out or empty-locker state by its type string.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class MyCollectionContent {

    private static final String SIGNED_OUT_CONTENT = "LOGIN";
    private static final String EMPTY_LOCKER_NOT_LINKED = "LINK_ACCOUNT";
    private static final String EMPTY_LOCKER_LINKED = "STANDARD_USER";
    private static final String ITEMS = "items";
    private static final String MEDIA_ROOT_URL = "mediaRootUrl";

    @SerializedName(ITEMS)
    private List<Billboard> billboards;

    @SerializedName(MEDIA_ROOT_URL)
    private String mediaRootUrl;

    public Billboard getSignedOutContent() {
        return getBillboard(SIGNED_OUT_CONTENT);
    }

    public Billboard getEmptyLockerNotLinkedContent() {
        return getBillboard(EMPTY_LOCKER_NOT_LINKED);
    }

    public Billboard getEmptyLockerLinkedContent() {
        return getBillboard(EMPTY_LOCKER_LINKED);
    }

    /**
     * Returns the first billboard whose type equals the given string, or null. billboards and
     * every billboard's type must be non-null.
     */
    private Billboard getBillboard(final String billboardType) {
        for (Billboard billboard : billboards) {
            if (billboard.getType().equals(billboardType))
                return billboard;
        }
        return null;
    }

    /**
     * Hands this response's mediaRootUrl to each billboard's prepare(); billboards must be
     * non-null.
     */
    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap) {
        for (Billboard billboard : billboards)
            billboard.prepare(isTablet, screenDensity, screenDensityOrderMap, mediaRootUrl);
    }
}
