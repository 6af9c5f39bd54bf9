package com.evtetec.studios.android.cathoid.ui;

import android.view.KeyEvent;
import android.view.View;

import com.evtetec.studios.android.cathoid.platform.Player;

/**
 * The controls shown over the player: a Fragment that PlayerContainerFragment creates from the
 * configured class and keeps informed of playback.
 */
public interface PlayerUI {

    interface CaptionsCallback {
        void onCaptionsButtonSelected(boolean enabled);

        void onControlsFadeIn();

        void onControlsFadeOut();

        void onControlsTimeoutReset();
    }

    void setPlayer(Player player);

    void setCaptionsCallback(CaptionsCallback captionsCallback);

    void onPlaybackResume();

    void onPlaybackPause();

    void onReadyToPlay();

    void onFinishedPlayback();

    void onLoadingStart();

    void onLoadingEnd();

    void onPlayheadUpdate(long seekTime);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onBackPressed();

    View getControlsView();

    int getControlsHeight();

    void cleanup();
}
