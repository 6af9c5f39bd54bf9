package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (progressive files): preparing opens the file and
 * reads the duration from an MP4 movie header ('moov'/'mvhd'); no track is extracted, and a file
 * without that header leaves the duration unknown.
 */
public final class ExtractorMediaSource implements MediaSource {
    /** The stand-in reports no load events. */
    public interface EventListener {
    }

    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;
    private long mDurationMs = C.TIME_UNSET;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
    }

    @Override
    public void prepareSource() throws IOException {
        DataSource dataSource = mDataSourceFactory.createDataSource();
        try {
            DataInputStream in = new DataInputStream(dataSource.open(mUri, null, null));
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                String type = new String(new byte[] {in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "US-ASCII");
                if (type.equals("mvhd")) {
                    int version = in.readInt() >>> 24;
                    in.skipBytes(version == 1 ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    mDurationMs = duration * 1000 / timescale;
                    return;
                } else if (!type.equals("moov")) {
                    in.skipBytes((int) size - 8);
                }
            }
        } catch (EOFException e) {
            // No movie header: the duration stays unknown.
        } finally {
            dataSource.close();
        }
    }

    @Override
    public long getDurationMs() {
        return mDurationMs;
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
