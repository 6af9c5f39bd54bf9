/*
 * Plays one video URL in an AdvancedVideoView backed by MediaPlayer, reporting loading, progress,
 * play, pause and finish events to mPlayerCallback and session data to an optional Conviva
 * analytics client. The URL arrives through init(url, title) or setLicenseHandlerResult, and
 * play(int) records a resume time before playFeatureVideo sets the path on the UI thread and arms
 * a timeout that depends on the network type. onPrepared cancels that timeout, records the
 * duration, seeks to the resume point if allowed, starts playback and begins the repeating
 * progress messages. Player errors and timeouts share one retry counter and call playFeatureVideo
 * again until MAX_RETRY_COUNT is reached, then finish the activity. If play is called before the
 * view exists, the request waits in mPendingVideo until init(View) runs.
 */
package com.evtetec.studios.dma.android.player.platform.videoview;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.drm.LicenseHandler;
import com.evtetec.studios.dma.android.player.drm.widevineclassic.WVCDrmHandler;
import com.evtetec.studios.dma.android.player.platform.BasePlayerFragment;
import com.evtetec.studios.dma.android.player.platform.InternalPlayer;
import com.evtetec.studios.android.cathoid.platform.videoview.AdvancedVideoView;
import com.evtetec.studios.dma.android.player.plugin.analytics.ConvivaMediaPlayerAnalytics;
import com.evtetec.studios.android.cathoid.utils.ActivityUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.Util;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public class VideoViewPlayerFragment extends BasePlayerFragment implements InternalPlayer {

    /**
     * Used only in onPrepared as a threshold: a saved position is restored only when more than
     * this many milliseconds of video remain after it.
     */
    private static final int ON_VIDEO_UPDATE_INTERVAL_MS = 60000;
    /**
     * Prepare timeouts chosen by getTimeout from the current network type.
     */
    private static final int WIFI_TIMEOUT_MS = 8000;
    private static final int _4G_TIMEOUT_MS = 16000;
    private static final int OTHER_TIMEOUT_MS = 25000;
    private static final int MAX_RETRY_COUNT = 3;

    private AdvancedVideoView mVideoView;
    /**
     * Resume position set by play(int), refreshed on each progress tick while playing, and used by
     * onPrepared as the seek target.
     */
    private int mPlaybackTime;
    private Handler mTimeoutHandler;
    private String mVideoUrl = "";
    /**
     * Set when playFeatureVideo runs before mVideoView exists; init(View) clears it and replays.
     */
    private boolean mPendingVideo = false;
    private ConvivaMediaPlayerAnalytics mConvivaClient;
    /**
     * Stays 0 until onPrepared, and the tick handler, resume, pause, isPlaying and
     * onBatteryLevelLow all treat 0 as "not prepared yet" and do nothing.
     */
    private int mVideoDuration = 0;
    private int retryCount = 0;

    /**
     * onPrepared and onCompletion branch on this value; playFeatureVideo sets FEATURE_ACTIVE
     * before each load.
     */
    public enum State {IDLE, PRE_ROLL_ACTIVE, PRE_ROLL_COMPLETE, DUMMY_ACTIVE, DUMMY_COMPLETE, FEATURE_ACTIVE}

    private State mState = State.IDLE;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The client may be null; every later use checks for null first.
        mConvivaClient = PlayerManager.getInstance().getConfiguration().getConvivaMediaPlayerAnalytics();
        initConviva();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_view, container, false);

        // init runs before onVideoViewCreated, so the view and tick handler exist when the
        // callback reacts.
        init(view);

        if (mPlayerCallback != null) {
            mPlayerCallback.onVideoViewCreated();
        }

        return view;
    }

    @Override
    protected void init(View view) {

        mVideoView = view.findViewById(R.id.video_view);

        // Message 0 is a progress tick. A tick posts the next one only while the video is playing,
        // so pausing ends the loop; resume and onPrepared start it again.
        mVideoTimerUpdateHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Ticks that arrive before onPrepared has set a duration are dropped without being
                // rescheduled.
                if (mVideoView != null && mVideoDuration != 0 && msg.what == 0) {
                    if (mVideoView.isPlaying()) {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onVideoUpdate(mVideoView.getCurrentPosition());
                        }

                        mPlaybackTime = mVideoView.getCurrentPosition();

                        mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);
                    }
                }

                return true;
            }

        });

        if (mPendingVideo) {
            mPendingVideo = false;

            playFeatureVideo();
        }
    }

    @Override
    public void seekTo(int seekTime) {
        // A target past the end reports the video as finished instead of seeking, for example
        // seekTo(120000) on a 100000 ms video; with no callback it falls through and seeks anyway.
        // Negative targets become 0.
        if (seekTime > mVideoDuration) {
            if (mPlayerCallback != null) {
                mPlayerCallback.onVideoFinished();
                return;
            }
        } else if (seekTime < 0) {
            seekTime = 0;
        }

        mVideoView.seekTo(seekTime);
    }

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            // DUMMY_ACTIVE only starts the view; the feature setup below runs only in
            // FEATURE_ACTIVE.
            if (mState == State.DUMMY_ACTIVE) {
                mVideoView.start();
            } else if (mState != State.FEATURE_ACTIVE) {
                mPlayerCallback.onLoadingStop();
            } else {

                // Clearing the timeout here stops a successful prepare from being treated as a
                // stall and retried.
                if (mTimeoutHandler != null) {
                    mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                    mTimeoutHandler = null;
                }

                mPlayerCallback.onLoadingStop();

                if (mConvivaClient != null) {
                    try {
                        mConvivaClient.initAnalyticsInterface(mp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    mConvivaClient.createSession(mVideoUrl);
                    mConvivaClient.setUserExplictPause(false);
                }

                if (mPlayerCallback != null) {
                    // Setting the duration marks the player as prepared for the methods that check
                    // it for 0.
                    mVideoDuration = mp.getDuration();

                    L.d("duration: " + mVideoDuration);

                    mPlayerCallback.onReadyToPlayVideo();
                    mVideoTimerUpdateHandler.sendEmptyMessage(0);

                    // Buffering start and end are mapped to the loading indicator; returning false
                    // means the event is not marked as handled.
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                mPlayerCallback.onLoadingStart();
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                mPlayerCallback.onLoadingStop();
                            }

                            return false;
                        }

                    });

                    // Example: duration 3600000 and saved position 3580000 leave 20000 ms, which
                    // is not above 60000, so playback starts from 0. A saved position of 0 or a
                    // missing network also skip the seek.
                    if (mPlaybackTime != 0 && (mVideoDuration - mPlaybackTime) > ON_VIDEO_UPDATE_INTERVAL_MS &&
                            NetworkUtils.isNetworkAvailable(getActivity())) {
                        mp.seekTo(mPlaybackTime);

                        mPlayerCallback.onVideoUpdate(mVideoView.getCurrentPosition());
                    }

                    mVideoView.setBackgroundColor(Color.TRANSPARENT);

                    try {
                        // Without autoplay the video is started and paused at once, so it stays
                        // prepared at its position without playing; a start failure is reported to
                        // Conviva as an error.
                        mp.start();

                        if (!PlayerManager.getInstance().getCurrentSession().isAutoplay()) {
                            mp.pause();
                        }
                    } catch (Exception e) {
                        if (mConvivaClient != null) {
                            mConvivaClient.reportError("MediaPlayer failed to start", true);
                        }
                    }
                }
            }
        }
    };

    private void initVideoViewCallbacks() {
        // Called on each load attempt, so retries re-attach the same listener objects.
        mVideoView.setOnPreparedListener(onPreparedListener);
        mVideoView.setOnErrorListener(onErrorListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);

        mVideoView.setPlayPauseListener(new AdvancedVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onVideoPlay();
                }
            }

            @Override
            public void onPause() {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onVideoPause();
                }
            }
        });
    }

    private void playFeatureVideo() {
        if (mVideoView != null) {
            // runOnUiThread lets the timeout, error and completion paths all load the view on the
            // UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVideoUrl != null && !"".equals(mVideoUrl)) {
                        initVideoViewCallbacks();

                        mState = State.FEATURE_ACTIVE;
                        mVideoView.setVideoPath(mVideoUrl);

                        // The timeout is armed after the path is set, so each load attempt,
                        // including each retry, gets a fresh timeout.
                        setTimeoutHandler();
                    } else {
                        L.e("Cannot play feature video: mVideoUrl is not valid");
                    }
                }
            });
        } else {
            mPendingVideo = true;
        }
    }

    private void initConviva() {
        if (mConvivaClient != null) {
            mConvivaClient.initClient(getActivity().getApplicationContext());
        }
    }

    @Override
    public List<TrackGroup> getSupportedTextTracks() {
        return null;
    }

    @Override
    public List<TrackGroup> getSupportedAudioTracks() {
        return null;
    }

    @Override
    public void disableTextTrack() {
    }

    @Override
    public void selectAudioTrack(int index) {
    }

    @Override
    public void selectTextTrack(int index) {
    }

    @Override
    public void init(String url, String title) {
        mPlayerCallback.onLoadingStart();
        mVideoUrl = url;
    }

    @Override
    public void setLicenseHandlerResult(LicenseHandler.Result result) {
        // Replaces any URL set by init with the one from the license result.
        mVideoUrl = result.url;
        L.d("url = " + mVideoUrl);
    }

    @Override
    public void play() {
        play(0);
    }

    @Override
    public void play(int resumePlaybackTime) {

        L.d("resumePlaybackTime = ", resumePlaybackTime);
        L.d("mState = %s", mState);
        // Stored before loading so onPrepared can seek to it once the duration is known.
        mPlaybackTime = resumePlaybackTime;

        playFeatureVideo();
    }

    @Override
    public void cleanup() {
        if (mConvivaClient != null) {
            mConvivaClient.cleanup();
        }

        if (mVideoTimerUpdateHandler != null) {
            mVideoTimerUpdateHandler.removeMessages(0);
        }

        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutHandler = null;
        }

        WVCDrmHandler.getInstance().doCleanUp();

        System.gc();
    }

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener for it.
        @Override
        public boolean onError(MediaPlayer mp, final int what, final int extra) {
            L.d("***** Media Player error - what: " + what + " / extra:" + extra);

            if (ActivityUtils.isActivityAlive(getActivity())) {
                makeDebugToast(getString(R.string.error_debug_media_player_issue) + ": (" + what + ", " + extra
                        + ")");
                // retryCount is checked before it is increased, so errors alone allow three
                // retries. It is shared with the timeout path, which checks it the same way.
                if (retryCount < MAX_RETRY_COUNT) {
                    // The retry runs 500 ms later and checks again that the activity is alive,
                    // since it may have closed during the delay. The counter is raised only when
                    // the retry actually runs.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ActivityUtils.isActivityAlive(getActivity())) {
                                return;
                            }
                            L.d("Retrying to play feature");

                            retryCount++;
                            playFeatureVideo();
                        }
                    }, 500);
                } else {
                    ActivityUtils.finishActivity(getActivity());
                }
            }
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        // For the feature, completion is reported to the callback; after DUMMY_ACTIVE the player
        // is stopped, detached from its display and reset before the feature is loaded.
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mState == State.FEATURE_ACTIVE) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onVideoFinished();
                }
            } else if (mState == State.DUMMY_ACTIVE) {
                mState = State.DUMMY_COMPLETE;

                mp.stop();
                mp.setDisplay(null);
                mp.reset();

                playFeatureVideo();
            }
        }
    };

    @Override
    public void resume() {
        super.resume();

        if (mConvivaClient != null) {
            mConvivaClient.setUserExplictPause(false);
        }

        if (mVideoView != null && mVideoDuration != 0) {
            mVideoView.start();

            mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);
        }
    }

    @Override
    public void pause() {
        L.d();

        super.pause();

        if (mConvivaClient != null) {
            mConvivaClient.setUserExplictPause(true);
        }

        if (mVideoView != null && mVideoDuration != 0) {
            mVideoView.pause();
            mVideoTimerUpdateHandler.removeMessages(0);
        }
    }

    @Override
    public long getPlaybackTime() {
        return mPlaybackTime;
    }

    @Override
    public long getVideoDuration() {
        return mVideoDuration;
    }

    @Override
    public boolean isPlaying() {
        return mVideoDuration > 0 && mVideoView.isPlaying();
    }

    private void setTimeoutHandler() {
        // Only one timeout is pending at a time: any earlier one is cancelled before the new one
        // is posted.
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
        }
        mTimeoutHandler = new Handler();
        mTimeoutHandler.postDelayed(mTimeoutRunnable, getTimeout());
    }

    private int getTimeout() {
        // WIFI gives 8000 ms, 4G gives 16000 ms, and any other type gives 25000 ms.
        NetworkUtils.NetworkType networkType = NetworkUtils.getCurrentNetworkType(getActivity());

        return networkType == NetworkUtils.NetworkType.WIFI ? WIFI_TIMEOUT_MS :
                (networkType == NetworkUtils.NetworkType._4G ? _4G_TIMEOUT_MS : OTHER_TIMEOUT_MS);
    }

    /**
     * Runs when a load has not reached onPrepared within the timeout, and uses the same retry
     * counter as onErrorListener.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (ActivityUtils.isActivityAlive(getActivity())) {
                L.d("Retrying to play feature");

                makeDebugToast(getString(R.string.error_debug_player_timeout));

                // The count is checked before it is increased, so timeouts alone allow three
                // retries before the activity is finished.
                if (retryCount < MAX_RETRY_COUNT) {
                    retryCount++;
                    playFeatureVideo();
                } else {
                    L.d("Skipping retry because maximum tries exceeded");

                    makeDebugToast(getString(R.string.error_debug_player_max_timeouts_exceeded));

                    ActivityUtils.finishActivity(getActivity());
                }
            }
        }
    };

    private void makeDebugToast(final String message) {
        // Toasts are shown only in debug mode, posted to the UI thread because timeout and error
        // paths call this method.
        if (Util.isInDebugMode(getContext())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onBatteryLevelLow() {
        if (mVideoView != null && mVideoDuration != 0) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();

                if (mPlayerCallback != null) {
                    mPlayerCallback.onVideoPause();
                }
            }
        }
    }

    @Override
    public void onBackButtonPressed() {
        // Nothing to do
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mConvivaClient != null) {
            mConvivaClient.deinitClient();
        }
    }

}
