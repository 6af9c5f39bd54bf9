package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's Timeline: handed to listeners once a source is prepared; nothing reads it. */
public final class Timeline {
}
