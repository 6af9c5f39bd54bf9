/*
 * Wraps a single guid string in a final field, without getters.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

public class GuidRequest {
    private final String guid;

    public GuidRequest(String guid) {
        this.guid = guid;
    }
}
