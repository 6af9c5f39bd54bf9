package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer 2's UnsupportedDrmException. */
public final class UnsupportedDrmException extends Exception {
    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        // Adds a message; ExoPlayer's leaves it null.
        super("DRM unsupported, reason " + reason);
        this.reason = reason;
    }
}
