/*
 * Gson model of the featured domain response: the billboard list, the slider list and the user
 * state, with getters for the first two.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedDomainResponse {

    public static final String BILLBOARDS = "billboards";
    public static final String SLIDERS = "sliders";
    public static final String USERSTATE = "userState";

    @SerializedName(BILLBOARDS)
    private List<DomainBillboard> billboards;

    @SerializedName(SLIDERS)
    private List<DomainSlider> domainSliders;

    @SerializedName(USERSTATE)
    private DomainUserState userState;

    public List<DomainBillboard> getBillboards() {
        return billboards;
    }

    /**
     * Returns the list parsed from the sliders key.
     */
    public List<DomainSlider> getCategories() {
        return domainSliders;
    }

}
