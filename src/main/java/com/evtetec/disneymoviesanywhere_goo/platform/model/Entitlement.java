/*
 * Gson model pairing an entitlement level with a umid. equals() counts an Entitlement or a Movie
 * as equal when its umid matches this one.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class Entitlement {

    public static final String ENTITLEMENT_LEVEL = "entitlementLevel";
    public static final String UMID = "DSAA$umid";

    @SerializedName(ENTITLEMENT_LEVEL)
    private int entitlementLevel;
    @SerializedName(UMID)
    private String umid;

    public String getUmid() {
        return umid;
    }

    public int getEntitlementLevel() {
        return entitlementLevel;
    }

    /**
     * Calls equals on the other object's umid, so that umid must be non-null. A Movie and an
     * Entitlement with the same umid compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Movie && ((Movie) o).getUmid().equals(umid)) {
            return true;
        }
        if (o instanceof Entitlement && ((Entitlement) o).getUmid().equals(umid)) {
            return true;
        }
        return false;
    }

}
