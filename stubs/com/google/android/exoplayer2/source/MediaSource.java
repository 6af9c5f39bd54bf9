package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Stand-in for ExoPlayer 2's MediaSource: what the stand-in player learns when it prepares a source. */
public interface MediaSource {
    /** Loads the source's description; blocks, so the player calls it off the main thread. */
    void prepareSource() throws IOException;

    /** In ms, or C.TIME_UNSET. */
    long getDurationMs();

    TrackGroupArray getTrackGroups(int trackType);

    /** The DRM init data of protected content, or null for clear content. */
    byte[] getDrmInitData();
}
