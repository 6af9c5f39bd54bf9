/*
 * Describes one media source with string metadata and optional text streams.
 */
package com.evtetec.studios.dma.android.player.model;

import java.util.ArrayList;

public class MediaSrc {
    public String videoUrl;
    public String videoTitle;
    public String videoAbstract;
    public String keywords;
    public String clipBegin;
    public String clipEnd;
    public String duration;
    public String width;
    public String height;
    public String thumbnailUrl;
    public String security;
    public String provider;
    public String copyright;
    public String categories;
    public String ratings;
    public String author;
    /**
     * Has no initializer and may stay null, which getCCData handles.
     */
    public ArrayList<TextStream> textStreams;
    public String guid;

    /**
     * Returns the first text stream, or null when the list is null or empty.
     */
    public TextStream getCCData() {
        return textStreams != null && textStreams.size() > 0 ? textStreams.get(0) : null;
    }
}
