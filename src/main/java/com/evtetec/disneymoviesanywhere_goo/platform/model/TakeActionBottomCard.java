/*
 * Gson-mapped card with a text line and a nested button, whose label getButtonText reads through.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class TakeActionBottomCard {
    private static final String TEXT = "text";
    private static final String BUTTON = "button";

    @SerializedName(TEXT)
    private String text;
    @SerializedName(BUTTON)
    private TakeActionButton button;

    public String getText(){
        return text;
    }

    /**
     * Needs the "button" object in the JSON; without it the field stays null and this call throws.
     */
    public String getButtonText(){
        return button.getText();
    }

}
