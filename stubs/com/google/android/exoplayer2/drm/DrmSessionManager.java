package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer 2's DrmSessionManager: gets the licence for a source's DRM init data. */
public interface DrmSessionManager<T> {
    void acquireSession(byte[] initData) throws DrmSession.DrmSessionException;
}
