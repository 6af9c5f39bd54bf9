package com.google.android.exoplayer2.drm;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for ExoPlayer 2's FrameworkMediaDrm: a device CDM that holds no keys. Its key request
 * carries the content's init data; it can verify no licence, so it rejects every key response.
 */
public final class FrameworkMediaDrm {
    private final UUID mUuid;

    private FrameworkMediaDrm(UUID uuid) {
        mUuid = uuid;
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        if (uuid == null) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm(uuid);
    }

    byte[] getKeyRequest(byte[] initData, Map<String, String> optionalParameters) {
        return initData;
    }

    void provideKeyResponse(byte[] response) throws Exception {
        throw new SecurityException("No key on this device can verify a licence for " + mUuid);
    }
}
