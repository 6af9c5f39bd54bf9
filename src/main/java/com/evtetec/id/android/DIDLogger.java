package com.evtetec.id.android;

import android.util.Log;

/**
 * Log tags and exception logging for the SDK.
 */
public class DIDLogger {
    private static final String TAG_PREFIX = "DID:";

    public static String tag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static void logException(String tag, Throwable throwable) {
        Log.e(tag(tag), throwable.getMessage(), throwable);
    }
}
