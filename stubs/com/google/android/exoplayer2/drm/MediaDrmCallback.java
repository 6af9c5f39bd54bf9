package com.google.android.exoplayer2.drm;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for ExoPlayer 2's MediaDrmCallback: sends a key request to the licence server. */
public interface MediaDrmCallback {
    byte[] executeKeyRequest(UUID uuid, byte[] request) throws IOException;
}
