package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer 2's DrmSession: only its failure type is used. */
public interface DrmSession {
    class DrmSessionException extends Exception {
        public DrmSessionException(Throwable cause) {
            super(cause);
        }
    }
}
