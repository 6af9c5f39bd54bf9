/*
 * Gson reads the user's email, first name and last name from the keys named by the constants
 * below; a missing key leaves its getter returning null.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * User details returned after sign-in.
 */
public class LoginDetails {

    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";

    @SerializedName(EMAIL) private String email;
    @SerializedName(FIRST_NAME) private String firstName;
    @SerializedName(LAST_NAME) private String lastName;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
