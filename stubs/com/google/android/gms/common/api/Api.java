// Stand-in for Google Play services' api.Api: names one service a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public class Api {

    private final String mName;
    private final boolean mNeedsAccount;

    public Api(String name, boolean needsAccount) {
        mName = name;
        mNeedsAccount = needsAccount;
    }

    public boolean needsAccount() {
        return mNeedsAccount;
    }

    @Override
    public String toString() {
        return mName;
    }
}
