/*
 * Drives the cast controller screen without a view of its own. It is retained across configuration
 * changes, so the media load in onCreate happens once, while onAttach re-binds to each new host
 * activity. Between onResume and onPause it listens to the cast manager for status changes and
 * disconnects, and it polls the position once a second. Seekbar drags pause that polling and end
 * in a seek.
 */
package com.evtetec.studios.dma.android.player.cast.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;

import dorrarix.util.L;

import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.studios.dma.android.player.cast.CastApplication;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.cast.player.OnVideoCastControllerListener;

/**
 * Retained, view-less worker of the cast controller screen. It loads a non-DRM movie ("movieUrl"
 * extra) on the cast device, pushes the device's playback state and position to the
 * IVideoCastController, and turns the controller's seek and play/pause actions into cast calls.
 */
public class VideoCastControllerFragment extends Fragment implements OnVideoCastControllerListener {

    /**
     * Polling period of the position updater, which is also the delay before polling resumes after
     * a drag ends.
     */
    private static final int SEEKBAR_UPDATE_INTERVAL_MS = 1000;

    private IVideoCastController mCastController;
    private VideoCastManager mCastManager;
    /**
     * Created with the fragment, so the updater runs on the thread that created it.
     */
    private final Handler mHandler = new Handler();

    /**
     * Reposts itself after each run, so it keeps going until removeCallbacks stops it in onPause
     * or when a drag starts.
     */
    private final Runnable mSeekbarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekbar();
            mHandler.postDelayed(this, SEEKBAR_UPDATE_INTERVAL_MS);
        }
    };

    /**
     * Registered only while resumed, so a status change or disconnect in the background is not
     * seen until the next onResume, which pushes the status again.
     */
    private final VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl() {
        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
            updatePlayerStatus();
        }

        @Override
        public void onDisconnected() {
            mCastController.closeActivity();
        }
    };

    public static VideoCastControllerFragment newInstance(Bundle extras) {
        VideoCastControllerFragment fragment = new VideoCastControllerFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement IVideoCastController, or this cast throws
        // ClassCastException.
        mCastController = (IVideoCastController) context;
        mCastManager = CastApplication.getCastManager(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so onCreate and the media load below do not run again when the activity is
        // recreated.
        setRetainInstance(true);
        Bundle extras = getArguments();
        // CastHelper passes "movieUrl" only for non-DRM content that is not on the device yet.
        if (extras != null && extras.containsKey("movieUrl")) {
            Bundle media = extras.getBundle("media");
            // The URL is stored in the media bundle under CastMovie.KEY_URL before the bundle is
            // turned into MediaInfo for the load.
            media.putString(CastMovie.KEY_URL, extras.getString("movieUrl"));
            try {
                mCastManager.loadMedia(Utils.bundleToMediaInfo(media), extras.getBoolean("shouldStart"),
                        extras.getInt("startPoint"));
            } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                L.e(e);
                // A failed load closes the controller screen instead of showing an empty player.
                mCastController.closeActivity();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCastManager.addVideoCastConsumer(mCastConsumer);
        // Pushes the status at once instead of waiting for the next callback from the device.
        updatePlayerStatus();
        mHandler.post(mSeekbarUpdater);
    }

    @Override
    public void onPause() {
        // Polling stops before the consumer is removed, so nothing pushes into the controller
        // after this point.
        mHandler.removeCallbacks(mSeekbarUpdater);
        mCastManager.removeVideoCastConsumer(mCastConsumer);
        super.onPause();
    }

    private void updatePlayerStatus() {
        mCastController.setPlaybackStatus(mCastManager.getPlaybackStatus());
        mCastController.updateControllersStatus(mCastManager.isConnected());
    }

    private void updateSeekbar() {
        try {
            MediaInfo media = mCastManager.getRemoteMediaInformation();
            // Nothing is pushed while the device reports no media, so the bar keeps its last
            // values.
            if (media != null) {
                mCastController.updateSeekbar((int) mCastManager.getCurrentMediaPosition(), (int) media.getStreamDuration());
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            // Logged only at debug level, because the next tick tries again.
            L.d("no position: %s", e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged() {
        updatePlayerStatus();
        updateSeekbar();
    }

    @Override
    public void onPlayPauseClicked(View v) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        mCastManager.togglePlayback();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops during a drag so that device updates do not move the thumb away from the
        // user's finger.
        mHandler.removeCallbacks(mSeekbarUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // The seek goes to the bar's progress value. Polling restarts one interval later even
            // if the seek failed.
            mCastManager.seek(seekBar.getProgress());
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            L.e(e);
        }
        mHandler.postDelayed(mSeekbarUpdater, SEEKBAR_UPDATE_INTERVAL_MS);
    }
}
