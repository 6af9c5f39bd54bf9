/*
 * Base fragment for player engines that ties low-battery alerts and audio focus to the fragment
 * lifecycle. While resumed, it listens for the system low-battery broadcast and hands it to the
 * subclass hook. onResume also gets the audio service and asks for music-stream focus. The
 * hasAudioFocus flag is shared by resume(), pause() and the focus listener, so a second request is
 * skipped while focus is held.
 */
package com.evtetec.studios.android.cathoid.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BasePlayerFragment extends Fragment implements InternalPlayer {

    /**
     * Inner (non-static) class so that onReceive can call the enclosing fragment's abstract
     * onBatteryLevelLow.
     */
    public class BatteryChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onBatteryLevelLow();
        }
    }

    /**
     * Progress-timer period of 300 ms, used with mVideoTimerUpdateHandler by subclasses.
     */
    protected static final int VIDEO_TIMER_UPDATE_INTERVAL_MS = 300;
    protected InternalPlayer.Callback mPlayerCallback;
    protected Handler mVideoTimerUpdateHandler;
    private BatteryChangeReceiver mBatteryChangeReceiver = new BatteryChangeReceiver();
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private AudioManager mAudioManager;
    /**
     * Tracks whether focus is believed held; requestAudioFocus skips the system call while this is
     * true.
     */
    private boolean hasAudioFocus = false;

    protected abstract void init(View playerView);
    protected abstract void onBatteryLevelLow();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback may not be set yet, so the initialised event is only sent to a callback
        // registered before the activity is created.
        if (mPlayerCallback != null) {
            mPlayerCallback.onPlayerInitialized();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so low-battery events only reach a fragment
        // that is in the foreground.
        getActivity().registerReceiver(mBatteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
        setupAudioManager();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(mBatteryChangeReceiver);
        super.onPause();
    }

    @Override
    public void setLicenseUrl(final String licenseUrl) {
        //optional in subclass
    }

    public void setPlayerEventCallback(final Callback playerEventCallback) {
        mPlayerCallback = playerEventCallback;
    }

    /**
     * Reuses the existing listener and audio manager, and does nothing if focus is already held.
     */
    public void resume() {
        requestAudioFocus();
    }

    public void pause() {
        // Both checks guard against pause() running before onResume has created the manager and
        // listener.
        if (mAudioManager != null && mOnAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            hasAudioFocus = false;
        }
    }

    private void setupAudioManager() {
        if (getActivity() != null) {
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The listener is built once and reused, so abandonAudioFocus is later given the same
            // instance that was registered.
            if (mOnAudioFocusChangeListener == null) {
                mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    public void onAudioFocusChange(int focusChange) {
                        // Only permanent loss clears the flag; transient losses leave
                        // hasAudioFocus true, so a later request is skipped.
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
                            hasAudioFocus = false;
                        }
                    }
                };
            }
            requestAudioFocus();
        }
    }

    private void requestAudioFocus() {
        if (!hasAudioFocus) {
            int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Any other result code leaves the flag unchanged.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.hasAudioFocus = true;
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                this.hasAudioFocus = false;
            }
        }
    }
}
