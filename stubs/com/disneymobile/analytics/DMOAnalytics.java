package com.disneymobile.analytics;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the DMO analytics library: accepts the calls and sends nothing. */
public class DMOAnalytics {
    private static DMOAnalytics sShared;

    public DMOAnalytics(Context context, String appKey, String appSecret) {
        synchronized (DMOAnalytics.class) {
            sShared = this;
        }
    }

    /** The instance built last; throws while none has been built. */
    public static synchronized DMOAnalytics sharedAnalyticsManager() {
        if (sShared == null) {
            throw new IllegalStateException("DMOAnalytics has not been created");
        }
        return sShared;
    }

    public void setDebugLogging(boolean debugLogging) {
    }

    public void logAnalyticsEventAppStart() {
    }

    public void logAnalyticsEventAppEnd() {
    }

    public void logAnalyticsEventAppForeground() {
    }

    public void logAnalyticsEventAppBackground() {
    }

    public void logEventWithContext(String context, JSONObject data) {
    }

    public void stop() {
    }
}
