package com.evtetec.studios.dma.android.player.plugin.analytics;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Interface to abstract the use of Conviva in the DisneyPlayer.
 *
 */
public interface ConvivaExoPlayerAnalytics {

    /**
     * Initialize the Analytics Interface. This provides the ability to create a session and close
     * a session.
     */
    void initClient(Context context);

    /**
     * Client method to start the analytics session and communication with Conviva server begins.
     *
     * @param url media content url.
     */
    void createSession(String url);

    /**
     *  Update the current bitrate based on the given bitrate.
     *
     * @param bitrate the new bitrate
     */
    void updateBitrate(int bitrate);

    /**
     * Cleanup the current instance of the analytics provider This session will also close the
     * session.
     */
    void cleanup();

    /**
     * enahnce de intialization of all object. This access is on triggered just follow on client order.
     */
    void deinitClient();

    /**
     * Update the current error cause based on the given error message.
     *
     * @param error the error message
     */
    void updateError(String error);

    /**
     * report a playback was playback problem before start.
     *
     * @param errorMessage  description about the error
     * @param isFatal weather the error is fatal(Playback can't progress) or recoverable.
     */
    void reportError(final String errorMessage, final boolean isFatal);

    /**
     * initialize the analytics interface, but do not inject any listeners into the ExoPlayer yet.
     */
    void initAnalyticsInterface(final ExoPlayer exoPlayer);

    /**
     * ExoPlayer is loading or playing, It is consider as buffering with different cases, Stop Buffering event on
     * playReady, seeking ended or buffering ended.
     *
     * @param playWhenReady player pause or playing state
     * @param state  to know about buffering, playing or ended.
     */
    void onPlayerStateChanged(boolean playWhenReady, int state);

}
