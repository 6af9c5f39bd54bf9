/*
 * Builds dotted version strings from four integer constants, either the first three joined or all
 * four joined.
 */
package com.conviva.utils;

public class LivePassVersion {

    public static final int VERSION_MAJOR   = 2;
    public static final int VERSION_MINOR   = 81;
    public static final int VERSION_RELEASE = 0;
    public static final int VERSION_SVN     = 18504;

    public static String getVersion3Str() {
        return Integer.toString(VERSION_MAJOR)+"."
            + Integer.toString(VERSION_MINOR)+"."
            + Integer.toString(VERSION_RELEASE);
    }

    /**
     * Appends the fourth constant to the three-part string, so the current values give
     * "2.81.0.18504".
     */
    public static String getVersionStr() {
        return getVersion3Str() + "."
            + Integer.toString(VERSION_SVN);
    }
}
