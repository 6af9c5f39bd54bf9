/*
 * Gson model for one slider sort choice: a field key paired with the label shown for it, both
 * read-only after parsing.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class DomainSliderSortOption {

    public static final String FIELD = "field";
    public static final String LABEL = "label";

    @SerializedName(FIELD)
    private String field;
    @SerializedName(LABEL)
    private String label;

    public String getLabel() {
        return label;
    }

    public String getField() {
        return field;
    }

}
