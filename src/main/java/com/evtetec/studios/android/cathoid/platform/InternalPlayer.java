/*
 * Contract for a player engine that a controller drives. It is set up with a media URI and a
 * licence URL, controlled through play, seek and pause, and asked for its ExoPlayer audio and text
 * track groups. It reports lifecycle, loading, progress and errors back through the nested
 * Callback.
 */
package com.evtetec.studios.android.cathoid.platform;

import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public interface InternalPlayer {

    /**
     * Events the engine sends to the registered listener, from initialisation through loading and
     * playback to an error.
     */
    public interface Callback {
        void onPlayerInitialized();
        void onLoadingStart();
        void onLoadingStop();
        void onReadyToPlayVideo();
        void onVideoViewCreated();
        /**
         * Called with the current playback position.
         */
        void onVideoUpdate(long currentPosition);
        void onVideoPlay();
        void onVideoPause();
        void onVideoFinished();
        void onPlaybackError(PlayerException exception);
    }

    /**
     * Takes the media location and the licence server URL together.
     */
    void init(String uri, String licenseUrl);
    void resume();
    void pause();
    void cleanup();

    void play();
    void play(int durationInMs);
    void seekTo(int time);
    boolean isPlaying();
    void setLicenseHandlerResult(LicenseHandler.Result result);

    void selectAudioTrack(int selectedIndex);
    List<TrackGroup> getSupportedAudioTracks();

    void selectTextTrack(int selectedIndex);
    List<TrackGroup> getSupportedTextTracks();

    void disableTextTrack();
    void setLicenseUrl(String licenseUrl);

    void setPlayerEventCallback(Callback playerEventCallback);
    void onBackButtonPressed();
    long getPlaybackTime();
    long getVideoDuration();

}
