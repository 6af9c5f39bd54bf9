/*
 * Bundles auth code, client id and redirect URI into final fields set once, with no getters.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

public class LinkRequest {
    private final String authCode;
    private final String clientId;
    private final String redirectUri;

    public LinkRequest(String authCode, String clientId, String redirectUri) {
        this.authCode = authCode;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }
}
