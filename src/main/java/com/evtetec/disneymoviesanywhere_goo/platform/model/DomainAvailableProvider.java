/*
 * Gson model of a provider offered for a title: its id, name, provider id, link, retail,
 * purchase-option and preorder flags, and a customer service URL.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class DomainAvailableProvider {

    public final static String ID = "id";
    public final static String NAME = "name";
    public final static String PROVIDERID = "providerId";
    public final static String LINK = "link";
    public final static String RETAIL = "retail";
    public final static String PURCHASEOPTION = "purchaseOption";
    public final static String PREORDERSUPPORTED = "preorderSupported";
    public final static String SERVICEURL = "customerServiceUrl";

    @SerializedName(value = ID) private String id;
    @SerializedName(value = NAME) private String name;
    @SerializedName(value = PROVIDERID) private String providerId;
    @SerializedName(value = LINK) private Boolean link;
    @SerializedName(value = RETAIL) private Boolean retail;
    @SerializedName(value = PURCHASEOPTION) private Boolean purchaseOption;
    @SerializedName(value = PREORDERSUPPORTED) private Boolean preorderSupported;
    @SerializedName(value = SERVICEURL) private String customerServiceUrl;

    /**
     * Reports the retail flag, not purchaseOption. The Boolean is unboxed to boolean, so the JSON
     * must carry retail or this throws NullPointerException.
     */
    public boolean isPurchaseEnabled() {
        return retail;
    }

    /**
     * The same unboxing rule applies to link.
     */
    public boolean isLinkEnabled() {
        return link;
    }

    public String getProviderid() {
        return providerId;
    }

}
