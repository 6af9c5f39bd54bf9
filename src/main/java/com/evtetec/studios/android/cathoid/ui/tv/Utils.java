/*
 * Static text helpers for the TV screens: word capitalisation and clock-style time strings.
 */
package com.evtetec.studios.android.cathoid.ui.tv;

import org.apache.commons.lang3.text.WordUtils;

import java.util.Locale;

public class Utils {

    public static String capitalize(String text) {
        return WordUtils.capitalize(text);
    }

    /**
     * "h:mm:ss" from one hour on, "m:ss" below.
     */
    public static String formatMillis(long millis) {
        // Integer division drops partial seconds, so 59999 ms gives "0:59" and 3600000 ms gives
        // "1:00:00".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
