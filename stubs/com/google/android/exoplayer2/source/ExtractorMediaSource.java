package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (progressive files): preparing opens the file to
 * check that it can be had; nothing is extracted, so tracks and duration stay unknown.
 */
public final class ExtractorMediaSource implements MediaSource {
    /** The stand-in reports no load events. */
    public interface EventListener {
    }

    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
    }

    @Override
    public void prepareSource() throws IOException {
        DataSource dataSource = mDataSourceFactory.createDataSource();
        try {
            dataSource.open(mUri, null, null).read();
        } finally {
            dataSource.close();
        }
    }

    @Override
    public long getDurationMs() {
        return C.TIME_UNSET;
    }

    @Override
    public TrackGroupArray getTrackGroups(int trackType) {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public byte[] getDrmInitData() {
        return null;
    }
}
