package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/** Stand-in for ExoPlayer 2's AdaptiveTrackSelection. */
public final class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        /**
         * Bandwidth meter ignored; nothing adapts here.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
