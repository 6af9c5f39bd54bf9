package com.evtetec.studios.dma.android.player.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

/**
 * Parent/base class for all player fragments. Provides abstractions and default void implementations
 * in the required places to facilitate thin subclasses.
 */
@Instrumented
public abstract class BasePlayerFragment extends Fragment implements InternalPlayer, TraceFieldInterface {

    /**
     * Rate in MS to update video time callback.
     */
    protected static final int VIDEO_TIMER_UPDATE_INTERVAL_MS = 300;

    /**
     * The trace field that New Relic's build step would add to an instrumented class.
     */
    public void _nr_setTrace(Trace trace) {
    }

    /**
     * Callback to host activity.
     */
    protected Callback mPlayerCallback;

    /**
     * Video time update handler.
     */
    protected Handler mVideoTimerUpdateHandler;

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private boolean hasAudioFocus = false;
    private BatteryChangeReceiver mBatteryChangeReceiver = new BatteryChangeReceiver();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a callback set before the activity is created receives onPlayerInitialized.
        if (mPlayerCallback != null) {
            mPlayerCallback.onPlayerInitialized();
        }
    }

    /**
     * Initialize the video player.
     * @param view The Root view.
     */
    protected abstract void init(View view);

    @Override
    public void setLicenseUrl(String licenseUrl) {
        /* Do Nothing */
    }

    @Override
    public void setPlayerEventCallback(Callback callback) {
        mPlayerCallback = callback;
    }

    @Override
    public void pause() {
        if (mAudioManager != null && mOnAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            hasAudioFocus = false;
        }
    }

    private void setupAudioManager() {
        // Request audio focus and give it up again once it is lost.
        if (getActivity() != null) {
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mOnAudioFocusChangeListener == null) {
                mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        // Only a permanent loss releases focus and clears the flag, so the next
                        // request asks again. Transient losses leave both unchanged.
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

    /**
     * Relies on setupAudioManager having set mAudioManager and the listener. A result other than
     * granted or failed leaves the flag unchanged.
     */
    private void requestAudioFocus() {

        // No request is made while the flag says focus is held.
        if (!hasAudioFocus) {


            int res = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
            else if (res == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                hasAudioFocus = false;
            }

        }
    }

    protected abstract void onBatteryLevelLow();

    @Override
    public void resume() {
        requestAudioFocus();
    }

    /**
     * Receives only ACTION_BATTERY_LOW, per the filter registered in onResume.
     */
    public class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBatteryLevelLow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause. The two must stay paired, since
        // unregistering a receiver that is not registered throws.
        getActivity().registerReceiver(mBatteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
        // The audio manager is fetched on every resume and the listener built once, before focus
        // is requested.
        setupAudioManager();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(mBatteryChangeReceiver);
        super.onPause();
    }

    // ----- New Relic application state tracking -----
    @Override
    public void onStart() {
        super.onStart();
        // Fragment start and stop are reported as activity start and stop to the New Relic state
        // monitor.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
