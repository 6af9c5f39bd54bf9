/*
 * Playback contract for callers: a PlayerSession is loaded, then playback is controlled and
 * queried. Audio and text tracks are listed as ExoPlayer track groups and chosen by index.
 */
package com.evtetec.studios.android.cathoid.platform;

import com.evtetec.studios.android.cathoid.PlayerSession;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public interface Player {

    void load(PlayerSession playerSession);

    void resume();

    void pause();

    void play();

    void play(int msec);

    void seekTo(int msec);

    boolean isPlaying();

    void selectAudioTrack(int selectedIndex);

    List<TrackGroup> getSupportedAudioTracks();

    void selectTextTrack(int selectedIndex);

    List<TrackGroup> getSupportedTextTracks();

    void disableTextTrack();

    long getPlaybackTime();

    long getVideoDuration();

}
