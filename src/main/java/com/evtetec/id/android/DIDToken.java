package com.evtetec.id.android;

import com.evtetec.id.android.constants.DIDTokenConst;

import org.json.JSONObject;

/**
 * Provide a class representing {@link DIDGuest#getToken()} data.
 */
public final class DIDToken implements DIDTokenConst {

    /**
     * Held by reference, and getTokenJSON hands out this same object, so a change a caller makes
     * to it alters what every getter returns. It may be null, which gives null, 0 or false from
     * the getters.
     */
    private final JSONObject token;

    public DIDToken(JSONObject tokenJSON) {
        token = tokenJSON;
    }

    /**
     * Returns the wrapped object itself, which may be null.
     */
    public JSONObject getTokenJSON() {
        return token;
    }

    // ** Getters ** //

    /**
     * Get the guest's access token.
     *
     * @return {@link String} representing the access token, null otherwise
     */
    public String getAccessToken() {
        return DIDUtils.getString(token, "access_token");
    }

    /**
     * Get the guests refresh token string.
     *
     * @return {@link String} representing the refresh token, null otherwise
     */
    public String getRefreshToken() {
        return DIDUtils.getString(token, "refresh_token");
    }

    /**
     * Get the guests blue cookie string.
     *
     * @return {@link String} representing the blue cookie, null otherwise
     */
    public String getBlueCookie() {
        return DIDUtils.getString(token, "blueCookie");
    }

    /**
     * Get the guests SSO assertion string.
     *
     * @return {@link String} representing the SSO assertion, null otherwise
     */
    public String getSsoAssertion() {
        return DIDUtils.getString(token, "ssoAssertion");
    }

    /**
     * Get the guests SWID.
     *
     * @return {@link String} representing the SWID, null otherwise
     */
    public String getSWID() {
        return DIDUtils.getString(token, "swid");
    }

    /**
     * Get the guest's token time-to-live.
     *
     * @return {@link int} time-to-live, 0 otherwise
     */
    public int getTTL() {
        // 0 means either a missing, JSON null or non-numeric value, or a real zero. Check hasTTL
        // to tell them apart. Android's getInt truncates fractions, so 3600.9 reads as 3600.
        return DIDUtils.getInt(token, "ttl");
    }

    /**
     * Get the guest's refresh token time-to-live.
     *
     * @return {@link int} refresh token time-to-live, 0 otherwise
     */
    public int getRefreshTTL() {
        // Same rules as getTTL: 0 for absent or unreadable values, and fractions are truncated.
        return DIDUtils.getInt(token, "refreshTtl");
    }

    /**
     * Get the guest's DisneyID scope parameter.
     *
     * @return {@link String} scope parameter, null otherwise
     */
    public String getScope() {
        return DIDUtils.getString(token, "scope");
    }

    /**
     * Get the affiliate name for Disney.
     *
     * @return {@link String} representing the affiliate name, null otherwise
     */
    public String getAffiliateName() {
        return DIDUtils.getString(token, "affiliate_name");
    }

    /**
     * Get the guest's token creation time.
     *
     * @return {@link int} representing the token's creation time, 0 otherwise
     */
    public int getCreationTime() {
        // Read through Number.intValue, so a value beyond the int range is narrowed rather than
        // rejected. A missing value also reads as 0.
        return DIDUtils.getInt(token, "creationTime");
    }

    /**
     * Get the guest's token type.
     *
     * @return {@link String} representing the token type, null otherwise
     */
    public String getTokenType() {
        return DIDUtils.getString(token, "tokenType");
    }

    /**
     * Get the most recent operation to modify the token.
     *
     * @return {@link String} representing the last operation, null otherwise
     */
    public String getLastOperation() {
        return DIDUtils.getString(token, "lastOperation");
    }

    /**
     * Return whether the guest's token is ok.
     *
     * @return {@link boolean} representing the OK status of the token, false otherwise
     */
    public boolean getIsOk() {
        // Returns false for a missing, JSON null or non-boolean value as well as for a real false.
        // hasIsOk tells these cases apart.
        return DIDUtils.getBoolean(token, "isOk");
    }

    /**
     * Get the clientId parameter of the DisneyID token
     *
     * @return {@link String} representing the clientId parameter
     */
    public String getClientId() {
        // Returns null when the key is absent or JSON null, as the other string getters do.
        return DIDUtils.getString(token, "clientId");
    }

