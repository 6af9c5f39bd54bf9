/*
 * Wraps android.util.Log so that messages are written only when the app is not in release mode, as
 * read from DataCache. drm logs under the "DRM" tag regardless of that flag.
 */
package com.evtetec.studios.dma.android.player.utils;

import android.util.Log;

import com.evtetec.studios.dma.android.player.DataCache;

public final class LogUtils {

    public static final boolean sCanLogMessage;

    static {
        // Fixed once at class initialization, so later changes to the release flag do not affect
        // logging.
        sCanLogMessage = !DataCache.sIsAppInReleaseMode;
    }

    public static void v(final String tag, final String message) {

        if (sCanLogMessage) {
            Log.v(tag, message);
        }
    }

    public static void d(final String tag, final String message) {
        if (sCanLogMessage) {
            Log.d(tag, message);
        }
    }

    public static void i(final String tag, final String message) {
        if (sCanLogMessage) {
            Log.i(tag, message);
        }
    }

    public static void e(final String tag, final String message) {
        if (sCanLogMessage) {
            Log.e(tag, message);
        }
    }

    public static void exception(final Exception exception) {

        // Null exceptions are ignored, and stack traces go to standard error rather than to Log.
        if (sCanLogMessage && exception != null) {
            exception.printStackTrace();
        }
    }

    public static void drm(final String message) {

        Log.d("DRM", message);
    }
}
