package com.telvinex.OSMPPlayer;

import android.content.Context;

/** Stand-in for the player SDK's init parameters. */
public class VOOSMPInitParam {
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Stores nothing in this stub.
     */
    public void setLibraryPath(String libraryPath) {
    }
}
