package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.os.SystemClock;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory: HttpURLConnection data sources. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final String mUserAgent;
    private final DefaultBandwidthMeter mBandwidthMeter;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        mUserAgent = userAgent;
        mBandwidthMeter = bandwidthMeter;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new HttpDataSource() {
            private HttpURLConnection mConnection;
            private long mStartMs;
            private long mBytes;

            @Override
            public InputStream open(Uri uri, byte[] postBody, Map<String, String> headers) throws IOException {
                mStartMs = SystemClock.elapsedRealtime();
                // No connect or read timeout is set, unlike ExoPlayer's default of 8 seconds each,
                // so the connection keeps HttpURLConnection's own defaults.
                mConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                mConnection.setRequestProperty("User-Agent", mUserAgent);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        mConnection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (postBody != null) {
                    mConnection.setRequestMethod("POST");
                    mConnection.setDoOutput(true);
                    try (OutputStream out = mConnection.getOutputStream()) {
                        out.write(postBody);
                    }
                }
                int code = mConnection.getResponseCode();
                if (code < 200 || code > 299) {
                    close();
                    throw new InvalidResponseCodeException(code, uri.toString());
                }
                return new FilterInputStream(mConnection.getInputStream()) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        int n = super.read(b, off, len);
                        mBytes += Math.max(n, 0);
                        return n;
                    }
                };
            }

            @Override
            public void close() {
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                    if (mBandwidthMeter != null) {
                        // The transfer is reported once, on close, rather than as bytes arrive, as
                        // ExoPlayer's transfer listener callbacks do.
                        mBandwidthMeter.onTransferEnd(mBytes, SystemClock.elapsedRealtime() - mStartMs);
                    }
                }
            }
        };
    }
}
