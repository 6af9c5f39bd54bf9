package com.google.android.exoplayer2.drm;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for ExoPlayer 2's HttpMediaDrmCallback: POSTs the key request to the licence URL. */
public final class HttpMediaDrmCallback implements MediaDrmCallback {
    private final String mLicenseUrl;
    private final HttpDataSource.Factory mDataSourceFactory;
    private final Map<String, String> mKeyRequestProperties;

    public HttpMediaDrmCallback(String defaultUrl, HttpDataSource.Factory dataSourceFactory,
                                Map<String, String> keyRequestProperties) {
        mLicenseUrl = defaultUrl;
        mDataSourceFactory = dataSourceFactory;
        mKeyRequestProperties = keyRequestProperties;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, byte[] request) throws IOException {
        // Only the constructor URL is used here, while ExoPlayer's callback prefers a URL carried
        // in the device's key request and adds a SOAPAction header for PlayReady.
        if (mLicenseUrl == null) {
            throw new IOException("No licence URL");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        if (mKeyRequestProperties != null) {
            headers.putAll(mKeyRequestProperties);
        }
        HttpDataSource dataSource = mDataSourceFactory.createDataSource();
        try {
            InputStream in = dataSource.open(Uri.parse(mLicenseUrl), request, headers);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            dataSource.close();
        }
    }
}
