/*
 * Gson model of the user part of a featured response: the logged-in flag and the providers
 * reported for the account. getAvailableProviders() reduces the provider list to the ids whose
 * link is enabled.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DomainUserState {

    public static final String AVAILABLEPROVIDERS = "availableProviders";
    public static final String LOGGEDIN = "loggedIn";

    @SerializedName(LOGGEDIN)
    private Boolean loggedIn;

    @SerializedName(AVAILABLEPROVIDERS)
    private List<DomainAvailableProvider> providers;

    // verifies the linked status of all providers reporting
    public List<String> getAvailableProviders() {
        // Keeps the provider id of each link-enabled provider, in list order; providers must be
        // non-null, since the loop dereferences it.
        List<String> verifiedAvailableProviders = new ArrayList<>();
        for (DomainAvailableProvider provider : providers) {
            if (provider.isLinkEnabled()) {
                verifiedAvailableProviders.add(provider.getProviderid());
            }
        }
        return verifiedAvailableProviders;
    }

    public List<DomainAvailableProvider> getProviders() {
        return providers;
    }
}
