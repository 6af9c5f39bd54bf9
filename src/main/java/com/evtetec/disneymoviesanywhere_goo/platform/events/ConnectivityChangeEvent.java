/*
 * Immutable event that reports whether the device now has network connectivity.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.events;

public class ConnectivityChangeEvent {

    private final boolean mIsConnected;

    public ConnectivityChangeEvent(boolean isConnected) {
        mIsConnected = isConnected;
    }

    public boolean isConnected() {
        return mIsConnected;
    }
}
