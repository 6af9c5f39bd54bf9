package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer 2's FrameworkMediaCrypto: the type parameter of the session managers. */
public final class FrameworkMediaCrypto {
    private FrameworkMediaCrypto() {
    }
}
