package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * A provider account linked to the user: the provider's name ("Google", "Vudu"...) and the account's
 * email.
 */
public class LinkedAccount {

    public static final String NAME = "name";
    public static final String EMAIL = "email";

    @SerializedName(NAME) private String name;
    @SerializedName(EMAIL) private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
