/*
 * Gson-mapped button carrying only its label, read from "text"; getText returns null if absent.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class TakeActionButton {
    private static final String TEXT = "text";

    @SerializedName(TEXT)
    private String text;

    public String getText(){
        return text;
    }

}
