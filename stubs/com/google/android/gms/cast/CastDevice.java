// Stand-in for the Cast SDK's CastDevice: a Cast receiver on the network.
package com.google.android.gms.cast;

public class CastDevice {

    private final String mFriendlyName;

    public CastDevice(String friendlyName) {
        mFriendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}
