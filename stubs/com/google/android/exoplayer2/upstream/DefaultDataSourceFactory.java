package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2's DefaultDataSourceFactory: http(s) through the given factory, local
 * files and content URIs through the content resolver.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context mContext;
    private final DataSource.Factory mBaseFactory;

    /**
     * The bandwidth meter is ignored, unlike ExoPlayer's factory, which hands it to the data
     * sources it creates.
     */
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter,
                                    DataSource.Factory baseDataSourceFactory) {
        mContext = context.getApplicationContext();
        mBaseFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource mHttp;
            private InputStream mLocal;

            @Override
            public InputStream open(Uri uri, byte[] postBody, Map<String, String> headers) throws IOException {
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    mHttp = mBaseFactory.createDataSource();
                    return mHttp.open(uri, postBody, headers);
                }
                mLocal = scheme == null ? new FileInputStream(uri.getPath())
                        : mContext.getContentResolver().openInputStream(uri);
                return mLocal;
            }

            @Override
            public void close() {
                if (mHttp != null) {
                    mHttp.close();
                }
                if (mLocal != null) {
                    try {
                        mLocal.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        };
    }
}
