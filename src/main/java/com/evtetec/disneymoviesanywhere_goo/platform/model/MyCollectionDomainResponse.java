/*
 * Gson model of a collection response that carries billboards, sliders, sort options and user
 * state. Each field is bound to the JSON key in its matching constant, stays null when that key is
 * absent, and is returned as is by its getter.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCollectionDomainResponse {
    public static final String SLIDERS = "sliders";
    public static final String BILLBOARDS = "billboards";
    public static final String SORT_OPTIONS = "sortOptions";
    public static final String USERSTATE = "userState";

    @SerializedName(BILLBOARDS)
    private List<DomainBillboard> billboards;

    @SerializedName(SLIDERS)
    private List<DomainSlider> sliders;

    @SerializedName(SORT_OPTIONS)
    private List<DomainSliderSortOption> sortOptions;

    @SerializedName(USERSTATE)
    private DomainUserState userState;

    public List<DomainSlider> getSliders() {
        return sliders;
    }

    public List<DomainBillboard> getBillboards() {
        return billboards;
    }

    public DomainUserState getUserState() {
        return userState;
    }

    public List<DomainSliderSortOption> getSortOptions() {
        return sortOptions;
    }
}
