package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's Format: one track of a prepared source, as its manifest describes it. */
public final class Format {
    public final String id;
    public final String sampleMimeType;
    public final int bitrate;
    public final int width;
    public final int height;
    public final String language;
    public final int selectionFlags;

    public Format(String id, String sampleMimeType, int bitrate, int width, int height,
                  String language, int selectionFlags) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.language = language;
        this.selectionFlags = selectionFlags;
    }
}
