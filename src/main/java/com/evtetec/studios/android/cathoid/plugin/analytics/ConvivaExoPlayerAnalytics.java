/*
 * Declares the analytics contract for an ExoPlayer-backed player. A client is set up and torn down
 * with a Context, and a session is created under a friendly name. The player, its state changes,
 * seeks, bitrate and errors are fed in, and it supplies an AdaptiveMediaSourceEventListener.
 */
package com.evtetec.studios.android.cathoid.plugin.analytics;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;

public interface ConvivaExoPlayerAnalytics {
    void initClient(Context context);
    void createSession(Context context, String friendlyName);
    void updateBitrate(int bitrate);
    void updateError(String message);
    void reportError(String message, boolean isFatal);
    void initAnalyticsInterface(ExoPlayer player);
    void deinitClient();
    void cleanup();
    void onPlayerStateChanged(boolean playWhenReady, int state);
    void seek(int position);
    AdaptiveMediaSourceEventListener getAdaptiveMediaSourceEventListener();
}
