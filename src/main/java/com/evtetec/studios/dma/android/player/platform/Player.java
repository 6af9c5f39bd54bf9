/*
 * Public player contract: playback starts with load from a PlayerSession, and the remaining
 * methods mirror InternalPlayer's playback, seeking and track calls, without the callback, cleanup
 * or license methods.
 */
package com.evtetec.studios.dma.android.player.platform;

import com.evtetec.studios.dma.android.player.PlayerSession;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public interface Player {
    void load(PlayerSession session);
    void seekTo(int millisecond);
    void play();
    void selectAudioTrack(int position);
    void selectTextTrack(int position);
    void disableTextTrack();
    List<TrackGroup> getSupportedTextTracks();
    List<TrackGroup> getSupportedAudioTracks();
    void pause();
    void resume();
    boolean isPlaying();
    long getVideoDuration();
    long getPlaybackTime();
    void play(int millisecond);
}
