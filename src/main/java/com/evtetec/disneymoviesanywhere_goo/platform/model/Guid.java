/*
 * Gson target for a JSON object whose only mapped key is guid.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class Guid {
    public static final String GUID = "guid";
    @SerializedName(GUID)
    private String guid;
    public Guid() {
    }

    public String getGuid() {
        return guid;
    }
}
