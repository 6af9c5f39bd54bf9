package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for ExoPlayer 2's TrackGroupArray. */
public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;
    private final TrackGroup[] mGroups;

    /**
     * Lacking equals and hashCode, unlike ExoPlayer's TrackGroupArray, arrays here compare by
     * identity, not by content.
     */
    public TrackGroupArray(TrackGroup... groups) {
        mGroups = groups;
        length = groups.length;
    }

    public TrackGroup get(int index) {
        return mGroups[index];
    }

    public static TrackGroupArray concat(TrackGroupArray... arrays) {
        List<TrackGroup> all = new ArrayList<>();
        for (TrackGroupArray array : arrays) {
            all.addAll(Arrays.asList(array.mGroups));
        }
        return new TrackGroupArray(all.toArray(new TrackGroup[0]));
    }
}
