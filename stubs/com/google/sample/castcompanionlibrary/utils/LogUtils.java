// Stand-in for the older Cast Companion Library's LogUtils.
package com.google.sample.castcompanionlibrary.utils;

import android.util.Log;

public class LogUtils {

    public static String makeLogTag(Class<?> cls) {
        String name = cls.getSimpleName();
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGE(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
