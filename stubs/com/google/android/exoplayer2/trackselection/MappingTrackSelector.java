package com.google.android.exoplayer2.trackselection;

import android.util.SparseArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2's MappingTrackSelector: maps a prepared source's track groups to the
 * player's renderers and keeps the overrides set per renderer. Every mapped track counts as handled.
 */
public abstract class MappingTrackSelector {
    public static final int FORMAT_HANDLED = 3;

    private final SparseArray<Map<TrackGroupArray, SelectionOverride>> mOverrides = new SparseArray<>();
    private MappedTrackInfo mCurrentMappedTrackInfo;

    public static final class SelectionOverride {
        public final TrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    public static final class MappedTrackInfo {
        public final int length;
        private final TrackGroupArray[] mTrackGroups;

        MappedTrackInfo(TrackGroupArray[] trackGroups) {
            mTrackGroups = trackGroups;
            length = trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return mTrackGroups[rendererIndex];
        }

        public int getTrackFormatSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return trackIndex < mTrackGroups[rendererIndex].get(groupIndex).length ? FORMAT_HANDLED : 0;
        }
    }

    /** Called by the player once a source is prepared, with its track groups per renderer. */
    public final TrackSelectionArray selectTracks(TrackGroupArray[] rendererTrackGroups) {
        // Overrides are not consulted and the returned array is empty, unlike ExoPlayer, which
        // builds selections from them.
        mCurrentMappedTrackInfo = new MappedTrackInfo(rendererTrackGroups);
        return new TrackSelectionArray();
    }

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mCurrentMappedTrackInfo;
    }

    public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        Map<TrackGroupArray, SelectionOverride> overrides = mOverrides.get(rendererIndex);
        if (overrides == null) {
            overrides = new HashMap<>();
            mOverrides.put(rendererIndex, overrides);
        }
        // Only stores the override, while ExoPlayer's selector also triggers a new selection.
        overrides.put(groups, override);
    }

    public final SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        Map<TrackGroupArray, SelectionOverride> overrides = mOverrides.get(rendererIndex);
        return overrides == null ? null : overrides.get(groups);
    }

    public final void clearSelectionOverrides(int rendererIndex) {
        // Clears without prompting a new selection.
        mOverrides.remove(rendererIndex);
    }
}
