/*
 * Builds an editable profile by copying the stored profile and then the updated fields into a new
 * JSONObject, so updates replace stored keys of the same name. It produces two shapes.
 * toGuestControllerJSON nests swid and eTag inside the profile. toClientJSON keeps swid, etag,
 * displayName and profile side by side. The etag is the only field that can change, so setEtag can
 * refresh it before another request is built.
 */
package com.evtetec.id.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The guest's editable profile: the stored profile, with any updated fields laid over it, plus the
 * etag and display name the guest controller needs to accept a change.
 */
public class DIDGuestProfile {
    private final String swid;
    private String etag;
    private final JSONObject displayName;
    private final JSONObject profile;

    public DIDGuestProfile(String swid, String etag, JSONObject displayName, JSONObject profile, JSONObject siteConfiguration) {
        this(null, swid, etag, displayName, profile, siteConfiguration);
    }

    public DIDGuestProfile(JSONObject updatedFields, String swid, String etag, JSONObject displayName, JSONObject profile,
            JSONObject siteConfiguration) {
        this.swid = swid;
        this.etag = etag;
        this.displayName = displayName;
        JSONObject merged = new JSONObject();
        try {
            copyInto(profile, merged);
            // Copied second so its values win. For example, stored {a:1,b:2} with updates {b:3}
            // gives {a:1,b:3}.
            copyInto(updatedFields, merged);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        this.profile = merged;
    }

    private static void copyInto(JSONObject from, JSONObject to) throws JSONException {
        // A null source adds nothing, so the profile, the updates or both may be null.
        if (from != null) {
            Iterator<String> keys = from.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are copied by reference, so nested objects stay shared with the source.
                to.put(key, from.get(key));
            }
        }
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public JSONObject toGuestControllerJSON() throws JSONException {
        // Re-parsing the text makes a deep copy, so adding swid and eTag leaves the held profile
        // unchanged.
        JSONObject body = new JSONObject(profile.toString());
        body.put("swid", swid);
        body.put("eTag", etag);
        JSONObject result = new JSONObject();
        result.put("profile", body);
        if (displayName != null) {
            result.put("displayName", displayName);
        }
        return result;
    }

    public JSONObject toClientJSON() {
        try {
            JSONObject result = new JSONObject();
            result.put("swid", swid);
            result.put("etag", etag);
            // Android's put removes the key when the value is null, so a null displayName is left
            // out of the result.
            result.put("displayName", displayName);
            result.put("profile", profile);
            return result;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toClientJSON().toString();
    }
}
