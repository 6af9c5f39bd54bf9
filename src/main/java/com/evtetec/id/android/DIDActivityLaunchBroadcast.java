/*
 * Relays an in-process signal that an SDK screen is launching. send posts an intent with ACTION
 * through LocalBroadcastManager, and each receiver registered through registerContext hands it to
 * its listener. registerContext has to come before unregisterContext. Unregistering clears the
 * listener, so a delivery after that does nothing.
 */
package com.evtetec.id.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Tells an open LightBox screen that a new SDK screen is being launched.
 */
public class DIDActivityLaunchBroadcast extends BroadcastReceiver {
    static final String ACTION = "com.evtetec.id.android.ACTIVITY_LAUNCH";

    public interface DIDActivityLaunchListener {
        void onActivityLaunched();
    }

    private DIDActivityLaunchListener mListener;

    static void send(Context context) {
        // sendBroadcastSync runs the registered receivers on the caller's thread before send
        // returns, so listeners react before the launch goes ahead.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION));
    }

    public void registerContext(Context context, DIDActivityLaunchListener listener) {
        mListener = listener;
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION));
    }

    public void unregisterContext(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        mListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.onActivityLaunched();
        }
    }
}
