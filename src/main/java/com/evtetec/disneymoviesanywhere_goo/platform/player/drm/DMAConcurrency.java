/*
 * Player plugin that opens a server session for a video, keeps it alive with periodic pings
 * carrying the latest playhead, and ends it when the player stops. onPlayerInit asks
 * ServerCommunication to authorize. On success it stores the session and user ids and starts a
 * HeartBeat that runs mPing. onUpdatePlayhead records the position that each ping sends.
 * onPlayerStop deletes the session, stops the heartbeat and clears the ids. A stop counter, shared
 * between stop and the authorize callback, lets a success that arrives after a stop delete its new
 * session instead of keeping it.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player.drm;

import android.text.TextUtils;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.platform.player.ServerCommunication;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerPlugin;
import com.evtetec.studios.android.cathoid.utils.HeartBeat;

public class DMAConcurrency implements PlayerPlugin {
    /**
     * Passed to HeartBeat as its interval in seconds.
     */
    private static final int INTERVAL_SECONDS = 60;

    private String mVideoGuid;
    private String mSessionId;
    private String mUserId;
    private Callback pingCallback;
    private HeartBeat mHeartBeat;
    private long playheadTime;
    /**
     * Only ever incremented. The authorize callback compares it with the snapshot taken when
     * authorize returned.
     */
    private int mStopCount;

    @Override
    public void onPlayerInit(String videoGuid) {
        mVideoGuid = videoGuid;
        boolean authorizeAnonymously = PlayerManager.getInstance().getCurrentSession().isAnonymous();
        // authorize stops this plugin once before it sends its request, so the stops are counted
        // from its return.
        final int[] stopCountAtInit = new int[1];

        ServerCommunication.authorize(authorizeAnonymously, new StartSessionCallback() {
            @Override
            public void success(String sessionId, String userId) {
                // A mismatch means the player stopped after authorize was requested. For example,
                // a snapshot of 0 and one stop make mStopCount 1, so the new session is deleted
                // and none of the fields or the heartbeat are set.
                if (stopCountAtInit[0] != mStopCount) {
                    if (!TextUtils.isEmpty(sessionId)) {
                        ServerCommunication.deleteSession(sessionId);
                    }
                    return;
                }
                mSessionId = sessionId;
                mUserId = userId;

                // Stops any earlier heartbeat so that two timers never ping at the same time.
                if (mHeartBeat != null) {
                    mHeartBeat.stop();
                    mHeartBeat = null;
                }
                mHeartBeat = new HeartBeat(INTERVAL_SECONDS, 1);
                mHeartBeat.start(mPing);
            }

            @Override
            public void error(int errorCode) {
                // An error is dropped if setCallback has not supplied a callback yet.
                if (pingCallback != null) {
                    pingCallback.postMessage(errorCode);
                }
            }
        });
        // This is held in a one-element array because the anonymous callback needs a final
        // reference, while the value is assigned only after authorize returns.
        stopCountAtInit[0] = mStopCount;
    }

    private Runnable mPing = new Runnable() {
        @Override
        public void run() {
            // The fields are read when the heartbeat fires, so each ping sends the latest playhead
            // and the ids current at that moment.
            ping(mSessionId, mUserId, mVideoGuid, playheadTime);
        }
    };

    private void ping(String sessionId, String userId, String videoGuid, long videoPosition) {
        L.d("sessionId: %s, userId: %s, videoGuid: %s, videoPosition: %s", sessionId, userId, videoGuid, videoPosition );
        ServerCommunication.ping(sessionId, userId, videoGuid, videoPosition, pingCallback);
    }

    @Override
    public void onPlay(long time) {
    }

    @Override
    public void onPause(long time) {
    }

    @Override
    public void onSeek(long time) {
    }

    @Override
    public void onUpdatePlayhead(long time) {
        // The position is only stored here. The next heartbeat ping sends it.
        playheadTime = time;
    }

    @Override
    public void onPlayerStop() {
        // A session is deleted here only if authorize has filled it in. Stopping before success
        // leaves the delete to the late success callback.
        mStopCount++;
        if (!TextUtils.isEmpty(mSessionId)) {
            ServerCommunication.deleteSession(mSessionId);
        } else {
            L.w("Skipping, sessionId is null or empty");
        }
        if (mHeartBeat != null) {
            mHeartBeat.stop();
            mHeartBeat = null;
        }
        // With the ids cleared, a second stop finds mSessionId empty and skips deleteSession.
        mVideoGuid = null;
        mSessionId = null;
        mUserId = null;
    }

    @Override
    public void setCallback(Callback callback) {
        this.pingCallback = callback;
    }

    public interface StartSessionCallback {
        void success(String sessionId, String userId);

        void error(final int errorCode);
    }

}
