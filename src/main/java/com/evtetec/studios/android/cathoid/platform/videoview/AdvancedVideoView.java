/*
 * Subclasses VideoView only to fire listener callbacks after the base start and pause have run. It
 * holds at most one listener, and setting null removes it.
 */
package com.evtetec.studios.android.cathoid.platform.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells a listener when playback starts or pauses.
 */
public class AdvancedVideoView extends VideoView {

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }

    private PlayPauseListener mPlayPauseListener;

    public AdvancedVideoView(Context context) {
        super(context);
    }

    public AdvancedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mPlayPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        // The callback fires on every call, even when playback was already running, because no
        // playback state is checked.
        if (mPlayPauseListener != null) {
            mPlayPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mPlayPauseListener != null) {
            mPlayPauseListener.onPause();
        }
    }
}
