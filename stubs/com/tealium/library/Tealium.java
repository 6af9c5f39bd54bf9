package com.tealium.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for the Tealium tag-management library: accepts the calls; keeps only the global custom
 * data that callers write, in shared preferences. Events are not sent anywhere.
 */
public final class Tealium {
    private static SharedPreferences sGlobalCustomData;

    private Tealium() {
    }

    public enum LogLevel {
        DEBUG
    }

    public static final class Config {
        private final Application mApplication;

        private Config(Application application) {
            mApplication = application;
        }

        /**
         * This ignores the account, profile and environment names, which the library uses to
         * choose the tag-management profile it loads.
         */
        public static Config create(Application application, String accountName, String profileName,
                                    String environmentName) {
            return new Config(application);
        }

        public Config setLibraryLogLevel(LogLevel level) {
            return this;
        }
    }

    public static synchronized void initialize(Config config) {
        sGlobalCustomData = config.mApplication.getSharedPreferences("tealium_global_custom_data",
                Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferences getGlobalCustomData() {
        return sGlobalCustomData;
    }

    /**
     * The body is empty in this stub, while the library's track queues the event and dispatches it
     * to its tag-management service.
     */
    public static void track(Object trackedObject, Map<String, String> data, String eventType) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
