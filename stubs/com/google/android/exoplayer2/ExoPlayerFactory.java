package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** Stand-in for ExoPlayer 2's ExoPlayerFactory. */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * Ignores context and loadControl; ExoPlayer buffers as loadControl directs.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, MappingTrackSelector trackSelector,
            LoadControl loadControl, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        return new SimpleExoPlayer(trackSelector, drmSessionManager);
    }
}
