package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ExoPlayer 2's DefaultDrmSessionManager: asks the device for a key request, sends it
 * through the given callback and hands the answer back to the device.
 */
public class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {
    /** The stand-in reports its failures by throwing only. */
    public interface EventListener {
    }

    private final UUID mUuid;
    private final FrameworkMediaDrm mMediaDrm;
    private final MediaDrmCallback mCallback;
    private final HashMap<String, String> mOptionalKeyRequestParameters;

    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, EventListener eventListener) {
        mUuid = uuid;
        mMediaDrm = mediaDrm;
        mCallback = callback;
        mOptionalKeyRequestParameters = optionalKeyRequestParameters;
    }

    @Override
    public void acquireSession(byte[] initData) throws DrmSession.DrmSessionException {
        try {
            byte[] request = mMediaDrm.getKeyRequest(initData, mOptionalKeyRequestParameters);
            mMediaDrm.provideKeyResponse(mCallback.executeKeyRequest(mUuid, request));
        } catch (Exception e) {
            throw new DrmSession.DrmSessionException(e);
        }
    }
}
