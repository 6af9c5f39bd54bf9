// Stand-in for Google Play services' Google+ API: only the signed-in account's name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {

    public static final Api API = new Api(true);

    public static final Account AccountApi = new Account();

    public static class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.getAccountName();
        }
    }
}
