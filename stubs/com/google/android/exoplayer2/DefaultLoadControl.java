package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's DefaultLoadControl. */
public final class DefaultLoadControl implements LoadControl {
}
