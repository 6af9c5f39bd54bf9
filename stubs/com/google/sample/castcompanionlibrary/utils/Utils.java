// Stand-in for the older Cast Companion Library's Utils: preferences, error dialog, time format.
package com.google.sample.castcompanionlibrary.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Utils {

    public static void saveFloatToPreference(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    public static float getFloatFromPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, Float.MIN_VALUE);
    }

    public static void showErrorDialog(Context context, int resourceId) {
        new AlertDialog.Builder(context)
                .setMessage(resourceId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static String formatMillis(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds / 60) % 60;
        seconds %= 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
