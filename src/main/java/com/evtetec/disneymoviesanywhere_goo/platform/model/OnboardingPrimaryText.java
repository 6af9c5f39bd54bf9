/*
 * Wraps the single string that Gson reads from the text key of a primary copy object.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class OnboardingPrimaryText {

    public static final String TEXT = "text";

    @SerializedName(TEXT)
    private String mText;

    public String getText() {
        return mText;
    }
}
