package com.google.android.exoplayer2;

import java.io.IOException;

/** Stand-in for ExoPlayer 2's ExoPlaybackException: a source (load) or renderer (DRM) failure. */
public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    static ExoPlaybackException createForRenderer(Exception cause) {
        return new ExoPlaybackException(TYPE_RENDERER, cause);
    }

    /**
     * Gives null for a source failure here; ExoPlayer throws IllegalStateException instead.
     */
    public Exception getRendererException() {
        return type == TYPE_RENDERER ? (Exception) getCause() : null;
    }
}
