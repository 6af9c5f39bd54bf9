package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer 2's MimeTypes. */
public final class MimeTypes {
    private MimeTypes() {
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public static boolean isText(String mimeType) {
        return mimeType != null && mimeType.startsWith("text/");
    }
}
