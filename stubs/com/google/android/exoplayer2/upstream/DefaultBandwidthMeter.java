package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2's DefaultBandwidthMeter: estimates bits per second from finished transfers. */
public final class DefaultBandwidthMeter {
    private long mBytes;
    private long mElapsedMs;

    synchronized void onTransferEnd(long bytes, long elapsedMs) {
        mBytes += bytes;
        mElapsedMs += elapsedMs;
    }

    public synchronized long getBitrateEstimate() {
        return mElapsedMs == 0 ? -1 : mBytes * 8000 / mElapsedMs;
    }
}
