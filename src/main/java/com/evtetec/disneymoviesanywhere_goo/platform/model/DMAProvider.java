/*
 * Gson model of one provider entry: its id and three flags, read from the providerId, link, retail
 * and preferred keys.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class DMAProvider {

    public final static String PROVIDER_ID = "providerId";
    public final static String LINK = "link";
    public final static String RETAIL = "retail";
    public final static String PREFERRED = "preferred";

    @SerializedName(value = PROVIDER_ID)
    private String providerId;
    /**
     * The wrapper Booleans stay null when a key is absent from the JSON, and the getters return
     * them unchanged, so any caller that unboxes them must handle null.
     */
    @SerializedName(value = LINK)
    private Boolean link;
    @SerializedName(value = RETAIL)
    private Boolean retail;
    @SerializedName(value = PREFERRED)
    private Boolean preferred;


    public String getProviderId() {
        return providerId;
    }

    public Boolean canLink() {
        return link;
    }

    public Boolean canBuy() {
        return retail;
    }

    public Boolean isPreferred() {
        return preferred;
    }
}
