// Stand-in for Google Play services' App Indexing API: a Google service, here it records nothing.
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class AppIndex {

    public static final Api APP_INDEX_API = new Api(false);

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static class AppIndexApi {
        public void view(GoogleApiClient client, Activity activity, Uri appUri, String title, Uri webUrl, List<?> outLinks) {
        }

        public void viewEnd(GoogleApiClient client, Activity activity, Uri appUri) {
        }
    }
}
