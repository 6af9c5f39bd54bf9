/*
 * Forwards Android connectivity broadcasts to one listener as a connected-or-not flag, which
 * DIDWebUtils.isConnected computes. The listener field doubles as the registration flag.
 * registerContext registers the receiver only while no listener is set, and unregisterContext
 * unregisters only while one is set, so unregisterContext should get the context the receiver was
 * registered on.
 */
package com.evtetec.id.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells a screen when the network comes or goes.
 */
public class DIDReachability extends BroadcastReceiver {

    public interface DIDReachabilityListener {
        void onNetworkReachabilityChange(boolean connected);
    }

    private DIDReachabilityListener mListener;

    public void registerContext(Context context, DIDReachabilityListener listener) {
        // A second call while a listener is set only swaps the listener, so the receiver is not
        // registered twice.
        if (mListener == null) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        mListener = listener;
    }

    public void unregisterContext(Context context) {
        if (mListener != null) {
            mListener = null;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives after unregisterContext finds no listener and is dropped.
        if (mListener != null) {
            mListener.onNetworkReachabilityChange(DIDWebUtils.isConnected(context));
        }
    }
}
