/*
 * Declares a custom analytics contract. Playback events (start, stop, pause, resume, seek, join
 * time, pings, buffering, bitrate changes and errors) are reported through calls that mostly
 * return a boolean. initializeData sets up data for a video id and reports back through an
 * OnReadyToAnalyze callback.
 */
package com.evtetec.studios.android.cathoid.plugin.analytics;

import android.content.Context;

/**
 * An interface for custom analytic tracking.
 */
public interface EventAnalytics {

    interface OnReadyToAnalyze {
        void onInitializedSuccessfully();
        void onInitializedFailed();
        void ping();
    }

    boolean start(String videoUrl, boolean isOffline, String mediaType);

    boolean stop();

    boolean resume();

    boolean pause();

    boolean seek(int position);

    boolean joinTime(long timeSinceStart);

    boolean ping(int timePlayed);

    boolean error(String code, String message, String details, String videoId, boolean fatal, int httpCode, String idType);

    boolean finishedBuffering(int timeBuffering);

    void startedBuffering();

    void bitrateChanged(int currentBitrate);

    void initializeData(Context context, String videoGuid, OnReadyToAnalyze readyToAnalyze);

    String makeProperties(String name, String value);
}
