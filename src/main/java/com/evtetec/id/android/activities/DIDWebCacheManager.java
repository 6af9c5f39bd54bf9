/*
 * Stores one LightBox page and its response headers in private SharedPreferences, keyed by the
 * page URL, and turns the stored headers into conditional request headers. A caller saves the page
 * with saveExistingPageData and the response headers with saveExistingHeader, then later sends
 * what getExistingHeaders returns so the server can answer 304.
 */
package com.evtetec.id.android.activities;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the last LightBox page and the validators to ask whether it changed.
 */
class DIDWebCacheManager {
    private static final String PREFS = "did_web_cache";
    private final SharedPreferences mPrefs;
    private final String mPageKey;
    private final String mHeadersKey;

    DIDWebCacheManager(Context context, String url) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Both keys derive from the URL, e.g. for url "u" the entries are "u.page" and
        // "u.headers", so each URL keeps its own entries in the same file.
        mPageKey = url + ".page";
        mHeadersKey = url + ".headers";
    }

    /**
     * The request headers that make the server answer 304 when the stored page is current.
     */
    Map<String, String> getExistingHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Without a stored page a 304 would leave nothing to show, so no validators are sent and
        // the server must return the full page.
        if (getExistingPageData() == null) {
            return headers;
        }
        try {
            JSONObject saved = new JSONObject(mPrefs.getString(mHeadersKey, "{}"));
            Iterator<String> keys = saved.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Names match case-insensitively; ETag becomes If-None-Match, Last-Modified
                // becomes If-Modified-Since, and other saved headers are dropped.
                if (key.equalsIgnoreCase("ETag")) {
                    headers.put("If-None-Match", saved.getString(key));
                } else if (key.equalsIgnoreCase("Last-Modified")) {
                    headers.put("If-Modified-Since", saved.getString(key));
                }
            }
        } catch (JSONException e) {
            // Unreadable saved headers clear both entries, so the next fetch starts with no stored
            // page.
            clearCache();
        }
        return headers;
    }

    void saveExistingHeader(Map<String, String> headers) {
        mPrefs.edit().putString(mHeadersKey, new JSONObject(headers).toString()).apply();
    }

    String getExistingPageData() {
        return mPrefs.getString(mPageKey, null);
    }

    void saveExistingPageData(String pageData) {
        mPrefs.edit().putString(mPageKey, pageData).apply();
    }

    void clearCache() {
        mPrefs.edit().remove(mPageKey).remove(mHeadersKey).apply();
    }
}
