package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** Stand-in for ExoPlayer 2's DataSource: opens a URI (GET, or POST when a body is given). */
public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    InputStream open(Uri uri, byte[] postBody, Map<String, String> headers) throws IOException;

    void close();
}
