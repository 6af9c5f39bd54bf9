package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's TrackSelectionArray: handed to listeners; nothing reads it. */
public final class TrackSelectionArray {
}
