package com.evtetec.id.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-tolerant readers for JSONObject. Each getter returns its default instead of throwing when
 * the object is null, the key is missing or JSON null, or the value cannot be converted.
 */
public final class DIDUtils {

    /**
     * Return the {@link JSONObject} data as a {@link String} object.
     * If the {@link JSONObject} has a null object reference or key, null is returned instead.
     * @param json {@link JSONObject} to read
     * @param key {@link String} key value to read
     * @return {@link String} data object null otherwise
     */
    public static String getString(JSONObject json, String key) {
        String ret = null;
        // isNull is true both for a missing key and for JSONObject.NULL, so this one check covers
        // both cases.
        if (json != null && !json.isNull(key))
            try {
                // A type mismatch throws JSONException, which is swallowed so the caller gets the
                // default.
                ret = json.getString(key);
            } catch (JSONException ignore) {
            }
        return ret;
    }

    /**
     * Return the {@link JSONObject} data as a boolean object.
     * If the {@link JSONObject} has a null object reference or key, false is returned instead.
     * @param json {@link JSONObject} to read
     * @param key {@link String} key value to read
     * @return {@link boolean} data value, false otherwise
     */
    public static boolean getBoolean(JSONObject json, String key) {
        boolean ret = false;
        if (json != null && !json.isNull(key))
            try {
                ret = json.getBoolean(key);
            } catch (JSONException ignore) {
            }
        return ret;
    }

    /**
     * Return the {@link JSONObject} data as an integer object.
     * If the {@link JSONObject} has a null object reference or key, 0 is returned instead.
     * @param json {@link JSONObject} to read
     * @param key {@link String} key value to read
     * @return {@link int} data value, 0 otherwise
     */
    public static int getInt(JSONObject json, String key) {
        int ret = 0;
        if (json != null && !json.isNull(key))
            try {
                ret = json.getInt(key);
            } catch (JSONException ignore) {
            }
        return ret;
    }

    /**
     * Return the {@link JSONObject} data as an integer object.
     * If the {@link JSONObject} has a null object reference or key, default int is returned instead.
     * @param json {@link JSONObject} to read
     * @param key {@link String} key value to read
     * @return {@link int} data value, defaultValue otherwise
     */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        // defaultValue is returned for absent, JSON null or non-numeric values. A stored zero
        // still returns 0.
        int ret = defaultValue;
        if (json != null && !json.isNull(key))
            try {
                ret = json.getInt(key);
            } catch (JSONException ignore) {
            }
        return ret;
    }

    /**
     * Return the {@link JSONObject} data as a {@link JSONObject} object.
     * If the {@link JSONObject} has a null object reference or key, null is returned instead.
     * @param json {@link JSONObject} to read
     * @param key {@link String} key value to read
     * @return {@link JSONObject} data object null otherwise
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject ret = null;
        if (json != null && !json.isNull(key))
            try {
                ret = json.getJSONObject(key);
            } catch (JSONException ignore) {
            }
        return ret;
    }

    /**
     * Returns true if the {@link JSONObject} has a valid key.
     * If the {@link JSONObject} has a null object reference or key, false is returned instead.
     * @param json {@link JSONObject} to read
     * @param key {@link String} key value to read
     * @return {@link boolean} true value if key exists, false otherwise
     */
    public static boolean hasKey(JSONObject json, String key) {
        // Checks presence only, not type or emptiness.
        return (json != null && !json.isNull(key));
    }

    public static boolean isNullOrEmpty(String string) {
        return (string == null || string.length() == 0);
    }

    public static boolean isNullOrEmpty(JSONObject json) {
        // length() counts keys, so an object holding only null-valued keys is not empty.
        return (json == null || json.length() == 0);
    }

    public static boolean isNullOrEmpty(JSONArray json) {
        return json == null || json.length() == 0;
    }

    public static boolean isNumeric(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }

        try {
            // Double.parseDouble accepts surrounding whitespace, exponents, "NaN" and "Infinity",
            // so " 1e3 " and "NaN" both return true, while "" and "abc" return false.
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    private static final String ISO_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static boolean isContextAlive(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /**
     * Milliseconds since the epoch for an ISO-8601 UTC time, or 0 when it does not parse.
     */
    public static long toUnixTime(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(ISO_TIME_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    static String formatUnixTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String stackTrace(Exception e) {
        return Log.getStackTraceString(e);
    }
}
