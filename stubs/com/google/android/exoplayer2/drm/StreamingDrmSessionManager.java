package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

/** Stand-in for the early ExoPlayer 2 name of DefaultDrmSessionManager. */
public class StreamingDrmSessionManager<T> extends DefaultDrmSessionManager<T> {
    public StreamingDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, EventListener eventListener) {
        // Ignores handler and listener; ExoPlayer reports errors through them.
        super(uuid, mediaDrm, callback, optionalKeyRequestParameters, eventHandler, eventListener);
    }
}
