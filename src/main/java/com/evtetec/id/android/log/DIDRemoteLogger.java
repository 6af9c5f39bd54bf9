package com.evtetec.id.android.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the remote event logging service: events are written to the device log only.
 */
class DIDRemoteLogger {
    private static final String TAG = DIDRemoteLogger.class.getSimpleName();
    private static DIDRemoteLogger instance;

    static synchronized DIDRemoteLogger getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new DIDRemoteLogger();
        }
        return instance;
    }

    void logTheEvent(Map<String, Object> event) {
        Log.d(TAG, String.valueOf(event));
    }
}
