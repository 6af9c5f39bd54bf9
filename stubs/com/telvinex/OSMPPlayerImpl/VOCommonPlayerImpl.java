/*
 * Keeps only a listener, a context and a status. The status goes INITIALIZING on init and LOADING
 * during an asynchronous open. It goes STOPPED when the posted failure runs, or on stop, close or
 * destroy.
 */
package com.telvinex.OSMPPlayerImpl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.telvinex.OSMPAdTracking.VOOSMPAdTrackingImpl;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPAdOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;

/**
 * Stand-in for the player SDK's engine (VOCommonPlayerImpl). It renders nothing. Opening a source
 * needs a valid SDK licence; the stand-in holds no key that could verify a licence content or a
 * pre-agreed licence, so every open fails the licence check: an asynchronous open reports
 * VO_OSMP_CB_LICENSE_FAIL and then VO_OSMP_SRC_CB_OPEN_FINISHED carrying VO_OSMP_ERR_LICENSE_FAIL;
 * a synchronous open returns VO_OSMP_ERR_LICENSE_FAIL. No source is ever opened.
 */
public class VOCommonPlayerImpl implements VOCommonPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VOCommonPlayerListener mListener;
    private Context mContext;
    private VO_OSMP_STATUS mStatus = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;

    public VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam) {
        mContext = initParam.getContext();
        mStatus = VO_OSMP_STATUS.VO_OSMP_STATUS_INITIALIZING;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        mListener = listener;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Both licence setters ignore their argument and report success here.
     */
    public VO_OSMP_RETURN_CODE setLicenseContent(byte[] content) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setPreAgreedLicense(String license) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG flag, VOOSMPType.VO_OSMP_SRC_FORMAT format,
                                    VOOSMPOpenParam openParam) {
        // init must come first; destroy clears the context, so an open after destroy also gives
        // VO_OSMP_ERR_UNINITIALIZE.
        if (mContext == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
        }
        if (flag != VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE_FAIL;
        }
        mStatus = VO_OSMP_STATUS.VO_OSMP_STATUS_LOADING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mStatus = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
                notifyEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_LICENSE_FAIL, 0);
                notifyEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED,
                        VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE_FAIL.getValue());
            }
        });
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** Ad-managed open: it needs the licence too, so it fails the same way. */
    public VO_OSMP_RETURN_CODE loadVideo(String source, VOOSMPAdOpenParam param) {
        return mContext == null ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE_FAIL;
    }

    private void notifyEvent(VO_OSMP_CB_EVENT_ID id, int param1) {
        if (mListener != null) {
            mListener.onVOEvent(id, param1, 0, null);
        }
    }

    /** Playback controls: no source is ever open, so there is nothing to start, pause or seek. */
    public VO_OSMP_RETURN_CODE start() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
    }

    public VO_OSMP_RETURN_CODE pause() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
    }

    /**
     * The status is never set to PLAYING here, so this is always false.
     */
    public boolean canBePaused() {
        return mStatus == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING;
    }

    public VO_OSMP_RETURN_CODE setPosition(long position) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
    }

    public VO_OSMP_RETURN_CODE stop() {
        // Dropping pending callbacks means a stop before the main looper runs the posted open
        // sends neither failure event.
        mHandler.removeCallbacksAndMessages(null);
        mStatus = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE close() {
        return stop();
    }

    public VO_OSMP_RETURN_CODE destroy() {
        stop();
        mListener = null;
        mContext = null;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE suspend(boolean keepAudio) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public long getPosition() {
        // Position and duration are always 0 here.
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public VO_OSMP_STATUS getPlayerStatus() {
        return mStatus;
    }

    public int getAudioCount() {
        return 0;
    }

    public VOCommonPlayerAssetSelection.VOOSMPAssetProperty getAudioProperty(int index) {
        throw new IndexOutOfBoundsException("No audio track " + index);
    }

    public VO_OSMP_RETURN_CODE selectAudio(int index) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
    }

    public VO_OSMP_RETURN_CODE commitSelection() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
    }

    /** Settings the engine accepts; with nothing rendered, none of them has an effect. */
    public VO_OSMP_RETURN_CODE setView(SurfaceView view) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setViewSize(int width, int height) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO ratio) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setSubtitlePath(String path) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE enableSubtitle(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setDRMLibrary(String libraryName, String apiName) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setMaxBufferTime(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setParameter(int id, Object value) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE enableSixChannel() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setAdTrackingAPI(VOOSMPAdTrackingImpl tracking) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}
