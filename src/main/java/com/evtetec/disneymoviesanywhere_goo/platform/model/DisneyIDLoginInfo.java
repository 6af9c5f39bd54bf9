/*
 * Login details built from a Disney ID login response. parse reads tokens from the nested token
 * object, name and email from the nested profile object, and the action from the top level. Any
 * missing part leaves the matching fields null rather than failing.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.evtetec.id.android.constants.DIDTokenConst;

import org.json.JSONException;
import org.json.JSONObject;

public class DisneyIDLoginInfo extends LoginInfo {

    private String mEmail;
    private String mFirstName;
    private String mLastName;
    private String mBlueCookie;
    private String mAction;

    public static DisneyIDLoginInfo parse(JSONObject jsonObject) {
        DisneyIDLoginInfo loginInfo = new DisneyIDLoginInfo();
        JSONObject token = jsonObject.optJSONObject(DIDTokenConst.TOKEN_KEY);
        // If the token object is absent, getString returns null for every key, so all token fields
        // end up null.
        loginInfo.accessToken = getString(token, DIDTokenConst.ACCESS_TOKEN_KEY);

        // Fall back to the camel-case key
        if (loginInfo.accessToken == null) {
            loginInfo.accessToken = getString(token, "accessToken");
        }

        loginInfo.refreshToken = getString(token, DIDTokenConst.REFRESH_TOKEN_KEY);

        // Fall back to the camel-case key
        if (loginInfo.refreshToken == null) {
            loginInfo.refreshToken = getString(token, "refreshToken");
        }

        // tokenType is looked up only under its camel-case key.
        loginInfo.tokenType = getString(token, "tokenType");

        loginInfo.swid = getString(token, DIDTokenConst.SWID_KEY);
        loginInfo.mBlueCookie = getString(token, DIDTokenConst.BLUE_COOKIE_KEY);

        // The TTL is read as a long and turned back into text, so 3600 becomes "3600". A value
        // that getLong cannot read gives null.
        loginInfo.ttl = getLongAsString(token, DIDTokenConst.TTL_KEY);
        JSONObject profile = jsonObject.optJSONObject("profile");
        loginInfo.mEmail = getString(profile, "email");
        loginInfo.mFirstName = getString(profile, "firstName");
        loginInfo.mLastName = getString(profile, "lastName");
        loginInfo.mAction = getString(jsonObject, "action");
        return loginInfo;
    }

    /**
     * The constructor is private, so parse is the only way to create an instance.
     */
    private DisneyIDLoginInfo() {

    }

    @Override
    public String getName() {
        // First and last name are joined by a single space, so "A" and "B" give "A B".
        return mFirstName + " " + mLastName;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public String getBlueCookie() {
        return mBlueCookie;
    }

    public String getAction() {
        return mAction;
    }

    private static String getString(JSONObject jsonObject, String name) {
        // isNull is true both for a missing key and for a JSON null, and both cases return null. A
        // JSONException from getString is swallowed and also returns null.
        if (jsonObject != null && !jsonObject.isNull(name)) {
            try {
                return jsonObject.getString(name);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    private static String getLongAsString(JSONObject jsonObject, String name) {
        if (jsonObject != null && !jsonObject.isNull(name)) {
            try {
                return String.valueOf(jsonObject.getLong(name));
            } catch (JSONException e) {
            }
        }
        return null;
    }
}
