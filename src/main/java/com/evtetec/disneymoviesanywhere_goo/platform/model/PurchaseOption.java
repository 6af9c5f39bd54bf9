/*
 * Holds one retailer id under the key "providerId"; the constructor and setter let the app build
 * or change the value before it is sent.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's preferred retailer, read and sent as {"providerId": ...}.
 */
public class PurchaseOption {

    public static final String PROVIDER_ID = "providerId";

    @SerializedName(PROVIDER_ID) private String providerId;

    public PurchaseOption(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
}
