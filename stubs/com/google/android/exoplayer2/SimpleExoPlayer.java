package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer. It decodes nothing: it prepares a source (manifest,
 * tracks, DRM licence through the given session manager), reports its states to listeners, keeps a
 * position that moves with the clock while playing and jumps on seek, and ends at the duration.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    /**
     * Listener callbacks always run on the main looper here, while ExoPlayer uses the looper of
     * the thread that built the player when that thread has one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> mListeners = new CopyOnWriteArraySet<>();
    private final MappingTrackSelector mTrackSelector;
    private final DrmSessionManager<FrameworkMediaCrypto> mDrmSessionManager;
    private final Runnable mEndCheck = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_READY && mDurationMs != C.TIME_UNSET && getCurrentPosition() >= mDurationMs) {
                mPositionMs = mDurationMs;
                setState(STATE_ENDED);
            } else {
                scheduleEnd();
            }
        }
    };

    private MediaSource mSource;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private long mPositionMs;
    private long mClockBaseMs;
    private long mDurationMs = C.TIME_UNSET;

    SimpleExoPlayer(MappingTrackSelector trackSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        mTrackSelector = trackSelector;
        mDrmSessionManager = drmSessionManager;
    }

    @Override
    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    /** With resetPosition, playback starts at 0; else at the position set by an earlier seekTo. */
    @Override
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        mSource = mediaSource;
        if (resetPosition) {
            mPositionMs = 0;
        }
        if (resetState) {
            mDurationMs = C.TIME_UNSET;
        }
        setState(STATE_BUFFERING);
        for (EventListener listener : mListeners) {
            listener.onLoadingChanged(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExoPlaybackException error = null;
                try {
                    mediaSource.prepareSource();
                    byte[] initData = mediaSource.getDrmInitData();
                    if (initData != null && mDrmSessionManager != null) {
                        mDrmSessionManager.acquireSession(initData);
                    }
                } catch (IOException e) {
                    error = ExoPlaybackException.createForSource(e);
                } catch (DrmSession.DrmSessionException e) {
                    error = ExoPlaybackException.createForRenderer(e);
                }
                final ExoPlaybackException result = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSource == mediaSource) {
                            onPrepared(result);
                        }
                    }
                });
            }
        }, "ExoPlayerStandIn:Loader").start();
    }

    private void onPrepared(ExoPlaybackException error) {
        for (EventListener listener : mListeners) {
            listener.onLoadingChanged(false);
        }
        if (error != null) {
            setState(STATE_IDLE);
            for (EventListener listener : mListeners) {
                listener.onPlayerError(error);
            }
            return;
        }
        mDurationMs = mSource.getDurationMs();
        TrackGroupArray[] byRenderer = new TrackGroupArray[RENDERER_TYPES.length];
        for (int i = 0; i < byRenderer.length; i++) {
            byRenderer[i] = mSource.getTrackGroups(RENDERER_TYPES[i]);
        }
        TrackSelectionArray selections = mTrackSelector.selectTracks(byRenderer);
        TrackGroupArray all = TrackGroupArray.concat(byRenderer);
        for (EventListener listener : mListeners) {
            // The manifest is always null here, while ExoPlayer passes the source's manifest where
            // the source has one.
            listener.onTimelineChanged(new Timeline(), null);
            listener.onTracksChanged(all, selections);
        }
        setState(STATE_READY);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady != playWhenReady) {
            mPositionMs = getCurrentPosition();
            mClockBaseMs = SystemClock.elapsedRealtime();
            mPlayWhenReady = playWhenReady;
            notifyState();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    @Override
    public void seekTo(long positionMs) {
        mPositionMs = Math.max(0, mDurationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, mDurationMs));
        mClockBaseMs = SystemClock.elapsedRealtime();
        if (mState == STATE_READY || mState == STATE_ENDED) {
            for (EventListener listener : mListeners) {
                listener.onPositionDiscontinuity();
            }
            setState(STATE_BUFFERING);
            final MediaSource source = mSource;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSource == source && mState == STATE_BUFFERING) {
                        setState(STATE_READY);
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        mSource = null;
        mState = STATE_IDLE;
    }

    @Override
    public long getCurrentPosition() {
        if (!isRunning()) {
            return mPositionMs;
        }
        long position = mPositionMs + SystemClock.elapsedRealtime() - mClockBaseMs;
        return mDurationMs == C.TIME_UNSET ? position : Math.min(position, mDurationMs);
    }

    @Override
    public long getDuration() {
        return mDurationMs;
    }

    @Override
    public int getRendererType(int index) {
        // Only three renderers exist here, so an index of 3 or more throws
        // ArrayIndexOutOfBoundsException; ExoPlayer's SimpleExoPlayer also builds a metadata
        // renderer after these.
        return RENDERER_TYPES[index];
    }

    private boolean isRunning() {
        return mState == STATE_READY && mPlayWhenReady;
    }

    private void setState(int state) {
        if (mState != state) {
            mPositionMs = getCurrentPosition();
            mClockBaseMs = SystemClock.elapsedRealtime();
            mState = state;
            notifyState();
        }
    }

    private void notifyState() {
        scheduleEnd();
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mState);
        }
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEndCheck);
        if (isRunning() && mDurationMs != C.TIME_UNSET) {
            mHandler.postDelayed(mEndCheck, Math.max(0, mDurationMs - getCurrentPosition()));
        }
    }
}
