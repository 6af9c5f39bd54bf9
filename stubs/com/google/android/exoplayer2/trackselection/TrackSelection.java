package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's TrackSelection: nothing is rendered, so a selection has no members. */
public interface TrackSelection {
    interface Factory {
    }
}
