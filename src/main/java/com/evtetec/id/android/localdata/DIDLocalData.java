/*
 * Holds the inner "data" object of a JSON string and lets callers add string entries to it in
 * place. Malformed JSON, or a missing or non-object "data" member, ends as LocalDataException.
 */
package com.evtetec.id.android.localdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value data to store or read, given as {"data":{key:value,...}}.
 */
public class DIDLocalData {
    private final JSONObject data;

    public DIDLocalData(String json) throws LocalDataException {
        try {
            data = new JSONObject(json).getJSONObject("data");
        } catch (JSONException | NullPointerException e) {
            throw new LocalDataException();
        }
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * A JSONException from put is rethrown unchecked, so callers need no try block.
     */
    public void setData(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static class LocalDataException extends Exception {
        private static final long serialVersionUID = 1L;

        public LocalDataException() {
            super("Invalid local data");
        }
    }
}
