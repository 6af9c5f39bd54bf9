// Stand-in for Google Play services' api.Api: one service a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public class Api {

    private final boolean mNeedsAccount;

    public Api(boolean needsAccount) {
        mNeedsAccount = needsAccount;
    }

    public boolean needsAccount() {
        return mNeedsAccount;
    }
}
