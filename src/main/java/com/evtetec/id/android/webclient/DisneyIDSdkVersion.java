package com.evtetec.id.android.webclient;

/**
 * Access to the SDK build version.
 * This class is not part of the public API for this SDK.
 */
final class DisneyIDSdkVersion {
    /**
     * Build version string for this SDK. The class is package-private and final.
     */
    public static final String VERSION = "2.0.7-RC.2";
}
