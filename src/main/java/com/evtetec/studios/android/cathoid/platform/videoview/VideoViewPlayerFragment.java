/*
 * Plays a single URL through an AdvancedVideoView built on MediaPlayer. It reports loading,
 * readiness, progress, play/pause and completion to mPlayerCallback, and to an optional Conviva
 * analytics client. The URL comes from init or setLicenseHandlerResult; play stores a resume
 * position and playFeatureVideo sets the video path and arms a timeout based on network type. If
 * the view does not exist yet, the request is held in mPendingVideo until init(View) runs.
 * Preparation cancels the timeout, may seek to the resume point and starts playback. Errors and
 * timeouts share one retry counter before the activity is finished. Track selection methods do
 * nothing.
 */
package com.evtetec.studios.android.cathoid.platform.videoview;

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

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmHandler;
import com.evtetec.studios.android.cathoid.platform.BasePlayerFragment;
import com.evtetec.studios.android.cathoid.platform.InternalPlayer;
import com.evtetec.studios.android.cathoid.plugin.analytics.ConvivaMediaPlayerAnalytics;
import com.evtetec.studios.android.cathoid.utils.ActivityUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.Util;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

@Deprecated
public class VideoViewPlayerFragment extends BasePlayerFragment implements InternalPlayer {
    /**
     * The listeners branch on mState. It starts at IDLE, and playFeatureVideo sets FEATURE_ACTIVE
     * before loading.
     */
    public enum State {
        IDLE,
        PRE_ROLL_ACTIVE,
        PRE_ROLL_COMPLETE,
        DUMMY_ACTIVE,
        DUMMY_COMPLETE,
        FEATURE_ACTIVE
    }

    /**
     * These three prepare timeouts, in milliseconds, are picked by getTimeout: 8 s on Wi-Fi, 16 s
     * on 4G and 25 s on anything else.
     */
    private static final int WIFI_TIMEOUT_MS = 8000;
    private static final int _4G_TIMEOUT_MS = 16000;
    private static final int OTHER_TIMEOUT_MS = 25000;
    /**
     * Used in onPrepared as the minimum remaining time for a resume seek: a saved position is only
     * restored if more than 60 s of video would be left.
     */
    private static final int ON_VIDEO_UPDATE_INTERVAL_MS = 60000;
    /**
     * Shared by the error and timeout paths. Both check before incrementing, so the count must
     * already be 3 to finish.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private AdvancedVideoView mVideoView;
    /**
     * playFeatureVideo refuses to load when this is null or empty.
     */
    private String mVideoUrl = "";
    /**
     * Resume position in ms. It is set by play, refreshed by the progress handler while playing,
     * and returned by getPlaybackTime. A value of 0 means start from the beginning.
     */
    private int mPlaybackTime;
    private boolean mPendingVideo = false;
    /**
     * Stays 0 until onPrepared runs in the feature state. resume, pause, onBatteryLevelLow,
     * isPlaying and the progress handler all treat 0 as not ready.
     */
    private int mVideoDuration = 0;
    private int retryCount = 0;
    /**
     * Non-null only while a prepare timeout is armed; onPrepared and cleanup cancel it and clear
     * it.
     */
    private Handler mTimeoutHandler;
    private ConvivaMediaPlayerAnalytics mConvivaClient;

    private State mState = State.IDLE;

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {

            // A dummy clip just starts. Other non-feature states only hide the loading indicator.
            if (mState == State.DUMMY_ACTIVE) {
                mVideoView.start();
            } else if (mState != State.FEATURE_ACTIVE) {
                mPlayerCallback.onLoadingStop();
            } else {
                // Cancel the pending timeout
                if (mTimeoutHandler != null) {
                    // The prepare succeeded, so the pending timeout must not fire and trigger a
                    // retry of a video that is already ready.
                    mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                    mTimeoutHandler = null;
                }

                mPlayerCallback.onLoadingStop();

                if (mConvivaClient != null) {
                    try {
                        // A failure here is only printed, so the Conviva session is still created
                        // and playback continues.
                        mConvivaClient.initAnalyticsInterface(mediaPlayer);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    mConvivaClient.createSession(mVideoUrl);
                    mConvivaClient.setUserExplictPause(false);
                }

                if (mPlayerCallback != null) {
                    // Setting a non-zero duration unlocks the pause, resume, progress and battery
                    // handling that check mVideoDuration.
                    mVideoDuration = mediaPlayer.getDuration();
                    L.d("duration: " + mVideoDuration);
                    mPlayerCallback.onReadyToPlayVideo();
                    // Starts the progress loop; the handler keeps rescheduling itself only while
                    // the view reports playing.
                    mVideoTimerUpdateHandler.sendEmptyMessage(0);


                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                mPlayerCallback.onLoadingStart();
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                mPlayerCallback.onLoadingStop();
                            }
                            return false;
                        }
                    });

