package com.evtetec.id.android.activities;

import android.content.Context;

/**
 * The context the LightBox works in; it is not switched while a page load is in flight.
 */
class DIDContextMonitor {
    private Context mContext;
    private boolean mSwitchPrevented;

    DIDContextMonitor(Context context) {
        mContext = context;
    }

    Context getCurrentContext() {
        return mContext;
    }

    void updateContext(Context context) {
        if (!mSwitchPrevented) {
            mContext = context;
        }
    }

    void preventContextSwitch() {
        mSwitchPrevented = true;
    }

    void allowContextSwitch() {
        mSwitchPrevented = false;
    }
}
