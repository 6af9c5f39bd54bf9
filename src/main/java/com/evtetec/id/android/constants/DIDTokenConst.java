/*
 * String keys for the fields of the token JSON; interface fields are implicitly public static
 * final.
 */
package com.evtetec.id.android.constants;

/**
 * Keys of the guest's token JSON.
 */
public interface DIDTokenConst {
    String TOKEN_KEY = "token";
    String ACCESS_TOKEN_KEY = "access_token";
    String REFRESH_TOKEN_KEY = "refresh_token";
    String SWID_KEY = "swid";
    String BLUE_COOKIE_KEY = "blueCookie";
    String TTL_KEY = "ttl";
}