                    // Example: a resume point of 30000 in a 1800000 ms video leaves 1770000 ms,
                    // which exceeds 60000, so playback seeks there when the network is available.
                    // A resume point of 1770000 leaves only 30000 ms, so no seek happens and
                    // playback starts at 0.
                    if (mPlaybackTime != 0 && (mVideoDuration - mPlaybackTime) > ON_VIDEO_UPDATE_INTERVAL_MS &&
                            NetworkUtils.isNetworkAvailable(getActivity())) {
                        mediaPlayer.seekTo(mPlaybackTime);
                        mPlayerCallback.onVideoUpdate(mVideoView.getCurrentPosition());
                    }

                    mVideoView.setBackgroundColor(Color.TRANSPARENT);

                    try {
                        // When the session is not autoplay, the player is started and immediately
                        // paused, leaving it prepared and paused. A failure to start is reported
                        // to Conviva as an error.
                        mediaPlayer.start();
                        if (!PlayerManager.getInstance().getCurrentSession().isAutoplay()) {
                            mediaPlayer.pause();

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

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call the
     * completion listener.
     */
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            L.d("***** Media Player error - what: " + what + " / extra:" + extra);
            if (ActivityUtils.isActivityAlive(getActivity())) {
                makeDebugToast(getString(R.string.error_debug_media_player_issue) + ": (" + what + ", " + extra + ")");

                // Each retry waits 500 ms. The counter is incremented in the delayed runnable, so
                // counts 0, 1 and 2 retry, and at 3 the activity is finished.
                if (retryCount < MAX_RETRY_COUNT) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have gone during the 500 ms delay, so this check
                            // runs again before retrying.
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
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Feature completion only notifies the callback. Dummy completion marks the dummy
            // done, resets the player to idle and then loads the feature.
            if (mState == State.FEATURE_ACTIVE) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onVideoFinished();
                }

            } else if (mState == State.DUMMY_ACTIVE) {
                mState = State.DUMMY_COMPLETE;
                // The player is stopped, detached from the display and reset so that setVideoPath
                // in playFeatureVideo can load the feature into it.
                mediaPlayer.stop();
                mediaPlayer.setDisplay(null);
                mediaPlayer.reset();
                playFeatureVideo();
            }
        }
    };

    /**
     * Fires when a feature prepare has not finished within getTimeout. Unlike the error path, it
     * retries immediately, and it does nothing once the activity is gone.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (ActivityUtils.isActivityAlive(getActivity())) {
                L.d("Retrying to play feature");
                makeDebugToast(getString(R.string.error_debug_player_timeout));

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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The configuration may supply no client; every later use checks for null.
        mConvivaClient = PlayerManager.getInstance().getConfiguration().getConvivaMediaPlayerAnalytics();
        initConviva();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_video_view, container, false);

        // init(v) runs before onVideoViewCreated, so the view and the progress handler exist when
        // the callback fires.
        init(v);

        if (mPlayerCallback != null) {
            mPlayerCallback.onVideoViewCreated();
        }
        return v;
    }

    @Override
    protected void init(View v) {
        // Creates the progress handler. Message 0 reports the position and records it in
        // mPlaybackTime, then reschedules itself only while playing. Once playback pauses the loop
        // stops until resume or onPrepared sends 0 again.
        mVideoView = (AdvancedVideoView) v.findViewById(R.id.video_view);
        mVideoTimerUpdateHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                //mVideoView may be null here, hence this null check
                if (mVideoView != null && mVideoDuration != 0) {
                    if (msg.what == 0) {
                        if (mVideoView.isPlaying()) {
                            if (mPlayerCallback != null) {
                                mPlayerCallback.onVideoUpdate(mVideoView.getCurrentPosition());
                            }

                            mPlaybackTime = mVideoView.getCurrentPosition();
                            mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);
                        }
                    }
                }

                return true;
            }
        });

        //Play a video that was requested before the view existed
        if (mPendingVideo) {
            // The flag is cleared first, so a later init does not replay the same deferred
            // request.
            mPendingVideo = false;
            playFeatureVideo();
        }
    }

    @Override
    public void seekTo(int position) {
        // Example: with a 120000 ms duration, seekTo(130000) reports the video finished and does
        // not seek. A negative position is clamped to 0.
        if (position > mVideoDuration) {
            if (mPlayerCallback != null) {
                mPlayerCallback.onVideoFinished();
                return;
            }
        } else if (position < 0) {
            position = 0;
        }
        mVideoView.seekTo(position);
    }

    private void initVideoViewCallbacks() {
        // The listeners are attached again on every feature load in playFeatureVideo.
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

        // Play the Video content.
        if (mVideoView != null) {
            // Work is posted to the UI thread, so the VideoView is touched there whatever thread
            // calls play.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVideoUrl != null && !"".equals(mVideoUrl)) {
                        initVideoViewCallbacks();
                        // The state is set before setVideoPath so that onPrepared and onCompletion
                        // treat this load as the feature.
                        mState = State.FEATURE_ACTIVE;

                        mVideoView.setVideoPath(mVideoUrl);
                        // Each load re-arms the timeout and cancels any earlier one, so only the
                        // latest attempt is timed.
                        setTimeoutHandler();
                    } else {
                        L.e("Cannot play feature video: mVideoUrl is not valid");
                    }
                }
            });
        } else {
            // No view yet: the load is deferred until init(View) creates it.
            mPendingVideo = true;
        }

    }

    private void initConviva() {
        if (mConvivaClient != null) {
            mConvivaClient.initClient(getActivity().getApplicationContext());
        }
    }

    @Override
    public void disableTextTrack() {
        //NO-OP
    }

    @Override
    public List<TrackGroup> getSupportedAudioTracks() {
        // Returns null rather than an empty list, as does getSupportedTextTracks.
        return null;
    }

    @Override
    public List<TrackGroup> getSupportedTextTracks() {
        return null;
    }

    @Override
    public void selectAudioTrack(int index) {
        //NO-OP
    }

    @Override
    public void selectTextTrack(int index) {
        //NO-OP
    }

    @Override
    public void init(String url, String tag) {
        // Shows loading and stores the URL; playback does not start until play is called.
        mPlayerCallback.onLoadingStart();
        mVideoUrl = url;
    }

    @Override
    public void setLicenseHandlerResult(LicenseHandler.Result result) {
        // The licensed URL replaces any URL passed to init.
        mVideoUrl = result.url;
        L.d("url = " + mVideoUrl);
    }

    @Override
    public void play(int resumePlaybackTime) {
        L.d("resumePlaybackTime = ", resumePlaybackTime);
        L.d("mState = %s", mState);

        // The resume position is in ms; onPrepared only seeks to it when it is non-zero and enough
        // video remains.
        mPlaybackTime = resumePlaybackTime;
        playFeatureVideo();
    }

    @Override
    public void cleanup() {

        if (mConvivaClient != null) {
            mConvivaClient.cleanup();
        }

        if (mVideoTimerUpdateHandler != null) {
            // Stops the progress loop and any armed timeout before DRM cleanup, so neither fires
            // after teardown.
            mVideoTimerUpdateHandler.removeMessages(0);
        }

        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutHandler = null;
        }

        WVCDrmHandler.getInstance().doCleanUp();

        System.gc();
    }

    private void setTimeoutHandler() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
        }
        // The no-argument Handler binds to the calling thread's looper; here that is the UI
        // thread, because playFeatureVideo calls this from runOnUiThread.
        mTimeoutHandler = new Handler();
        mTimeoutHandler.postDelayed(mTimeoutRunnable, getTimeout());
    }

    @Override
    public void onBackButtonPressed() {
        //NO-OP
    }

    @Override
    public void play() {
        // Plays from the start, with a resume position of 0.
        play(0);
    }

    @Override
    public void resume() {
        super.resume();
        if (mConvivaClient != null) {
            mConvivaClient.setUserExplictPause(false);
        }
        // Does nothing before preparation. Otherwise it restarts playback and the progress loop.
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
            // Pausing also stops the progress loop, so mPlaybackTime keeps the last reported
            // position.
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
        // The duration check short-circuits, so mVideoView is not queried before preparation.
        return mVideoDuration > 0 && mVideoView.isPlaying();
    }

    private int getTimeout() {
        NetworkUtils.NetworkType currentNetworkType = NetworkUtils.getCurrentNetworkType(getActivity());

        // Any network type other than Wi-Fi or 4G, such as 3G or an unknown type, gets the longest
        // timeout of 25000 ms.
        return currentNetworkType == NetworkUtils.NetworkType.WIFI ? WIFI_TIMEOUT_MS :
                (currentNetworkType == NetworkUtils.NetworkType._4G ? _4G_TIMEOUT_MS : OTHER_TIMEOUT_MS);
    }

    private void makeDebugToast(final String message) {
        // Toasts appear only in debug mode and are posted to the UI thread.
        if (Util.isInDebugMode(getContext())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VideoViewPlayerFragment.this.getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onBatteryLevelLow() {
        // Pauses only when the view is prepared and actually playing, and reports the pause to the
        // callback itself.
        if (mVideoView != null && mVideoDuration != 0 && mVideoView.isPlaying()) {
            mVideoView.pause();

            if (mPlayerCallback != null) {
                mPlayerCallback.onVideoPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mConvivaClient != null) {
            // The Conviva client is released after the base destroy runs.
            mConvivaClient.deinitClient();
        }
    }
}
