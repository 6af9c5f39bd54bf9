/*
 * Holds login tokens parsed by Gson, plus a name and email set through setters. Access and refresh
 * tokens may arrive under either camelCase or snake_case keys, and the getters prefer the
 * camelCase field. The setters write only that field, so a set value overrides the parsed
 * snake_case one.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String TOKEN_TYPE = "tokenType";
    public static final String TTL = "ttl";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String SSO_ASSERTION = "ssoAssertion";
    public static final String SWID = "swid";
    @SerializedName(ACCESS_TOKEN)
    protected String accessToken;
    @SerializedName("access_token")
    protected String didAccessToken;
    @SerializedName(TOKEN_TYPE)
    protected String tokenType;
    @SerializedName(TTL)
    protected String ttl;
    @SerializedName(REFRESH_TOKEN)
    protected String refreshToken;
    @SerializedName("refresh_token")
    protected String didRefreshToken;
    @SerializedName(SSO_ASSERTION)
    protected String ssoAssertion;
    @SerializedName(SWID)
    protected String swid;

    private String mName;
    private String mEmail;

    public LoginInfo() {
    }

    public String getAccessToken() {
        return (accessToken != null) ? accessToken : didAccessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getTtl() {
        return ttl;
    }

    public String getRefreshToken() {
        return (refreshToken != null) ? refreshToken : didRefreshToken;
    }

    public String getSsoAssertion() {
        return ssoAssertion;
    }

    /**
     * Strips every curly brace from the stored swid, so "{abc}" becomes "abc"; setSwid() stores
     * the value unstripped.
     */
    public String getSwid() {
        return swid.replace("{", "").replace("}", "");
    }

    /**
     * The name and email getters return an empty string rather than null when nothing was set.
     */
    public String getName() {
        return (mName != null) ? mName : "";
    }

    public String getEmail() {
        return (mEmail != null) ? mEmail : "";
    }

    public void setName(final String name) { mName = name; }

    public void setEmail(final String email) { mEmail = email; }

    /**
     * Returns null in every case; nothing in this class stores a cookie.
     */
    public String getBlueCookie() { return null; }

    public void setSwid(String swid) {
        this.swid = swid;
    }

    /**
     * Setting null here makes getAccessToken() fall back to the snake_case value again;
     * setRefreshToken() behaves the same way.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public void setSsoAssertion(String ssoAssertion) {
        this.ssoAssertion = ssoAssertion;
    }
}
