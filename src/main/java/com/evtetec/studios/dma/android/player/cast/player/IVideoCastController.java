/*
 * The screen side of the cast controller: VideoCastControllerFragment calls these methods to push
 * the cast device's status, connection and position into the view.
 */
package com.evtetec.studios.dma.android.player.cast.player;

import android.graphics.Bitmap;

import com.google.sample.castcompanionlibrary.cast.player.OnVideoCastControllerListener;

/**
 * The cast controller screen as seen by VideoCastControllerFragment, which pushes the cast
 * device's state into it.
 */
public interface IVideoCastController {

    void showLoading(boolean visible);

    void adjustControllersForLiveStream(boolean isLive);

    /**
     * Receives the cast manager's playback status value unchanged.
     */
    void setPlaybackStatus(int state);

    /**
     * Called every second while the fragment is resumed, with the device's position and the
     * stream's duration.
     */
    void updateSeekbar(int position, int duration);

    void setImage(Bitmap bitmap);

    void setTitle(String text);

    void setReleaseDate(String text);

    void setDuration(String text);

    void setLine1(String text);

    void setLine2(String text);

    void setOnVideoCastControllerChangedListener(OnVideoCastControllerListener listener);

    void setStreamType(int streamType);

    /**
     * Receives whether the cast manager is connected, so the controls can be turned off while it
     * is not.
     */
    void updateControllersStatus(boolean enabled);

    /**
     * Called when the cast connection drops or when loading the media fails.
     */
    void closeActivity();
}
