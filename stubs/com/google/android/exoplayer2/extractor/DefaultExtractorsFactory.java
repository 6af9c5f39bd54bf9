package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2's DefaultExtractorsFactory: the stand-in extracts nothing. */
public final class DefaultExtractorsFactory {
}
