package com.google.android.exoplayer2.mediacodec;

/** Stand-in for ExoPlayer 2's MediaCodecUtil: only its failure type is used. */
public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