    // ** Has Statements ** //

    /**
     * Return whether the guest has a valid access token.
     *
     * @return {@link boolean} true value if access token exists, false otherwise
     */
    public boolean hasAccessToken() {
        // Presence only. A key mapped to JSON null reads as absent, but an empty string still
        // counts, so this does not show that the token is usable.
        return DIDUtils.hasKey(token, "access_token");
    }

    /**
     * Return whether the guest has a refresh token.
     *
     * @return {@link boolean} true value if refresh token exists, false otherwise
     */
    public boolean hasRefreshToken() {
        return DIDUtils.hasKey(token, "refresh_token");
    }

    /**
     * Return whether the guest has a blue cookie token value.
     *
     * @return {@link boolean} true value if blue cookie exists, false otherwise
     */
    public boolean hasBlueCookie() {
        return DIDUtils.hasKey(token, "blueCookie");
    }

    /**
     * Return whether the guest has a SSO assertion token value.
     *
     * @return {@link boolean} true value if SSO assertion exists, false otherwise
     */
    public boolean hasSsoAssertion() {
        return DIDUtils.hasKey(token, "ssoAssertion");
    }

    /**
     * Return whether the guest has a SWID token value.
     *
     * @return {@link boolean} true value if SWID exists, false otherwise
     */
    public boolean hasSWID() {
        return DIDUtils.hasKey(token, "swid");
    }

    /**
     * Return whether the guest has a token TTL maximum.
     *
     * @return {@link boolean} true value if a TTL value exists, false otherwise
     */
    public boolean hasTTL() {
        // Presence check only. A non-numeric value still counts here, even though getTTL would
        // return 0 for it.
        return DIDUtils.hasKey(token, "ttl");
    }

    /**
     * Return whether the guest has a refresh token TTL maximum.
     *
     * @return {@link boolean} true value if a refresh TTL value exists, false otherwise
     */
    public boolean hasRefreshTTL() {
        return DIDUtils.hasKey(token, "refreshTtl");
    }

    /**
     * Return whether the guest has a DisneyID scope identifier.
     *
     * @return {@link boolean} true value if a scope identifier exists, false otherwise
     */
    public boolean hasScope() {
        return DIDUtils.hasKey(token, "scope");
    }

    /**
     * Return whether the guest has an affiliate name identifier.
     *
     * @return {@link boolean} true value if a affiliate name exists, false otherwise
     */
    public boolean hasAffiliateName() {
        return DIDUtils.hasKey(token, "affiliate_name");
    }

    /**
     * Return whether the guest has a creation time.
     *
     * @return {@link boolean} true value if a creation time exists, false otherwise
     */
    public boolean hasCreationTime() {
        return DIDUtils.hasKey(token, "creationTime");
    }

    /**
     * Return whether the guest has a token type identifier.
     *
     * @return {@link boolean} true value if a token type identifier exists, false otherwise
     */
    public boolean hasTokenType() {
        return DIDUtils.hasKey(token, "tokenType");
    }

    /**
     * Return whether the guest's last recorded token operation information exists.
     *
     * @return {@link boolean} true value if the last operation value exists, false otherwise
     */
    public boolean hasLastOperation() {
        return DIDUtils.hasKey(token, "lastOperation");
    }

    /**
     * Return whether the guest's access token API result exists.
     *
     * @return {@link boolean} true value if the guest's access token API result value exists, false otherwise
     */
    public boolean hasIsOk() {
        return DIDUtils.hasKey(token, "isOk");
    }

    /**
     * Return whether the guests token clienId value exists.
     *
     * @return {@link boolean} true value if the guest token's clientId value exists, false otherwise
     */
    public boolean hasClientId() {
        return DIDUtils.hasKey(token, "clientId");
    }

    public long getSecondsUntilAccessTokenExpiration() {
        return getCreationTime() + (long) getTTL() - System.currentTimeMillis() / 1000;
    }

    long getSecondsUntilRefreshTokenExpiration() {
        return getCreationTime() + (long) getRefreshTTL() - System.currentTimeMillis() / 1000;
    }

    /**
     * The refresh token's expiry as an ISO-8601 UTC time, read back by DIDUtils.toUnixTime.
     */
    public String getRefreshTokenExpiration() {
        long millis = (getCreationTime() + (long) getRefreshTTL()) * 1000;
        return DIDUtils.formatUnixTime(millis);
    }
}
