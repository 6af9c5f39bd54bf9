package com.telvinex.OSMPUtils;

import android.util.Log;

/** Stand-in for the player SDK's logger: writes to android.util.Log, formatting when arguments follow. */
public final class voLog {
    private voLog() {
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }

    public static void v(String tag, String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    /** Whether the SDK prints its log: this stand-in always does. */
    public static boolean enablePrintLog() {
        return true;
    }
}
