package com.evtetec.studios.dma.android.player.plugin.analytics;

import android.content.Context;

/**
 *
 * Interface definition for Event Based Analytics.
 *
 */
public interface EventAnalytics {


    /**
     * Initializes the analytics data for the given asset.
     *
     * @param context Context where the method will be create
     * @param guid the unique identifier of the current asset
     * @param callback Callback will be called when the internal information is gather.
     */
    void initializeData(Context context, String guid, OnReadyToAnalyze callback);

    /**
     *
     * Custom event was occurred by the Player
     *
     * @param universe Method Universe Name
     * @param category Method Category
     * @param action Method Action
     * @param target Method Target
     * @param durable Method Durable
     * @param dataId Data ID associated
     * @param data Data Object
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean error(String universe, String category, String action, String target, boolean durable, int dataId, String data);

    /**
     * Builds a properties string from the given key and value.
     *
     * @return properties string
     */
    String makeProperties(String key, String value);

    /**
     * Pause event was occurred by the Player
     *
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean pause();

    /**
     * Resume event was occurred by the Player
     *
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean resume();

    /**
     * Stop event was occurred by the Player
     *
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean stop();

    /**
     * Seek event was occurred by the Player
     *
     * @param position Seek position
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean seek(int position);

    /**
     * Start Event was occurred by the Player
     *
     * @param videoType Video Type
     * @param isLive is Live
     * @param dtvLicenseType DTV License Type
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean start(String videoType, boolean isLive, String dtvLicenseType);

    /**
     * Ping Event was occurred by the Player
     *
     * @param intervalSeconds Ping Interval
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean ping(int intervalSeconds);

    /**
     * JoinTime Event was occurred by the Player
     *
     * @param milliseconds Time spent to buffer and start.
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean joinTime(long milliseconds);

    /**
     * Started buffering event have to occur when the playback is buffering and waiting for data.
     */
    void startedBuffering();

    /**
     * Finished buffering event have to occur when the playback finished the waiting for data.
     *
     * @param milliseconds Time spent to buffer and continue.
     * @return value will be true when the event was created or false if there is something wrong.
     */
    boolean finishedBuffering(int milliseconds);

    /**
     * Bitrate Changed have to occur when the playback omds changing the actual bitrate.
     *
     * @param bitrate New bitrate value
     */
    void bitrateChanged(int bitrate);


    /**
     * OnReadyToAnalyze is called when a sub-class is ready (the analyze object is ready) so it can execute
     * some calls over the capabilities of the sub-class.
     */
    interface OnReadyToAnalyze {

        /**
         * Method called when the analytics returns a success on the initialization.
         */
        void onInitializedSuccessfully();

        /**
         * Method called when the analytics returns a failure on the initialization.
         */
        void onInitializedFailed();

        /**
         * Method will be called when the player needs to execute a PING.
         */
        void ping();
    }
}
