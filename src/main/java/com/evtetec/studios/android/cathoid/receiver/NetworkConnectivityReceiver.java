/*
 * Forwards connectivity broadcasts to a single listener. onReceive asks NetworkUtils whether a
 * network is available and passes that boolean on. The static setter replaces any earlier
 * listener, and setting null stops forwarding.
 */
package com.evtetec.studios.android.cathoid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.utils.NetworkUtils;

/**
 * A {@link BroadcastReceiver} that can be registered to be notified about network connectivity changes.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {
    /**
     * Static, so it is shared by every receiver instance. Broadcasts arriving before a listener is
     * set are only logged.
     */
    private static NetworkConnectivityChangeListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        L.d("isNetworkAvailable = %s", isNetworkAvailable);
        if (mListener != null) {
            mListener.onNetworkConnectivityChange(isNetworkAvailable);
        }
    }

    public static void setNetworkConnectivityChangeListener(NetworkConnectivityChangeListener lisetner) {
        mListener = lisetner;
    }

    /**
     * Network connectivity change listener.
     */
    public interface NetworkConnectivityChangeListener {
        void onNetworkConnectivityChange(boolean networkAvailable);
    }
}
