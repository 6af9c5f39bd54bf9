package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's DefaultTrackSelector. */
public final class DefaultTrackSelector extends MappingTrackSelector {
    /**
     * Factory argument ignored here.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
