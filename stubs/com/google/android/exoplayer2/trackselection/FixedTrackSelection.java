package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's FixedTrackSelection. */
public final class FixedTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
    }
}
