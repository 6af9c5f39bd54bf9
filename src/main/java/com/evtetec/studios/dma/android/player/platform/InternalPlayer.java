/*
 * Defines the control surface every player fragment exposes, from initialization with a playback
 * and license URL through play, pause, seeking and track selection. It also declares the Callback
 * through which a fragment reports playback events back to its host.
 */
package com.evtetec.studios.dma.android.player.platform;

import com.evtetec.studios.dma.android.player.drm.LicenseHandler;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

/**
 * The configurable interface for all player fragments within the SDK.
 */
public interface InternalPlayer {

    /**
     * Player event interface.
     */
    interface Callback {
        /**
         * Each event goes to the object registered through setPlayerEventCallback; onVideoUpdate
         * carries the current time value.
         */
        void onPlaybackError(Exception e);
        void onVideoPlay();
        void onVideoUpdate(long time);
        void onReadyToPlayVideo();
        void onLoadingStart();
        void onLoadingStop();

        void onPlayerInitialized();

        void onVideoPause();
        void onVideoFinished();
        void onVideoViewCreated();
    }

    void setPlayerEventCallback(Callback callback);
    void init(String playbackUrl, String licenseUrl);
    void cleanup();
    void seekTo(int millisecond);
    void play();
    void selectAudioTrack(int position);
    void selectTextTrack(int position);
    void disableTextTrack();
    List<TrackGroup> getSupportedTextTracks();
    List<TrackGroup> getSupportedAudioTracks();
    void pause();
    void resume();
    void onBackButtonPressed();
    boolean isPlaying();
    long getVideoDuration();
    long getPlaybackTime();
    void play(int millisecond);

    void setLicenseUrl(String licenseUrl);

    void setLicenseHandlerResult(LicenseHandler.Result result);
}
