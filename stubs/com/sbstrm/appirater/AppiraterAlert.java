package com.sbstrm.appirater;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Appirater rating prompt: counts the app's launches and shows no prompt.
 */
public class AppiraterAlert {

    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
        prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }
}
