package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2's AdaptiveMediaSourceEventListener: the stand-in loads no chunks to report. */
public interface AdaptiveMediaSourceEventListener {
}
