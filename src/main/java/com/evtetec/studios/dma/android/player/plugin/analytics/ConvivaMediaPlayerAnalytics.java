package com.evtetec.studios.dma.android.player.plugin.analytics;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Custom interface to wrap the use of Conviva in the DisneyPlayer SystemPlayer.
 *
 */
public interface ConvivaMediaPlayerAnalytics {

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
     * Cleanup the current instance of the analytics provider This session will also close the
     * session.
     */
    void cleanup();

    /**
     * finalization of all object. This access is on triggered just follow on client order.
     */
    void deinitClient();

    /**
     * report a playback was playback problem before start.
     *
     * @param errorMessage  description about the error
     * @param isFatal weather the error is fatal(Playback can't progress) or recoverable.
     */
    void reportError(final String errorMessage, final boolean isFatal);

    /**
     * initialize the analytics interface, but do not inject any listeners into the MediaPlayer yet.
     */
    void initAnalyticsInterface(final MediaPlayer mediaPlayer);

    /**
     * set explict pause
     * @param isUserExplictPause user select pause button.
     */
    void setUserExplictPause(final boolean isUserExplictPause) ;

}
