/*
 * Typed read and write helpers over the SharedPreferences that ResourceUtils.getSharedPref
 * supplies. Writes are skipped when no preferences are available or the key is null or empty, and
 * reads then fall back to the caller's default. The context-less overloads pass a null context
 * down to the same code. getNextLong chains a read and a write to keep a persisted counter.
 */
package com.evtetec.studios.android.cathoid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefUtils {

    // Common strings
    public static final String PLAYBACK_TOKEN = "playbackToken";

    private SharedPrefUtils() {
        // Private constructor
    }

    private static SharedPreferences getSharedPreference(Context context) {
        return ResourceUtils.getSharedPref(context);
    }

    public static void updateSharedPref(Context context, String key, String value) {
        SharedPreferences preference = getSharedPreference(context);
        // StringUtils.areNotNull also rejects empty strings, so an empty value is never stored and
        // the key keeps its old value.
        if (preference != null && StringUtils.areNotNull(key, value)) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(key, value);
            // commit writes synchronously, and its boolean result is ignored, so a failed write
            // goes unnoticed.
            editor.commit();
        }
    }

    public static void updateSharedPref(Context context, String key, int value) {
        SharedPreferences preference = getSharedPreference(context);
        if (preference != null && StringUtils.areNotNull(key)) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * Private, so it is reached only through the public updateSharedPref(String, boolean)
     * overload.
     */
    private static void updateSharedPref(Context context, String key, boolean value) {
        SharedPreferences preference = getSharedPreference(context);
        if (preference != null && StringUtils.areNotNull(key)) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences preference = getSharedPreference(context);
        return (preference == null) ? defValue : preference.getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences preference = getSharedPreference(context);
        return (preference == null) ? defValue : preference.getInt(key, defValue);
    }

    private static boolean getBool(Context context, String key, boolean defValue) {
        SharedPreferences preference = getSharedPreference(context);
        // Returns defValue when no preferences are available.
        return (preference == null) ? defValue : preference.getBoolean(key, defValue);
    }

    /**
     * The null context goes straight to ResourceUtils.getSharedPref; if that returns null, these
     * writes are skipped and the matching reads return defValue.
     */
    public static void updateSharedPref(String key, String value) {
        updateSharedPref(null, key, value);
    }

    public static void updateSharedPref(String key, int value) {
        updateSharedPref(null, key, value);
    }

    public static void updateSharedPref(String key, boolean value) {
        updateSharedPref(null, key, value);
    }

    public static String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public static boolean getBool(String key, boolean defValue) {
        return getBool(null, key, defValue);
    }

    /**
     * retrieves the stored counter value and increments it
     */
    public static long getNextLong() {
        // For example, a stored 5 returns 5 and stores 6, and the first call returns 0. After
        // 2147483647 the stored int wraps to -2147483648.
        int value = getInt("getNextLong", 0);
        updateSharedPref("getNextLong", value + 1);
        return value;
    }
}
